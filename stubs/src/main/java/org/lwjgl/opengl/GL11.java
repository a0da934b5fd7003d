// Stand-in for LWJGL's GL11: no real OpenGL; it keeps the current colour for the stand-in Tessellator.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_BLEND = 0x0BE2;

    /** The alpha of the current colour, printed with each quad. */
    public static float currentAlpha = 1.0f;

    public static void glEnable(int cap) {}

    public static void glDisable(int cap) {}

    public static void glDepthMask(boolean flag) {}

    public static void glColor4f(float red, float green, float blue, float alpha) {
        currentAlpha = alpha;
    }
}
