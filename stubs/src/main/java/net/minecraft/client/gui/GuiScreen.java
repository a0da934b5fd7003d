// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.gui;

public class GuiScreen {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
