/*
 * Tests the /overlay command and the server's per-player overlay store through console lines. It
 * covers usage and error messages, clearing, the replay on login, requests sent from a client,
 * clamping of set values, and tab completion. Players logged in by one test stay online for the
 * next, which is why the methods run in name order.
 */
package example;

import static example.TestHost.draws;
import static example.TestHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvora.server.CommandOverlay;
import com.jalvora.server.ServerOverlayStore;
import com.jalvora.server.ServerOverlayStore.OverlayData;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING) // errorPaths runs first, while nobody is online
public class ServerJobsTest {
    private static String png;
    private static String jpg;

    @BeforeClass
    public static void boot() throws Exception {
        TestHost.boot();
        png = TestHost.serve("a.png", new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB));
        jpg = TestHost.serve("b.jpg", new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB));
    }

    private static List<OverlayData> stored(String name) {
        // The store is keyed by the server player, found here by name.
        return ServerOverlayStore.getOverlays(MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(name));
    }

    @Test
    public void errorPathsGiveTheUsageOrTheirOwnMessage() throws Exception {
        String usage = "Usage: /overlay set [player|@p|@all] <url>";
        // @all with nobody online gives "player not found". Alex logs in only after this check.
        assertTrue(run("console /overlay set @all " + png).contains("[console] player not found"));
        run("login Alex");
        assertTrue(run("console /overlay set Nobody " + png).contains("[console] player not found"));
        assertTrue(run("console /overlay").contains(usage));
        assertTrue(run("console /overlay frob").contains(usage));
        assertTrue(run("console /overlay set Alex ftp://host/a.png").contains(usage));
        assertTrue(run("console /overlay set Alex http://host/a.txt").contains(usage));
        // From the console, set and clear both need a player name and give their own message
        // instead of the usage line.
        assertTrue(run("console /overlay set " + png).contains("[console] Ao usar via console, especifique o jogador"));
        assertTrue(run("console /overlay clear").contains("[console] Ao usar via console, especifique o jogador"));
        assertTrue(stored("Alex").isEmpty());
    }

    @Test
    public void onClearTheStoreAndTheClientEmpty() throws Exception {
        run("leave", "tick 1", "join Steve", "/overlay set " + png, "tick 20");
        String out = run("console /overlay clear Steve", "tick 1", "render");
        assertTrue(out, out.contains("[console] Overlay limpo para Steve."));
        assertEquals(0, draws(out));
        assertTrue(stored("Steve").isEmpty());
    }

    @Test
    public void replayAtLoginSendsAClearThenTheStoredListWhichSurvivesRejoining() throws Exception {
        // The first overlay fades in over 30 s, so its alpha stays near 0. The JPG at 0.5, 0.5
        // draws 128x128, and y is clamped to 240 − 128 = 112.
        run("leave", "tick 1", "join Steve", "console /overlay clear Steve",
                "send " + png + " 0 0 0.3 1 1 30 0 0", "console /overlay set Steve " + jpg + " 0.5 0.5", "tick 20");
        // Joining again straight away keeps the client's overlays: only the server's clear drops them.
        String out = run("join Steve", "tick 20", "render");
        // Two draws: the replay on login does not add a second copy of either overlay.
        assertEquals(out, 2, draws(out));
        assertTrue(out, out.matches("(?s).*x=0 y=0 w=128 h=64 alpha=0\\.0\\d.*x=213 y=112 w=128 h=128 alpha=1\\.00.*"));
    }

    @Test
    public void requestFromAClientIsStoredAndEchoedWithItsTimes() throws Exception {
        run("leave", "tick 1", "join Steve", "console /overlay clear Steve");
        String out = run("send " + png + " 0.5 0 0.3 1 1 20 2 30", "tick 20", "render");
        OverlayData od = stored("Steve").get(0);
        assertEquals(png, od.url);
        assertEquals(0.5f, od.xFrac, 0);
        assertEquals(20f, od.fadeInSeconds, 0);
        assertEquals(2f, od.fadeOutSeconds, 0);
        assertEquals(30f, od.durationSeconds, 0);
        // With a 20 s fade-in, the alpha is still near 0 after about a second.
        assertTrue(out, out.matches("(?s).*x=213 y=0 w=128 h=64 alpha=0\\.0\\d.*"));

        // A URL the command refuses is dropped; other values get the command's ranges.
        run("send http://127.0.0.1/a.txt 0 0 0.3 1 1 0 0 0", "send " + png + " 2 -1 0 5 9 0 0 0");
        assertEquals(2, stored("Steve").size());
        od = stored("Steve").get(1);
        assertEquals(1f, od.xFrac, 0);
        assertEquals(0f, od.yFrac, 0);
        assertEquals(0.05f, od.wFrac, 0);
        assertEquals(1f, od.alpha, 0);
        assertEquals(2, od.layer);
        // Requests stop being stored at 16 overlays.
        for (int i = 0; i < 15; i++) run("send " + png + " 0 0 0.3 1 1 0 0 0");
        assertEquals(16, stored("Steve").size());
    }

    @Test
    public void setStoresEachTargetsClampedEntryAndSendsIt() throws Exception {
        run("leave", "tick 1", "login Alex", "join Steve", "console /overlay clear @all");
        // The values are clamped the same way: 2 → 1, −1 → 0, "abc" → 0.05, layer 7 → 2.
        String out = run("console /overlay set Alex " + png + " 2 -1 abc 0.5 7");
        assertTrue(out, out.contains("[net] PacketSetOverlay -> Alex") && out.contains("Overlay enviado para Alex."));
        OverlayData od = stored("Alex").get(0);
        assertEquals(1f, od.xFrac, 0);
        assertEquals(0f, od.yFrac, 0);
        assertEquals(0.05f, od.wFrac, 0);
        assertEquals(0.5f, od.alpha, 0);
        assertEquals(2, od.layer);

        // A player's set without a target applies to the player and gets the defaults 0.02, 0.02,
        // 0.30, alpha 1, layer 1. @all reaches both players, so Alex now holds two entries.
        out = run("/overlay set " + jpg, "console /overlay set @all " + png, "tick 20", "render");
        assertTrue(out, out.contains("[chat] Overlay enviado para Steve.") && out.contains("Overlay enviado para 2 jogadores."));
        assertEquals(2, draws(out));
        assertEquals(2, stored("Alex").size());
        od = stored("Steve").get(0);
        assertEquals(jpg, od.url);
        assertEquals(0.02f, od.xFrac, 0);
        assertEquals(0.02f, od.yFrac, 0);
        assertEquals(0.30f, od.wFrac, 0);
        assertEquals(1f, od.alpha, 0);
        assertEquals(1, od.layer);
        // From the console, @p resolves to Alex here.
        assertTrue(run("console /overlay clear @p").contains("Overlay limpo para Alex."));
    }

    @Test
    public void tabCompletesSubcommandsThenTargetsAtTheUsernameIndex() throws Exception {
        run("login Alex");
        // A trailing space completes an empty word. With no subcommand yet, both subcommands are
        // offered.
        assertTrue(run("tab /overlay ").contains("[tab] [set, clear]"));
        assertTrue(run("tab /overlay C").contains("[tab] [clear]"));
        String out = run("tab /overlay set ");
        assertTrue(out, out.contains("[tab] [@p, @all, ") && out.contains("Alex"));
        assertTrue(run("tab /overlay clear @a").contains("[tab] [@all]"));
        assertTrue(run("tab /overlay set Alex ").contains("[tab] []"));
        CommandOverlay command = new CommandOverlay();
        // func_82358_a is expected to be true for index 1 after clear, and false for index 2 after
        // set and for an unknown subcommand.
        assertTrue(command.func_82358_a(new String[] {"clear", ""}, 1));
        assertFalse(command.func_82358_a(new String[] {"set", "Alex", ""}, 2));
        assertFalse(command.func_82358_a(new String[] {"frob", ""}, 1));
    }
}
