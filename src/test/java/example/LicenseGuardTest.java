/*
 * Checks the licence guard through console lines. It covers the status exchange on join, which
 * reports allowed=false, an empty licence packet, the kick on the 160th client tick after joining
 * in multiplayer and in singleplayer, and the count restarting when the player leaves.
 */
package example;

import static example.TestHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.network.NetworkRegistry;

import io.netty.buffer.Unpooled;

import net.minecraft.server.MinecraftServer;

import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseGuardTest {
    private static final String LINE = "§cMods de uso exclusivo pra Servidor Exemplo.";

    @BeforeClass
    public static void boot() throws Exception {
        TestHost.boot();
    }

    @Test
    public void theStatusArrivesBothWaysAndNotAllowedNeverAuthorizes() throws Exception {
        String out = run("leave", "tick 1", "join Steve", "tick 1");
        assertTrue(out, out.contains("LicensePluginBridge: mensagem recebida do servidor, allowed=false"));
        // Splitting into three pieces means the status line appears exactly twice.
        assertEquals(out, 3, out.split("onServerLicenseStatus: allowed=false", -1).length);
        // An empty buffer sent straight to Steve on the rnlicense channel should be reported as
        // empty and not reach the status handler.
        out = run(() -> NetworkRegistry.INSTANCE.sendToClient("rnlicense", Unpooled.buffer(),
                MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Steve"), "empty"));
        assertTrue(out, out.contains("LicensePluginBridge: pacote vazio.") && !out.contains("onServerLicenseStatus"));
        // 160 ticks after the join, the disconnect screen opens.
        out = run("tick 160");
        assertTrue(out, out.contains("[screen] GuiDisconnected"));
    }

    @Test
    public void leavingResetsTheCountAndTheKickComesAtTick160OverTheServerList() throws Exception {
        // 100 ticks, then a leave and a new join. The count must start over, so 159 ticks are
        // quiet and the 160th kicks.
        run("leave", "tick 1", "join Steve", "tick 100", "leave", "tick 1", "join Steve");
        String out = run("tick 159");
        assertFalse(out, out.contains("[screen]"));
        out = run("tick 1");
        assertTrue(out, out.contains("[client] left the world"));
        // The disconnect screen is expected over the server list, which is over the main menu.
        assertTrue(out, out.contains("[screen] GuiDisconnected disconnect.license: " + LINE + " over GuiMultiplayer over GuiMainMenu"));
    }

    @Test
    public void inSingleplayerTheKickTellsTheChatAndOpensTheMainMenu() throws Exception {
        // The singleplayer order is expected to be the chat line, the server-side leave, the
        // client leave, then the main menu.
        String out = run("leave", "tick 1", "play Steve", "tick 160");
        assertTrue(out, out.matches("(?s).*\\[chat\\] " + LINE + "\\s+\\[server\\] Steve left the game\\s+\\[client\\] left the world"
                + "\\s+\\[screen\\] GuiMainMenu\\s.*"));
    }
}
