// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Holds the named channels and carries raw bytes between the server and this client: only this
 * client's own player (the one with a connection handler) receives; a send to another is printed.
 */
public enum NetworkRegistry {
    INSTANCE;

    /** A channel's receiving end. */
    public interface Receiver {
        void receive(ByteBuf bytes, MessageContext context);
    }

    private final Map<String, Receiver> channels = new HashMap<String, Receiver>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper channel = new SimpleNetworkWrapper(name);
        channels.put(name, channel);
        return channel;
    }

    public FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel channel = new FMLEventChannel();
        channels.put(name, channel);
        return channel;
    }

    public void sendToClient(String channel, ByteBuf bytes, EntityPlayerMP player, String what) {
        if (player.field_71135_a == null) {
            System.out.println("[net] " + what + " -> " + player.func_70005_c_() + " (no client here)");
            return;
        }
        deliver(channel, bytes, new MessageContext(null, Side.CLIENT));
    }

    public void sendToServer(String channel, ByteBuf bytes) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerMP player = mc.field_71439_g == null ? null
                : MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(mc.field_71439_g.func_70005_c_());
        if (player == null || player.field_71135_a == null) {
            System.out.println("[net] not connected to a server");
            return;
        }
        deliver(channel, bytes, new MessageContext(player.field_71135_a, Side.SERVER));
    }

    private void deliver(String channel, ByteBuf bytes, MessageContext context) {
        Receiver receiver = channels.get(channel);
        if (receiver != null) receiver.receive(bytes, context);
    }
}
