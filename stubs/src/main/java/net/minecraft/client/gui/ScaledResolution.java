// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Auto GUI scale: the largest factor that leaves at least 320x240 scaled pixels. */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc, int width, int height) {
        int factor = 1;
        while (width / (factor + 1) >= 320 && height / (factor + 1) >= 240) factor++;
        scaleFactor = factor;
        scaledWidth = (int) Math.ceil((double) width / factor);
        scaledHeight = (int) Math.ceil((double) height / factor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
