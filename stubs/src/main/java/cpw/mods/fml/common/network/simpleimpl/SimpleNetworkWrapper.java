// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * A message goes out as its discriminator byte and its toBytes, and comes in as a new message
 * (fromBytes) handed to the handler registered for the receiving side.
 */
public class SimpleNetworkWrapper implements NetworkRegistry.Receiver {
    private final String name;
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<String, Class<? extends IMessage>> types = new HashMap<String, Class<? extends IMessage>>();
    private final Map<String, IMessageHandler<IMessage, ?>> handlers = new HashMap<String, IMessageHandler<IMessage, ?>>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        try {
            discriminators.put(message, discriminator);
            types.put(side + ":" + discriminator, message);
            handlers.put(side + ":" + discriminator, (IMessageHandler<IMessage, ?>) handler.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        NetworkRegistry.INSTANCE.sendToClient(name, encode(message), player, message.getClass().getSimpleName());
    }

    public void sendToServer(IMessage message) {
        NetworkRegistry.INSTANCE.sendToServer(name, encode(message));
    }

    private ByteBuf encode(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);
        return buf;
    }

    @Override
    public void receive(ByteBuf bytes, MessageContext context) {
        String key = context.side + ":" + bytes.readByte();
        Class<? extends IMessage> type = types.get(key);
        if (type == null) return; // nothing handles it on this side
        try {
            IMessage message = type.getConstructor().newInstance();
            message.fromBytes(bytes);
            // The handler's reply is dropped in this stub, unlike FML, whose channel handler sends
            // a reply that is not null back to the side the message came from.
            handlers.get(key).onMessage(message, context);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
