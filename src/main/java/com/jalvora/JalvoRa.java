/*
 * Wires the mod into the game at start-up. On init it sets up the network for the client or the
 * server side, registers ServerEvents on every side, and on the client also starts the overlay
 * client, registers the licence events and starts the plugin bridge. When the server starts, it
 * registers the /overlay command.
 */
package com.jalvora;

import com.jalvora.client.OverlayClient;
import com.jalvora.license.LicenseClientEvents;
import com.jalvora.license.LicensePluginBridge;
import com.jalvora.net.DBNNetwork;
import com.jalvora.server.CommandOverlay;
import com.jalvora.server.ServerEvents;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.relauncher.Side;

/**
 * The class Forge loads: it starts the network, the login replay, and on the client the overlays
 * and the licence guard; the server gets /overlay.
 */
@Mod(modid = "jalvora", name = "JalvoRa")
public class JalvoRa {

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The side is read once and used for both branches below, so network setup and the
        // client-only steps always agree.
        boolean client = FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT;
        if (client) {
            DBNNetwork.initClient();
        } else {
            DBNNetwork.initServer();
        }
        // Registered on either side, unlike the listeners registered under the client check.
        FMLCommonHandler.instance().bus().register(new ServerEvents());
        if (client) {
            OverlayClient.bootstrap();
            FMLCommonHandler.instance().bus().register(new LicenseClientEvents());
            LicensePluginBridge.init();
        }
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Registered here rather than in init, because the command needs the event's server.
        event.registerServerCommand(new CommandOverlay());
    }
}
