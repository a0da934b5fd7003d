// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<ResourceLocation, DynamicTexture>();

    /** The texture bound last, printed with each quad. */
    public ResourceLocation bound;

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("dynamic/" + name);
        textures.put(location, texture);
        return location;
    }

    public void func_110577_a(ResourceLocation location) {
        bound = location;
    }

    public void func_147645_c(ResourceLocation location) {
        textures.remove(location);
    }

    public DynamicTexture func_110581_b(ResourceLocation location) {
        return textures.get(location);
    }
}
