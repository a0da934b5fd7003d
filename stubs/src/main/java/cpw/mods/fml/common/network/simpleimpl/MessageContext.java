// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.network.NetHandlerPlayServer;

public class MessageContext {
    public final Side side;
    private final NetHandlerPlayServer serverHandler;

    public MessageContext(NetHandlerPlayServer serverHandler, Side side) {
        this.serverHandler = serverHandler;
        this.side = side;
    }

    /** On the server, the connection of the player who sent the message. */
    public NetHandlerPlayServer getServerHandler() {
        return serverHandler;
    }
}
