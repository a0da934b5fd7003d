// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

/** A texture made from an image: its ARGB pixels, row by row. */
public class DynamicTexture {
    private final int[] textureData;

    public DynamicTexture(BufferedImage image) {
        textureData = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    public int[] func_110565_c() {
        return textureData;
    }
}
