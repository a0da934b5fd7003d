/*
 * Checks that a player's /overlay set with default values reaches its own client and is drawn.
 */
package example;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class StartTest {
    @Test
    public void overlaySetByAPlayerIsDrawnOnItsClient() throws Exception {
        TestHost.boot();
        String url = TestHost.serve("a.png", new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB));
        // The defaults place the overlay at 0.02 × 427 ≈ 8 and 0.02 × 240 ≈ 4. The 0.3 width gives
        // 128x64 for the 200x100 image.
        String out = TestHost.run("join Steve", "/overlay set " + url, "tick 20", "render");
        assertTrue(out, out.contains("Overlay enviado para Steve."));
        assertTrue(out, out.matches("(?s).*\\[draw\\] dynamic/rn_overlay_\\d+ x=8 y=4 w=128 h=64 alpha=1.00.*"));
    }
}
