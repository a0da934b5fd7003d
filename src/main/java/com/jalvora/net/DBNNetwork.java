/*
 * Creates the dbn_overlays channel and registers its three messages, two handled on the client and
 * one on the server, from either entry point.
 */
package com.jalvora.net;

import com.jalvora.client.net.PacketLicenseStatusClientHandler;
import com.jalvora.client.net.PacketSetOverlayClientHandler;
import com.jalvora.server.net.PacketAddOverlayFromClientHandler;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public final class DBNNetwork {
    public static final SimpleNetworkWrapper CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("dbn_overlays");

    private static boolean initialized = false;

    private DBNNetwork() {}

    public static void initServer() {
		init();
	}

    public static void initClient() {
		init();
	}

    private static void init() {
        // Prevents a second registration with ids 3, 4 and 5 when both initServer and initClient
        // run.
        if (initialized) return;
        initialized = true;

        int id = 0;

		// Ids follow registration order, 0, 1 and 2, and must match on both sides.
		CHANNEL.registerMessage(PacketSetOverlayClientHandler.class, PacketSetOverlay.class, id++, Side.CLIENT);
        CHANNEL.registerMessage(PacketLicenseStatusClientHandler.class, PacketLicenseStatus.class, id++, Side.CLIENT);
        CHANNEL.registerMessage(PacketAddOverlayFromClientHandler.class, PacketAddOverlayFromClient.class, id++, Side.SERVER);
    }
}
