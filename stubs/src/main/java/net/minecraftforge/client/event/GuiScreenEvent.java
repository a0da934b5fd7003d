// Stand-in for Minecraft Forge (1.7.10): only what JalvoRa calls, not Forge itself.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;

/**
 * Unlike Forge's GuiScreenEvent, it extends no Event class, and DrawScreenEvent here lacks mouse
 * coordinates.
 */
public class GuiScreenEvent {
    public final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public static class DrawScreenEvent extends GuiScreenEvent {
        public DrawScreenEvent(GuiScreen gui) {
            super(gui);
        }

        public static class Post extends DrawScreenEvent {
            public Post(GuiScreen gui) {
                super(gui);
            }
        }
    }
}
