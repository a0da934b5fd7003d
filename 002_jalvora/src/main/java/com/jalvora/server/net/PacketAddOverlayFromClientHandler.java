package com.jalvora.server.net;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketAddOverlayFromClient;
import com.jalvora.net.PacketSetOverlay;
import com.jalvora.server.ServerOverlayStore;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import net.minecraft.entity.player.EntityPlayerMP;

public class PacketAddOverlayFromClientHandler implements IMessageHandler<PacketAddOverlayFromClient, IMessage> {

    @Override
    public IMessage onMessage(PacketAddOverlayFromClient msg, MessageContext ctx) {
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        ServerOverlayStore.OverlayData od = new ServerOverlayStore.OverlayData(
            msg.url, msg.xFrac, msg.yFrac, msg.wFrac, msg.alpha, msg.layer,
            msg.fadeInSeconds, msg.fadeOutSeconds, msg.durationSeconds
        );
        ServerOverlayStore.addOverlay(player, od);
        DBNNetwork.CHANNEL.sendTo(
            new PacketSetOverlay(
                true,
                msg.url,
                msg.xFrac,
                msg.yFrac,
                msg.wFrac,
                msg.alpha,
                msg.layer,
                msg.fadeInSeconds,
                msg.fadeOutSeconds,
                msg.durationSeconds
            ),
            player
        );
        return null;
    }
}
