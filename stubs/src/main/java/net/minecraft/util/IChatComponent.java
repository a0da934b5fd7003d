// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.util;

public interface IChatComponent {
    /** The component's text. */
    String func_150260_c();
}
