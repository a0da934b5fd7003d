// Stand-in for Minecraft Forge (1.7.10): only what JalvoRa calls, not Forge itself.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent {
    /** In the order a frame draws them: the chat's text, then the whole HUD. */
    public enum ElementType { TEXT, ALL }

    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}
