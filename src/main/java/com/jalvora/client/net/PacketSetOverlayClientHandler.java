/*
 * Applies a PacketSetOverlay on the client: a disabled message wipes every overlay and an enabled
 * one adds one overlay, so the server's clear-then-resend sequence rebuilds the client's list from
 * scratch.
 */
package com.jalvora.client.net;

import com.jalvora.client.OverlayClient;
import com.jalvora.net.PacketSetOverlay;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

public class PacketSetOverlayClientHandler implements IMessageHandler<PacketSetOverlay, IMessage> {

    @Override
    public IMessage onMessage(final PacketSetOverlay msg, MessageContext ctx) {
        OverlayClient.runOnClient(new Runnable() {
            @Override
            public void run() {
                // The server sends enabled=false both for /overlay clear and before replaying
                // stored overlays.
                if (!msg.enabled) {
                    OverlayClient.clearAll();
                } else {
                    OverlayClient.addOverlay(msg.url, msg.xFrac, msg.yFrac, msg.wFrac, msg.alpha, msg.layer,
                            msg.fadeInSeconds, msg.fadeOutSeconds, msg.durationSeconds);
                }
            }
        });
        return null;
    }
}
