// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    /** Sets the blend function: no real OpenGL here, so nothing is kept. */
    public static void func_148821_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {}
}
