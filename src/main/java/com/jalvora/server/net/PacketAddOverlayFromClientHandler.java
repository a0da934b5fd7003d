/*
 * Handles an overlay request that a client sends to the server. The request is rejected if its URL
 * fails CommandOverlay's image URL check or if the player already has MAX_OVERLAYS overlays
 * stored. Otherwise the position, width, alpha and layer are clamped, the overlay is saved through
 * ServerOverlayStore, and a packet with the clamped values goes back to the same player. The fade
 * and duration values are stored and echoed as they arrived.
 */
package com.jalvora.server.net;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketAddOverlayFromClient;
import com.jalvora.net.PacketSetOverlay;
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
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        // With 15 overlays stored a request is accepted and the count reaches 16. After that,
        // every request is dropped.
        if (!CommandOverlay.looksLikeImageUrl(msg.url) || ServerOverlayStore.getOverlays(player).size() >= MAX_OVERLAYS) {
            return null;
        }
        ServerOverlayStore.OverlayData od = new ServerOverlayStore.OverlayData(
            msg.url, CommandOverlay.clamp01(msg.xFrac), CommandOverlay.clamp01(msg.yFrac),
            CommandOverlay.clampRange(msg.wFrac, 0.05f, 1.0f), CommandOverlay.clampRange(msg.alpha, 0.0f, 1.0f),
            Math.max(0, Math.min(2, msg.layer)),
            msg.fadeInSeconds, msg.fadeOutSeconds, msg.durationSeconds
        );
        ServerOverlayStore.addOverlay(player, od);
        // The packet sent back uses the clamped values from od, so the client shows exactly what
        // was stored.
        DBNNetwork.CHANNEL.sendTo(
            new PacketSetOverlay(
                true,
                msg.url,
                od.xFrac,
                od.yFrac,
                od.wFrac,
                od.alpha,
                od.layer,
                msg.fadeInSeconds,
                msg.fadeOutSeconds,
                msg.durationSeconds
            ),
            player
        );
        // No reply message is returned; the player gets the overlay through the packet sent above.
        return null;
    }
}
