// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class WorldClient {
    /** Closes the connection: this client leaves the world. */
    public void func_72882_A() {
        Minecraft.func_71410_x().func_71403_a(null);
    }
}
