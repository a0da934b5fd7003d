package com.jalvora.server.net;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketAddOverlayFromClient;
import com.jalvora.server.ServerOverlayStore;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import net.minecraft.entity.player.EntityPlayerMP;

public class PacketAddOverlayFromClientHandler implements IMessageHandler<PacketAddOverlayFromClient, IMessage> {

    @Override
    public IMessage onMessage(PacketAddOverlayFromClient msg, MessageContext ctx) {
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

        // Store server-side
        ServerOverlayStore.OverlayData data = new ServerOverlayStore.OverlayData(
            msg.url, msg.xFrac, msg.yFrac, msg.wFrac, msg.alpha, msg.layer);
        ServerOverlayStore.addOverlay(player, data);

        // Echo back to the player's client
        DBNNetwork.CHANNEL.sendTo(
            new com.jalvora.net.PacketSetOverlay(true, msg.url, msg.xFrac, msg.yFrac, msg.wFrac, msg.alpha, msg.layer),
            player
        );
        return null;
    }
}
