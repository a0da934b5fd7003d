/*
 * Validates a client's overlay request, stores a clamped copy under the sending player on the
 * server, then echoes the stored values back to that player's client.
 */
package com.jalvora.server.net;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketAddOverlayFromClient;
import com.jalvora.server.CommandOverlay;
import com.jalvora.server.ServerOverlayStore;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import net.minecraft.entity.player.EntityPlayerMP;

public class PacketAddOverlayFromClientHandler implements IMessageHandler<PacketAddOverlayFromClient, IMessage> {

    /** A request is dropped once this many overlays are stored, or when the command would refuse its URL. */
    private static final int MAX_OVERLAYS = 16;

    @Override
    public IMessage onMessage(PacketAddOverlayFromClient msg, MessageContext ctx) {
        // The sender, read from the server-side net handler.
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

        // The limit is per player: with 15 stored the request is accepted, making 16, while with
        // 16 it is silently dropped.
        if (!CommandOverlay.looksLikeImageUrl(msg.url) || ServerOverlayStore.getOverlays(player).size() >= MAX_OVERLAYS) {
            return null;
        }

        // Store server-side, with the command's ranges
        ServerOverlayStore.OverlayData data = new ServerOverlayStore.OverlayData(
            msg.url, CommandOverlay.clamp01(msg.xFrac), CommandOverlay.clamp01(msg.yFrac),
            CommandOverlay.clampRange(msg.wFrac, 0.05f, 1.0f), CommandOverlay.clampRange(msg.alpha, 0.0f, 1.0f),
            Math.max(0, Math.min(2, msg.layer)));
        // The echo below sends these clamped values, so a layer of 5 reaches the client as 2.
        ServerOverlayStore.addOverlay(player, data);

        // Echo back to the player's client
        DBNNetwork.CHANNEL.sendTo(
            new com.jalvora.net.PacketSetOverlay(true, msg.url, data.xFrac, data.yFrac, data.wFrac, data.alpha, data.layer),
            player
        );
        // No direct reply, since the echo already went out on the channel.
        return null;
    }
}
