// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    String func_70005_c_();

    /** Tells the sender a line. */
    void func_145747_a(IChatComponent message);
}
