/*
 * Opens a raw event-driven channel, separate from the dbn_overlays wrapper, and forwards the
 * single boolean each server packet carries into LicenseGuard, the same place PacketLicenseStatus
 * feeds. init must run before that packet arrives; later calls do nothing.
 */
package com.jalvora.license;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import io.netty.buffer.ByteBuf;

/**
 * Lado CLIENT-SIDE: escuta o canal "rnlicense" do servidor e
 * repassa o boolean recebido para a LicenseGuard.
 */
public final class LicensePluginBridge {

    public static final String CHANNEL_NAME = "rnlicense";

    private static FMLEventChannel channel;
    private static boolean initialized = false;

    private LicensePluginBridge() {}

    public static void init() {
        // Keeps a second init from creating a second channel and listener.
        if (initialized) return;
        initialized = true;

        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL_NAME);
        // Registers this instance on the channel's event bus so onClientCustomPacket receives its
        // packets.
        channel.register(new LicensePluginBridge());

        System.out.println("[JalvoRa] LicensePluginBridge inicializado no canal '" + CHANNEL_NAME + "'.");
    }

    @SubscribeEvent
    public void onClientCustomPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
        try {
            if (event == null || event.packet == null) return;
            ByteBuf buf = event.packet.payload();
            if (buf == null || !buf.isReadable()) {
                System.out.println("[JalvoRa] LicensePluginBridge: pacote vazio.");
                return;
            }

            // Lê exatamente 1 byte: 0 ou 1
            boolean allowed = buf.readBoolean();
            System.out.println("[JalvoRa] LicensePluginBridge: mensagem recebida do servidor, allowed=" + allowed);

            LicenseGuard.onServerLicenseStatus(allowed);
        } catch (Throwable t) {
            // Any decoding failure is printed and swallowed so it does not escape into network
            // event handling.
            t.printStackTrace();
        }
    }
}
