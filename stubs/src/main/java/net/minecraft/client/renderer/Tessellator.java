// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.renderer;

import java.util.Locale;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/** No real OpenGL: each draw prints its quad (texture, x, y, width, height, alpha). */
public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    private double minX, minY, maxX, maxY;

    public void func_78382_b() {
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = -Double.MAX_VALUE;
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }

    public void func_78381_a() {
        System.out.println(String.format(Locale.ROOT, "[draw] %s x=%d y=%d w=%d h=%d alpha=%.2f",
                Minecraft.func_71410_x().func_110434_K().bound,
                (int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY), GL11.currentAlpha));
    }
}
