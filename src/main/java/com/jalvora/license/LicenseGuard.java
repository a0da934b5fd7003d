package com.jalvora.license;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/**
 * Client-side timer. Once in a world, the player is disconnected unless the server reports
 * allowed=true before the kick threshold.
 */
public class LicenseGuard {

    private static final boolean DEBUG = true;
    private static final int CHECK_START_TICKS = 40;     // ~2s após entrar no mundo
    /**
     * Because both early returns in onClientTick pass until this value, the kick fires on tick 160
     * (8 s at 20 ticks per second). CHECK_START_TICKS alone never triggers anything.
     */
    private static final int KICK_AFTER_TICKS = 160;     // ~8s após entrar no mundo (40+120)

    private static boolean authorized = false;
    private static int ticksInWorld = 0;
    private static boolean kickedThisWorld = false;

    /**
     * Chamado ao receber o status de licença do servidor.
     */
    public static void onServerLicenseStatus(boolean allowed) {
        if (DEBUG) {
            System.out.println("[RN LicenseGuard] onServerLicenseStatus: allowed=" + allowed);
        }

        // A false status never revokes authorization; only reset() clears it.
        if (allowed) {
            authorized = true;
        }
    }

    /**
     * Reset manual do estado.
     */
    public static void reset() {
        if (DEBUG) System.out.println("[RN LicenseGuard] reset()");
        authorized = false;
        ticksInWorld = 0;
        kickedThisWorld = false;
    }

    /**
     * Chamado todo tick de client pelo LicenseClientEvents.
     */
    public static void onClientTick() {
        if (FMLCommonHandler.instance().getEffectiveSide() != Side.CLIENT) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return;

        // Sem mundo? Reseta estado.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            if (DEBUG && (ticksInWorld != 0 || authorized || kickedThisWorld)) {
                System.out.println("[RN LicenseGuard] reset (sem mundo)");
            }
            reset();
            return;
        }

        // Já autorizado ou já kickado nesse mundo => não faz nada
        if (authorized || kickedThisWorld) {
            return;
        }

        ticksInWorld++;

        if (DEBUG && (ticksInWorld % 20 == 0)) {
            System.out.println("[RN LicenseGuard] tick=" + ticksInWorld + " authorized=" + authorized);
        }

        // Antes do tempo inicial de graça, não forçamos nada
        if (ticksInWorld < CHECK_START_TICKS) {
            return;
        }

        // Se ainda está dentro da janela de 160 ticks (8s) após entrar no mundo, 
        // damos chance de receber o pacote.
        if (ticksInWorld < KICK_AFTER_TICKS) {
            return;
        }

        // Passou muito tempo, não autorizamos e ainda não kickamos => kick
        kickedThisWorld = true;

        IChatComponent msg = new ChatComponentText("§cMods de uso exclusivo pra Servidor Exemplo.");

        if (mc.func_71387_A()) {
            // Singleplayer: manda pro menu principal
            mc.field_71439_g.func_145747_a(msg);
            mc.field_71441_e.func_72882_A();
            mc.func_71403_a(null);

            GuiMainMenu mainMenu = new GuiMainMenu();
            mc.func_147108_a(mainMenu);

        } else {
            // Multiplayer: limpa o mundo e abre a tela de "disconnected" com a lista de servidores
            mc.field_71441_e.func_72882_A();
            GuiMainMenu parent = new GuiMainMenu();
            GuiMultiplayer parent2 = new GuiMultiplayer(parent);
            mc.func_147108_a(new GuiDisconnected(parent2, "disconnect.license", msg));
        }
    }
}
