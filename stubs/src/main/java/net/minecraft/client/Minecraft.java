// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;

/** The running client. */
public class Minecraft {
    private static Minecraft theMinecraft;

    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public int field_71443_c = 854;
    public int field_71440_d = 480;

    private final TextureManager textureManager = new TextureManager();
    private boolean singleplayer;

    public Minecraft() {
        theMinecraft = this;
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    public boolean func_71387_A() {
        return singleplayer;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** Enters a world as name, its own (singleplayer) or a server's; the server logs the player in. */
    public void enterWorld(String name, boolean singleplayer) {
        this.singleplayer = singleplayer;
        field_71439_g = new EntityClientPlayerMP(name);
        field_71441_e = new WorldClient();
        field_71462_r = null;
        System.out.println("[client] " + name + (singleplayer ? " plays in its own world" : " joined a server"));
        MinecraftServer.func_71276_C().logIn(name, true);
    }

    /** Loads a world; null leaves the current one, and the server logs the player out. */
    public void func_71403_a(WorldClient world) {
        if (world == null && field_71441_e != null) {
            MinecraftServer.func_71276_C().logOut(field_71439_g.func_70005_c_());
            field_71439_g = null;
            System.out.println("[client] left the world");
        }
        field_71441_e = world;
    }

    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
        System.out.println("[screen] " + (screen == null ? "closed" : screen));
    }
}
