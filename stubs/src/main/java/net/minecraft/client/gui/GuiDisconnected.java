// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class GuiDisconnected extends GuiScreen {
    private final GuiScreen parent;
    private final String titleKey;
    private final IChatComponent message;

    public GuiDisconnected(GuiScreen parent, String titleKey, IChatComponent message) {
        this.parent = parent;
        this.titleKey = titleKey;
        this.message = message;
    }

    @Override
    public String toString() {
        return super.toString() + " " + titleKey + ": " + message.func_150260_c() + " over " + parent;
    }
}
