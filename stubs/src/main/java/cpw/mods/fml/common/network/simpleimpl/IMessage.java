// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;

public interface IMessage {
    void fromBytes(ByteBuf buf);

    void toBytes(ByteBuf buf);
}
