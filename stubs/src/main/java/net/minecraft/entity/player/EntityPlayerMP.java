// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.IChatComponent;

/** A player on the server. */
public class EntityPlayerMP extends EntityPlayer {
    /** The connection to this player's client; set only while that client is this host's. */
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(String name) {
        super(name);
    }

    /** Shown in this host's chat when it is this client's player; otherwise printed. */
    @Override
    public void func_145747_a(IChatComponent message) {
        if (field_71135_a != null) {
            Minecraft.func_71410_x().field_71439_g.func_145747_a(message);
        } else {
            System.out.println("[chat -> " + func_70005_c_() + "] " + message.func_150260_c());
        }
    }
}
