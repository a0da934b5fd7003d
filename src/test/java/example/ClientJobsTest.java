/*
 * Drives the client overlay path end to end through console lines, with images downloaded from a
 * loopback HTTP server. It checks scaled placement and alpha, which URLs are accepted, download
 * and size errors, GIF frame compositing and timing, frame and size limits, the event each layer
 * draws on, fades and expiry, and clearing on leave. Every test starts from a fresh world with no
 * overlays.
 */
package example;

import static example.TestHost.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvora.client.OverlayClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientJobsTest {
    /**
     * Opaque ARGB colours. A 0 in a pixel assertion means fully transparent.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00;
    private static String png;

    @BeforeClass
    public static void boot() throws Exception {
        TestHost.boot();
        png = TestHost.serve("a.png", new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB));
    }

    /** A fresh world for each test: leaving clears the overlays and the licence count. */
    @Before
    public void freshWorld() throws Exception {
        // The leave is ticked before joining so it is handled first. The console clear also drops
        // the overlays stored for Steve on the server, so none come back.
        run("leave", "tick 1", "join Steve", "console /overlay clear Steve", "tick 1");
    }

    /** Runs the lines, then ticks until the overlays have loaded. */
    private static String load(String... lines) throws Exception {
        StringBuilder out = new StringBuilder(run(lines)).append(run("tick 1"));
        // At most 100 extra ticks, about five seconds, stopping as soon as nothing is loading.
        for (int i = 0; i < 100 && OverlayClient.isAnyLoading(); i++) out.append(run("tick 1"));
        return out.toString();
    }

    private static String send(String url, String values) {
        // values holds the eight numbers after the URL: x, y, w, alpha, layer, fadeIn, fadeOut,
        // duration.
        return "send " + url + " " + values;
    }

    /** One frame of a GIF: an opaque rectangle at (x, y) with its disposal method and delay. */
    private static IIOImage frame(ImageWriter writer, int x, int y, int w, int h, int rgb, String disposal, int delayCs)
            throws Exception {
        // TYPE_INT_RGB keeps every frame opaque. delayTime is in hundredths of a second, and the
        // ImageDescriptor position places the frame inside the GIF.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w; i++) for (int j = 0; j < h; j++) image.setRGB(i, j, rgb);
        IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
        String format = meta.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
        IIOMetadataNode gce = new IIOMetadataNode("GraphicControlExtension");
        gce.setAttribute("disposalMethod", disposal);
        gce.setAttribute("userInputFlag", "FALSE");
        gce.setAttribute("transparentColorFlag", "FALSE");
        gce.setAttribute("delayTime", String.valueOf(delayCs));
        gce.setAttribute("transparentColorIndex", "0");
        root.appendChild(gce);
        IIOMetadataNode desc = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
        desc.setAttribute("imageLeftPosition", String.valueOf(x));
        desc.setAttribute("imageTopPosition", String.valueOf(y));
        meta.setFromTree(format, root);
        return new IIOImage(image, null, meta);
    }

    private static byte[] gif(IIOImage... frames) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (IIOImage frame : frames) writer.writeToSequence(frame, null);
            writer.endWriteSequence();
        }
        return bytes.toByteArray();
    }

    /** The pixels of the texture the last quad was drawn with. */
    private static int[] drawnPixels() {
        TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        return textures.func_110581_b(textures.bound).func_110565_c();
    }

    @Test
    public void pngAndJpgAreDrawnScaledKeptOnScreenWithTheirAlpha() throws Exception {
        String jpg = TestHost.serve("b.jpg", new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB));
        Minecraft mc = Minecraft.func_71410_x();
        // The window size is restored in finally so the later tests keep 854x480.
        mc.field_71443_c = 1920;
        mc.field_71440_d = 1080;
        try {
            // Scale factor 4 gives 480x270 scaled and twice the width.
            String out = load(send(png, "1 1 0.3 0.5 1 0 0 0"), send(jpg, "0 0 0.05 1 1 0 0 0")) + run("render");
            // The overlay is clamped onto the screen: x is 480 − 288 = 192 and y is 270 − 144 =
            // 126. The JPG's 48x24 keeps its 2:1 aspect.
            assertTrue(out, out.contains("x=192 y=126 w=288 h=144 alpha=0.50"));
            assertTrue(out, out.contains("x=0 y=0 w=48 h=24 alpha=1.00"));
            assertNull(OverlayClient.getLastError());
        } finally {
            mc.field_71443_c = 854;
            mc.field_71440_d = 480;
        }
    }

    @Test
    public void onlyHttpImageUrlsAreTakenWithQueryAndFragmentIgnored() throws Exception {
        String upper = TestHost.serve("c.PNG", new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB));
        // The FTP URL and the .txt URL are refused. The upper-case .PNG with a query and fragment
        // is accepted, and so is the PNG with a query, giving two draws.
        String out = load(send("ftp://127.0.0.1/a.png", "0 0 0.3 1 1 0 0 0"), send(png + ".txt", "0 0 0.3 1 1 0 0 0"),
                send(upper + "?v=2#top", "0.5 0 0.3 1 1 0 0 0"), send(png + "?v=2", "0 0 0.3 1 1 0 0 0")) + run("render");
        assertEquals(out, 2, TestHost.draws(out));
        // xFrac 0.5 lands at x=213 at the default size. The square image draws 128x128 and the
        // 200x100 one draws 128x64.
        assertTrue(out, out.contains("x=213 y=0 w=128 h=128") && out.contains("x=0 y=0 w=128 h=64"));
    }

    @Test
    public void aBadDownloadOrATooLargeImageGivesItsError() throws Exception {
        // A 404, bytes that are not an image, and a 2049-pixel-wide image are tested. The first
        // two report DownloadError and the last reports ImageTooBig. No load is left pending
        // afterwards.
        load(send(png.replace("a.png", "absent.png"), "0 0 0.3 1 1 0 0 0"));
        assertEquals("DownloadError", OverlayClient.getLastError());
        load(send(TestHost.serve("text.png", "not an image".getBytes("UTF-8")), "0 0 0.3 1 1 0 0 0"));
        assertEquals("DownloadError", OverlayClient.getLastError());
        load(send(TestHost.serve("big.png", new BufferedImage(2049, 1, BufferedImage.TYPE_INT_RGB)), "0 0 0.3 1 1 0 0 0"));
        assertEquals("ImageTooBig", OverlayClient.getLastError());
        assertFalse(OverlayClient.isAnyLoading());
    }

    @Test
    public void gifFramesAreCompositedByDisposalAndChosenByTime() throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        // There are three frames of 100 cs each, so 3000 ms in total. Red fills both pixels and is
        // then cleared to background. Blue at x=1 gives {0, BLUE} and restores to previous. Green
        // at x=0 then gives {GREEN, 0}.
        String url = TestHost.serve("anim.gif", gif(frame(writer, 0, 0, 2, 1, RED, "restoreToBackgroundColor", 100),
                frame(writer, 1, 0, 1, 1, BLUE, "restoreToPrevious", 100), frame(writer, 0, 0, 1, 1, GREEN, "none", 100)));
        String out = load(send(url, "0 0 0.3 1 1 0 0 0")) + run("render");
        assertTrue(out, out.contains("GIF animado OK: 2x1 frames=3 totalMs=3000"));
        TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        ResourceLocation first = textures.bound;
        assertArrayEquals(new int[] {RED, RED}, drawnPixels());
        // 25 ticks at 50 ms each is about 1.25 s, inside the second frame. 20 more ticks is about
        // 2.25 s, inside the third.
        run("tick 25", "render");
        assertArrayEquals(new int[] {0, BLUE}, drawnPixels());
        run("tick 20", "render");
        assertArrayEquals(new int[] {GREEN, 0}, drawnPixels());
        // Clearing frees every frame's texture.
        ResourceLocation last = textures.bound;
        run("console /overlay clear Steve", "tick 1");
        assertNull(textures.func_110581_b(first));
        assertNull(textures.func_110581_b(last));
    }

    @Test
    public void gifsOverTheFrameOrSizeLimitAreRefused() throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        // 101 one-pixel frames are tested, then one frame placed at x=2048. Both are refused with
        // DownloadError, not ImageTooBig.
        IIOImage[] frames = new IIOImage[101];
        for (int i = 0; i < frames.length; i++) frames[i] = frame(writer, 0, 0, 1, 1, RED, "none", 1);
        load(send(TestHost.serve("long.gif", gif(frames)), "0 0 0.3 1 1 0 0 0"));
        assertEquals("DownloadError", OverlayClient.getLastError());
        load(send(TestHost.serve("wide.gif", gif(frame(writer, 2048, 0, 1, 1, RED, "none", 1))), "0 0 0.3 1 1 0 0 0"));
        assertEquals("DownloadError", OverlayClient.getLastError());
    }

    @Test
    public void layersAreDrawnOnTheirEvents() throws Exception {
        // Layer 0 is expected under the TEXT event and layers 1 and 2 under ALL. At the default
        // size, xFrac 0.25 lands at 106 and xFrac 0.5 at 213.
        load(send(png, "0 0 0.1 1 0 0 0 0"), send(png, "0.25 0 0.1 1 1 0 0 0"), send(png, "0.5 0 0.1 1 2 0 0 0"));
        String out = run("render");
        assertTrue(out, out.matches("(?s)\\[render\\] HUD TEXT\\s+\\[draw\\][^\\n]*x=0 [^\\n]*\\s+\\[render\\] HUD ALL"
                + "\\s+\\[draw\\][^\\n]*x=106 [^\\n]*\\s+\\[draw\\][^\\n]*x=213 [^\\n]*\\s*"));
        // With a screen open, layer 2 is expected after the screen header instead of under ALL.
        // The second "screen" closes it again for later tests.
        out = run("screen", "render", "screen");
        assertTrue(out, out.matches("(?s).*\\[render\\] HUD ALL\\s+\\[draw\\][^\\n]*x=106 [^\\n]*"
                + "\\s+\\[render\\] screen GuiScreen\\s+\\[draw\\][^\\n]*x=213 [^\\n]*\\s.*"));
    }

    @Test
    public void alphaFadesInAndOutAndTheOverlayEndsWithItsDuration() throws Exception {
        // The second overlay fades in over 1 s, out over 1 s, and lasts 3 s. The render shortly
        // after load should show a partial alpha. After 20 more ticks it is at full alpha, then
        // fading again, and after 15 more ticks it is gone. The first overlay stays throughout.
        String out = load(send(png, "0.5 0 0.3 1 1 0 0 0"), send(png, "0 0 0.3 1 1 1 1 3")) + run("tick 8", "render");
        assertTrue(out, out.matches("(?s).*x=0 y=0 w=128 h=64 alpha=0\\.[2-8]\\d.*"));
        TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        ResourceLocation expiring = textures.bound;
        out = run("tick 20", "render");
        assertTrue(out, out.contains("x=0 y=0 w=128 h=64 alpha=1.00"));
        out = run("tick 20", "render");
        assertTrue(out, out.matches("(?s).*x=0 y=0 w=128 h=64 alpha=0\\.[2-8]\\d.*"));
        out = run("tick 15", "render");
        assertFalse(out, out.contains("x=0 y=0"));
        assertTrue(out, out.contains("x=213 y=0 w=128 h=64 alpha=1.00"));
        // The expired overlay's texture is released.
        assertNull(textures.func_110581_b(expiring));
    }

    @Test
    public void leavingTheWorldClearsTheOverlays() throws Exception {
        load(send(png, "0 0 0.3 1 1 0 0 0"));
        // After leaving, a new join as Bob draws nothing.
        String out = run("leave", "tick 1", "join Bob", "tick 1", "render");
        assertFalse(out, out.contains("[draw]"));
    }
}
