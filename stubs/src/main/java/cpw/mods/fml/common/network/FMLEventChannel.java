// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

/** A channel of raw payloads, handed to its listeners as custom packet events. */
public class FMLEventChannel implements NetworkRegistry.Receiver {
    private final EventBus bus = new EventBus();

    public void register(Object listener) {
        bus.register(listener);
    }

    @Override
    public void receive(ByteBuf bytes, MessageContext context) {
        if (context.side == Side.CLIENT) {
            bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(new FMLProxyPacket(bytes)));
        }
    }
}
