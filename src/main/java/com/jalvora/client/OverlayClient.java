/*
 * Displays images fetched from http(s) URLs as translucent quads over the game HUD and GUI
 * screens. addOverlay clamps the parameters, queues the new entry onto OVERLAYS through the
 * main-thread task queue, and starts a background thread that downloads and decodes the image.
 * GIFs are composited frame by frame into full-canvas images, while other formats are read as a
 * single image. Texture creation is handed back to the client thread as queued Runnables, which
 * onClientTick drains each tick before removing expired entries. The render handlers then draw
 * each entry on its layer with fade and animation timing, and entries and their textures are
 * dropped when the world is left.
 */
package com.jalvora.client;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.lwjgl.opengl.GL11;

/**
 * Gerencia overlays de URL (carregados em background):
 * - Downloads em thread
 * - DynamicTextures no thread do cliente
 * - Render por layer (0 = HUD+chat, 1 = HUD, 2 = GUI)
 * - Fades (fadeIn/fadeOut) e duração por item
 *
 * Compatibilidade:
 * - Animação GIF opcional, com sanidade (limite de frames/dimensões) para não travar
 * - Fallback para PNG/JPG quando não for GIF
 * - Limpeza ao sair do mundo
 */
public class OverlayClient {

    /**
     * Upper bound on the frame count the GIF reader reports; a GIF with more frames is rejected
     * before any frame is decoded.
     */
    private static final int MAX_GIF_FRAMES = 100;
    /**
     * Checked through isSizeSafe for GIFs and static images; either side above 2048 pixels is rejected.
     */
    private static final int MAX_IMAGE_SIZE = 2048;

    /**
     * Mutable state for one overlay, set up by addOverlay and then filled in by the loader's
     * client-thread tasks; position and width are fractions of the scaled screen, and times are
     * epoch milliseconds from System.currentTimeMillis.
     */
    public static class OverlayEntry {
        public String url;
        public net.minecraft.util.ResourceLocation texture;
        /**
         * Source pixel size (canvas size for GIFs), used only for the aspect ratio; it stays zero
         * until loading succeeds, and the quad is square meanwhile.
         */
        public int imgW, imgH;
        public float xFrac;
        public float yFrac;
        public float wFrac;
        public float alpha;
        /**
         * 0, 1 or 2 after clamping in addOverlay; selects which render pass draws the entry.
         */
        public int layer;
        /**
         * True from creation until a client-thread task records either a texture or an error;
         * isAnyLoading reads it.
         */
        public boolean loading;
        /**
         * Short code or message from the last failure; set to null on success.
         */
        public String lastError;

        // Animação (GIF sanitizado)
        public boolean animated;
        /**
         * One texture per composited GIF frame, index-aligned with frameDurationsMs; null for
         * static images.
         */
        public List<net.minecraft.util.ResourceLocation> frames;
        public int[] frameDurationsMs; // por frame
        public int totalDurationMs;    // soma total
        public long animStartTimeMs;   // quando iniciou a animação (ms)

        // Animação (fade e vida útil)
        public long fadeInMs;
        public long fadeOutMs;
        public long durationMs;
        public long spawnTimeMs;
        /**
         * Zero means the overlay never expires; otherwise it is spawnTimeMs plus durationMs.
         */
        public long expireTimeMs;
    }

    /**
     * Live overlays in insertion order, so later additions draw on top within a layer; structural
     * changes happen while holding this list's monitor.
     */
    private static final List<OverlayEntry> OVERLAYS = new ArrayList<>();
    /**
     * Lock-free FIFO that lets the downloader threads and any caller hand work to the client
     * thread; it is drained in onClientTick.
     */
    private static final java.util.Queue<Runnable> MAIN_THREAD_TASKS = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /**
     * Whether the previous tick had a world, so leaving one shows up as a change from true to
     * false.
     */
    private static boolean wasInWorld = false;

    // ===== Thread helpers =====
    public static void runOnClient(Runnable r) {
        // The task runs on a later client tick, not immediately, even when called from the client
        // thread.
        MAIN_THREAD_TASKS.add(r);
    }

    // ===== Bootstrap =====
    public static void bootstrap() {
        // The same instance is registered on the FML bus for tick events and on the Forge bus for
        // render events.
        OverlayClient self = new OverlayClient();
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(self);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(self);
        System.out.println("[RN Overlays] OverlayClient bootstrap concluído (GIF animado seguro).");
    }

    // ===== Ticks/render =====
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onClientTick(cpw.mods.fml.common.gameevent.TickEvent.ClientTickEvent e) {
        // Client ticks fire in both START and END phases; work is done once per tick, at END.
        if (e.phase != cpw.mods.fml.common.gameevent.TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return;

        // Runs even when no world is loaded, which is what lets leaving a world trigger the clear.
        handleWorldChange(mc);

        // Executa tarefas pendentes no thread principal
        Runnable job;
        // Every queued task runs this tick, including tasks queued by other tasks; a throwing task
        // is logged and does not stop the rest.
        while ((job = MAIN_THREAD_TASKS.poll()) != null) {
            try {
                job.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Expiry is only checked while a world is loaded; without one the task queue still drains.
        if (mc.field_71441_e == null) return;

        // Expiração por tempo
        long now = System.currentTimeMillis();
        // Expired entries are collected first and removed in a second pass; a null toRemove means
        // nothing expired this tick.
        List<OverlayEntry> toRemove = null;
        synchronized (OVERLAYS) {
            for (Iterator<OverlayEntry> it = OVERLAYS.iterator(); it.hasNext(); ) {
                OverlayEntry ov = it.next();
                if (ov == null) continue;
                if (ov.expireTimeMs > 0L && now >= ov.expireTimeMs) {
                    if (toRemove == null) toRemove = new ArrayList<OverlayEntry>();
                    toRemove.add(ov);
                }
            }
            if (toRemove != null) {
                for (OverlayEntry rem : toRemove) {
                    OVERLAYS.remove(rem);
                    // Textures are freed before the references are nulled, because deleteTextures
                    // reads frames and texture.
                    deleteTextures(rem);
                    rem.texture = null;
                    rem.frames = null;
                    rem.frameDurationsMs = null;
                }
            }
        }
    }

    private static void handleWorldChange(Minecraft mc) {
        boolean inWorld = (mc.field_71441_e != null);
        if (!inWorld && wasInWorld) {
            clearAllNow(); // limpeza imediata ao sair/reabrir mundo
        }
        wasInWorld = inWorld;
    }

    /**
     * Post fires once per HUD element; only TEXT and ALL are used: layer 0 on the text pass, layer
     * 1 on the full pass, and layer 2 there only while mc.field_71462_r is null, with onGuiDraw
     * drawing layer 2 otherwise.
     */
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onRender(net.minecraftforge.client.event.RenderGameOverlayEvent.Post e) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71441_e == null) return;
        if (OVERLAYS.isEmpty()) return;

        // Scaled resolution gives the GUI coordinate space the quads are placed in.
        net.minecraft.client.gui.ScaledResolution sr =
                new net.minecraft.client.gui.ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);

        if (e.type == net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType.TEXT) {
            renderLayer(mc, sr, 0, false); // sob chat
        } else if (e.type == net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType.ALL) {
            renderLayer(mc, sr, 1, false); // HUD
            if (mc.field_71462_r == null) {
                renderLayer(mc, sr, 2, false); // HUD em jogo
            }
        }
    }

    /**
     * Draws layer 2 after a GUI screen has drawn itself, so those overlays sit on top of the
     * screen.
     */
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onGuiDraw(net.minecraftforge.client.event.GuiScreenEvent.DrawScreenEvent.Post e) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71441_e == null) return;
        if (OVERLAYS.isEmpty()) return;

        net.minecraft.client.gui.ScaledResolution sr =
                new net.minecraft.client.gui.ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);

        // Camada 2 sobre GUI
        renderLayer(mc, sr, 2, false);
    }

    /**
     * Draws every overlay of one layer as a textured quad in scaled coordinates, resetting blend,
     * colour and depth state after each quad. Example: a 480-unit wide scaled screen, wFrac 0.25
     * and scale factor 2 give drawW = 480 * 0.25 * 1.0 = 120, and a 400x200 image then gives drawH
     * = 60. ignoreLayerCheck draws all layers; the shown callers pass false.
     */
    private void renderLayer(Minecraft mc, net.minecraft.client.gui.ScaledResolution sr, int wantedLayer, boolean ignoreLayerCheck) {
        final int sw = sr.func_78326_a();
        final int sh = sr.func_78328_b();

        // guiScale simples (evita "dezerar")
        int scaleFactor;
        // If the scale factor cannot be read, 2 is assumed, which maps to a multiplier of 1.0.
        try {
            scaleFactor = sr.func_78325_e();
        } catch (Throwable t) {
            scaleFactor = 2;
        }
        // Factor 1 gives 0.5, 2 gives 1.0 and 4 gives 2.0; anything larger is capped at 2.0, so
        // overlays grow with GUI scale within fixed limits.
        float guiScaleFactor = scaleFactor / 2.0f;
        if (guiScaleFactor < 0.5f) guiScaleFactor = 0.5f;
        if (guiScaleFactor > 2.0f) guiScaleFactor = 2.0f;

        synchronized (OVERLAYS) {
            // Iterates over a snapshot copy of the list while holding the lock.
            for (OverlayEntry ov : new ArrayList<OverlayEntry>(OVERLAYS)) {
                if (ov == null) continue;
                if (!ignoreLayerCheck && ov.layer != wantedLayer) continue;

                net.minecraft.util.ResourceLocation tex = getCurrentTextureFor(ov);
                if (tex == null) continue;

                // Tamanho/posição
                float baseWFrac = clampRange(ov.wFrac, 0.05f, 1.0f);
                float xFrac = clampRange(ov.xFrac, 0.0f, 1.0f);
                float yFrac = clampRange(ov.yFrac, 0.0f, 1.0f);

                // The drawn size never falls below 8 units in either direction.
                int drawW = Math.max(8, (int)(sw * baseWFrac * guiScaleFactor));
                // Height follows the source aspect ratio; until the size is known the quad is
                // square.
                int drawH = ov.imgW > 0 && ov.imgH > 0
                        ? Math.max(8, (int)Math.round((double)drawW * ov.imgH / ov.imgW))
                        : drawW;

                int x = (int)(sw * xFrac);
                int y = (int)(sh * yFrac);

                // clamp na tela
                x = Math.max(0, Math.min(x, sw - drawW));
                y = Math.max(0, Math.min(y, sh - drawH));

                // Binds the texture picked above, which for a GIF is the frame for this moment.
                mc.func_110434_K().func_110577_a(tex);

                // Depth test and depth writes are switched off so the quad draws over everything
                // without touching the depth buffer; both are restored after the quad.
                GL11.glDisable(GL11.GL_DEPTH_TEST);
                GL11.glDepthMask(false);
                GL11.glEnable(GL11.GL_BLEND);
                // Sets source-alpha blending so that finalAlpha controls transparency.
                OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 1, 0);

                // Fades (entrada/saída)
                float fadeMul = 1.0f;
                long now = System.currentTimeMillis();
                // Fade-in takes precedence, so no fade-out is applied while it runs. With fadeIn
                // 2000 ms and 500 ms elapsed, fadeMul = 0.25.
                if (ov.fadeInMs > 0L && now < (ov.spawnTimeMs + ov.fadeInMs)) {
                    float k = (float)(now - ov.spawnTimeMs) / ov.fadeInMs;
                    fadeMul = clampRange(k, 0.0f, 1.0f);
                } else if (ov.durationMs > 0L && ov.fadeOutMs > 0L) {
                    long remaining = ov.expireTimeMs - now;
                    if (remaining < ov.fadeOutMs) {
                        float k = (float)remaining / ov.fadeOutMs;
                        fadeMul = clampRange(k, 0.0f, 1.0f);
                    }
                }
                // The entry's alpha is multiplied by the fade factor, and glColor4f applies the
                // result as a tint on the texture.
                float finalAlpha = clampRange(ov.alpha, 0.0f, 1.0f) * fadeMul;
                GL11.glColor4f(1.0f, 1.0f, 1.0f, finalAlpha);

                // Vertices go bottom-left, bottom-right, top-right, top-left, mapping texture
                // coordinates 0..1 across the quad; y grows downward, so the v = 1 edge is at y +
                // drawH.
                Tessellator t = Tessellator.field_78398_a;
                t.func_78382_b();
                t.func_78374_a(x,        y + drawH, 0.0D, 0.0D, 1.0D);
                t.func_78374_a(x + drawW, y + drawH, 0.0D, 1.0D, 1.0D);
                t.func_78374_a(x + drawW, y,         0.0D, 1.0D, 0.0D);
                t.func_78374_a(x,        y,         0.0D, 0.0D, 0.0D);
                t.func_78381_a();

                // State is set back to fixed defaults, not to saved values, so the next quad and
                // later renderers start with blend off, white colour and depth on.
                GL11.glDisable(GL11.GL_BLEND);
                GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                GL11.glDepthMask(true);
                GL11.glEnable(GL11.GL_DEPTH_TEST);
            }
        }
    }

    /**
     * Picks the animation frame for the current time, and falls back to the static texture when
     * any animation field is missing or empty. Example: durations 100, 200 and 100 give a total of
     * 400; 950 ms after start, t = 950 % 400 = 150, which passes 100 but not 300, so frame 1 is
     * shown.
     */
    private static net.minecraft.util.ResourceLocation getCurrentTextureFor(OverlayEntry ov) {
        if (!ov.animated || ov.frames == null || ov.frames.isEmpty() || ov.frameDurationsMs == null || ov.frameDurationsMs.length == 0 || ov.totalDurationMs <= 0) {
            return ov.texture;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - ov.animStartTimeMs;
        // If the clock steps backwards, elapsed would be negative; it is held at zero so the first
        // frame shows.
        if (elapsed < 0) elapsed = 0;
        long t = elapsed % ov.totalDurationMs;

        int idx = 0;
        long acc = 0;
        for (int i = 0; i < ov.frameDurationsMs.length; i++) {
            acc += ov.frameDurationsMs[i];
            if (t < acc) { idx = i; break; }
        }
        // Guards against frames and durations having different lengths.
        if (idx < 0 || idx >= ov.frames.size()) idx = 0;
        return ov.frames.get(idx);
    }

    // ===== API pública =====
    public static void clearAll() {
        // Deferred to the client thread, where the texture manager is used; clearAllNow runs on
        // the next tick.
        runOnClient(new Runnable() {
            public void run() { clearAllNow(); }
        });
    }

    /**
     * Frees every texture before emptying the list; onClientTick calls it directly on world exit,
     * since that code already runs on the client thread.
     */
    private static void clearAllNow() {
        synchronized (OVERLAYS) {
            for (OverlayEntry ov : OVERLAYS) deleteTextures(ov);
            OVERLAYS.clear();
        }
    }

    /** Frees an entry's textures once it leaves the list; a GIF's static texture is its first frame. */
    private static void deleteTextures(OverlayEntry ov) {
        if (ov == null) return;
        net.minecraft.client.renderer.texture.TextureManager tm = Minecraft.func_71410_x().func_110434_K();
        if (ov.frames != null) {
            for (net.minecraft.util.ResourceLocation frame : ov.frames) tm.func_147645_c(frame);
        } else if (ov.texture != null) {
            tm.func_147645_c(ov.texture);
        }
    }

    /**
     * Callable from any thread: the entry is built here, inserted by a queued client task and
     * loaded by a new download thread. The insertion task is queued before the download starts, so
     * the download's own client tasks run after it. URLs that fail the check are dropped without
     * recording an error.
     */
    public static void addOverlay(String url, float xFrac, float yFrac, float wFrac, float alpha, int layer,
                                  float fadeInSeconds, float fadeOutSeconds, float durationSeconds) {
        if (!isLikelyDirectImageURL(url)) return;

        final OverlayEntry ov = new OverlayEntry();
        ov.url = url;
        ov.xFrac = clampRange(xFrac, 0.0f, 1.0f);
        ov.yFrac = clampRange(yFrac, 0.0f, 1.0f);
        ov.wFrac = clampRange(wFrac, 0.05f, 1.0f);
        ov.alpha = clampRange(alpha, 0.0f, 1.0f);
        // Out-of-range layers are clamped: -1 becomes 0 and 5 becomes 2.
        ov.layer = (layer < 0 ? 0 : (layer > 2 ? 2 : layer));
        ov.loading = true;
        ov.lastError = null;
        ov.animated = false;
        ov.frames = null;
        ov.frameDurationsMs = null;
        ov.totalDurationMs = 0;
        ov.animStartTimeMs = 0L;

        // tempos
        ov.fadeInMs = (long)(Math.max(0.0f, fadeInSeconds) * 1000.0f);
        ov.fadeOutMs = (long)(Math.max(0.0f, fadeOutSeconds) * 1000.0f);
        ov.durationMs = (long)(Math.max(0.0f, durationSeconds) * 1000.0f);
        // Fade and expiry are timed from this call, not from when loading completes.
        ov.spawnTimeMs = System.currentTimeMillis();
        ov.expireTimeMs = (ov.durationMs > 0L) ? (ov.spawnTimeMs + ov.durationMs) : 0L;

        runOnClient(new Runnable() {
            public void run() {
                synchronized (OVERLAYS) {
                    OVERLAYS.add(ov);
                }
            }
        });

        startDownload(ov);
    }

    /**
     * Scans under the lock; an entry whose insertion task has not yet run is not seen.
     */
    public static boolean isAnyLoading() {
        synchronized (OVERLAYS) {
            for (OverlayEntry ov : OVERLAYS) {
                if (ov != null && ov.loading) return true;
            }
        }
        return false;
    }

    /**
     * Reports only the newest entry's error; null means there are no entries or that entry has no
     * error.
     */
    public static String getLastError() {
        OverlayEntry ov = getLastOverlay();
        return ov == null ? null : ov.lastError;
    }

    private static OverlayEntry getLastOverlay() {
        synchronized (OVERLAYS) {
            if (OVERLAYS.isEmpty()) return null;
            return OVERLAYS.get(OVERLAYS.size() - 1);
        }
    }

    /**
     * Accepts only http and https URLs whose path, after lowercasing and dropping the query and
     * fragment, ends in .png, .jpg, .jpeg or .gif; a path ending .PNG followed by a query string
     * passes. The content itself is not checked here.
     */
    public static boolean isLikelyDirectImageURL(String u) {
        if (u == null) return false;
        String s = u.trim().toLowerCase();
        if (!(s.startsWith("http://") || s.startsWith("https://"))) return false;
        int q = s.indexOf('?'); if (q >= 0) s = s.substring(0, q);
        int h = s.indexOf('#'); if (h >= 0) s = s.substring(0, h);
        return s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".gif");
    }

    /**
     * Same suffix test without the scheme check; it decides GIF handling before the response type
     * is known.
     */
    private static boolean isGifUrl(String u) {
        if (u == null) return false;
        String s = u.trim().toLowerCase();
        int q = s.indexOf('?'); if (q >= 0) s = s.substring(0, q);
        int h = s.indexOf('#'); if (h >= 0) s = s.substring(0, h);
        return s.endsWith(".gif");
    }

    // ===== Download & decode =====
    private static void startDownload(final OverlayEntry entry) {
        // One new thread per overlay; an exception thrown while downloading or decoding becomes a
        // DownloadError, recorded on the client thread.
        new Thread("RN-Overlay-Downloader") {
            public void run() {
                try {
                    URL u = new URL(entry.url);
                    URLConnection conn = u.openConnection();
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
                    conn.setRequestProperty("Accept", "image/png,image/jpeg,image/jpg,image/gif,image/*;q=0.9,*/*;q=0.8");
                    conn.setRequestProperty("Referer", "https://imgur.com/");
                    // 10 s to connect and 15 s per read, so a stalled server makes the overlay
                    // fail instead of hanging the thread indefinitely.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);

                    // Turns off ImageIO's disk cache, so streams are buffered in memory.
                    ImageIO.setUseCache(false);

                    // GIF handling is chosen by URL suffix or, failing that, by a content type
                    // containing gif, so a GIF served under a .png path is still animated.
                    boolean wantGif = isGifUrl(entry.url);
                    String contentType = conn.getContentType();
                    if (!wantGif && contentType != null && contentType.toLowerCase().contains("gif")) {
                        wantGif = true;
                    }

                    if (wantGif) {
                        handleGifDownload(entry, conn);
                    } else {
                        handleStaticDownload(entry, conn);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    runOnClient(new Runnable() {
                        public void run() {
                            entry.texture = null;
                            entry.loading = false;
                            entry.lastError = "DownloadError";
                            entry.animated = false;
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Decodes on the downloader thread, then checks the size and creates the texture on the client
     * thread; a body that ImageIO cannot read gives a null image, and the thrown IOException turns
     * it into DownloadError.
     */
    private static void handleStaticDownload(final OverlayEntry entry, URLConnection conn) throws IOException {
        BufferedImage img;
        try (InputStream in = conn.getInputStream()) {
            img = ImageIO.read(in);
        }
        if (img == null) throw new IOException("O servidor não retornou uma imagem.");

        runOnClient(new Runnable() {
            public void run() {
                try {
                    entry.imgW = img.getWidth();
                    entry.imgH = img.getHeight();
                    // A rejected size leaves texture null, so rendering skips the entry while it
                    // stays in the list until it expires or is cleared.
                    if (!isSizeSafe(entry.imgW, entry.imgH)) {
                        entry.texture = null;
                        entry.loading = false;
                        entry.lastError = "ImageTooBig";
                        entry.animated = false;
                        return;
                    }
                    DynamicTexture dyn = new DynamicTexture(img);
                    entry.texture = Minecraft.func_71410_x().func_110434_K()
                            .func_110578_a("rn_overlay_" + System.nanoTime(), dyn);
                    entry.loading = false;
                    entry.lastError = null;
                    entry.animated = false;
                    System.out.println("[RN Overlays] Overlay estático OK: " + entry.imgW + "x" + entry.imgH + " (" + entry.url + ")");
                } catch (Throwable glEx) {
                    entry.texture = null;
                    entry.loading = false;
                    entry.lastError = "GL: " + glEx.getMessage();
                    entry.animated = false;
                    System.out.println("[RN Overlays] Falha GL estático: " + entry.lastError);
                }
            }
        });
    }

    /**
     * Composites every GIF frame onto a full-canvas ARGB image on the downloader thread, following
     * each frame's disposal method. A copy of the canvas is kept after each frame, so frames are
     * shown later without further compositing. Textures are created afterwards on the client
     * thread, and an IOException here reaches startDownload as DownloadError.
     */
    private static void handleGifDownload(final OverlayEntry entry, URLConnection conn) throws IOException {
        ArrayList<BufferedImage> framesOut = new ArrayList<BufferedImage>();
        ArrayList<Integer> delaysMs = new ArrayList<Integer>();

        try (InputStream in = conn.getInputStream()) {
            ImageInputStream stream = ImageIO.createImageInputStream(in);
            if (stream == null) throw new IOException("Não foi possível criar ImageInputStream para o GIF.");

            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            if (!readers.hasNext()) throw new IOException("Nenhum ImageReader para GIF disponível.");
            ImageReader reader = readers.next();

            try {
                reader.setInput(stream, false, false);

                // Passing true makes the reader scan the whole stream to count frames, which the
                // limit check needs.
                int numFrames = reader.getNumImages(true);
                if (numFrames <= 0) throw new IOException("GIF sem frames.");
                if (numFrames > MAX_GIF_FRAMES) throw new IOException("GIF com frames demais (" + numFrames + ").");

                // tamanho lógico (canvas)
                int canvasW = 1, canvasH = 1;
                for (int i = 0; i < numFrames; i++) {
                    IIOMetadata meta = reader.getImageMetadata(i);
                    String metaFormat = meta.getNativeMetadataFormatName();
                    IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(metaFormat);
                    IIOMetadataNode desc = getNode(root, "ImageDescriptor");
                    int x = parseIntSafe(desc.getAttribute("imageLeftPosition"), 0);
                    int y = parseIntSafe(desc.getAttribute("imageTopPosition"), 0);
                    int w = parseIntSafe(desc.getAttribute("imageWidth"),  1);
                    int h = parseIntSafe(desc.getAttribute("imageHeight"), 1);
                    canvasW = Math.max(canvasW, x + w);
                    canvasH = Math.max(canvasH, y + h);
                }
                if (!isSizeSafe(canvasW, canvasH)) {
                    throw new IOException("GIF muito grande: " + canvasW + "x" + canvasH);
                }

                // composita frames conforme disposalMethod
                BufferedImage master = new BufferedImage(canvasW, canvasH, BufferedImage.TYPE_INT_ARGB);
                BufferedImage masterCopy = null;
                String prevDisposal = "none";
                // The prev* fields hold the previous frame's rectangle and disposal, which are
                // applied before the next frame draws; they start as the full canvas with no
                // disposal.
                int prevX = 0, prevY = 0, prevW = canvasW, prevH = canvasH;
                int totalMs = 0;

                for (int i = 0; i < numFrames; i++) {
                    IIOMetadata meta = reader.getImageMetadata(i);
                    String metaFormat = meta.getNativeMetadataFormatName();
                    IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(metaFormat);

                    IIOMetadataNode gce = getNode(root, "GraphicControlExtension");
                    String disposal = (gce != null) ? gce.getAttribute("disposalMethod") : "none";
                    // Without a control extension the delay is 100 ms; delayTime counts hundredths
                    // of a second and is raised to at least 20 ms, so delay 0 plays at 20 ms and
                    // delay 5 at 50 ms.
                    int delayMs = 100;
                    if (gce != null) {
                        int delayCs = parseIntSafe(gce.getAttribute("delayTime"), 10); // centésimos de segundo
                        delayMs = Math.max(20, delayCs * 10);
                    }

                    IIOMetadataNode desc = getNode(root, "ImageDescriptor");
                    int x = parseIntSafe(desc.getAttribute("imageLeftPosition"), 0);
                    int y = parseIntSafe(desc.getAttribute("imageTopPosition"),  0);
                    int w = parseIntSafe(desc.getAttribute("imageWidth"),        canvasW);
                    int h = parseIntSafe(desc.getAttribute("imageHeight"),       canvasH);

                    // aplica "disposal" do frame anterior
                    if (i == 0) {
                        Graphics2D g = master.createGraphics();
                        g.setComposite(AlphaComposite.Clear);
                        g.fillRect(0, 0, canvasW, canvasH);
                        g.dispose();
                    } else {
                        // restoreToPrevious puts back the snapshot taken before the previous frame
                        // was drawn, while restoreToBackground clears only the previous frame's
                        // rectangle to transparent; any other method leaves the canvas as is, and
                        // the next frame draws over it.
                        if ("restoreToPrevious".equals(prevDisposal) && masterCopy != null) {
                            Graphics2D g = master.createGraphics();
                            g.setComposite(AlphaComposite.Src);
                            g.drawImage(masterCopy, 0, 0, null);
                            g.dispose();
                        } else if ("restoreToBackgroundColor".equals(prevDisposal) || "restoreToBackground".equals(prevDisposal)) {
                            Graphics2D g = master.createGraphics();
                            g.setComposite(AlphaComposite.Clear);
                            g.fillRect(prevX, prevY, prevW, prevH);
                            g.dispose();
                        }
                    }

                    // snapshot para "restoreToPrevious"
                    masterCopy = "restoreToPrevious".equals(disposal) ? deepCopy(master) : null;

                    // desenha frame atual
                    BufferedImage frame = reader.read(i);
                    Graphics2D g2 = master.createGraphics();
                    // SrcOver lets transparent pixels in the frame show the canvas beneath.
                    g2.setComposite(AlphaComposite.SrcOver);
                    g2.drawImage(frame, x, y, null);
                    g2.dispose();

                    // Each output frame is stored as its own copy because master keeps changing.
                    framesOut.add(deepCopy(master));
                    delaysMs.add(delayMs);
                    totalMs += delayMs;

                    prevDisposal = (disposal == null) ? "none" : disposal;
                    prevX = x; prevY = y; prevW = w; prevH = h;
                }

                if (framesOut.isEmpty()) throw new IOException("GIF sem frames válidos.");

                // cria texturas no thread do cliente
                final int fCanvasW = canvasW, fCanvasH = canvasH;
                final int fTotalMs = (totalMs > 0) ? totalMs : (100 * framesOut.size());

                // On the client thread, creates one DynamicTexture per frame under a unique name,
                // then sets texture to the first frame for code that does not animate.
                runOnClient(new Runnable() {
                    public void run() {
                        try {
                            entry.imgW = fCanvasW;
                            entry.imgH = fCanvasH;
                            entry.frames = new ArrayList<net.minecraft.util.ResourceLocation>(framesOut.size());
                            entry.frameDurationsMs = new int[framesOut.size()];

                            Minecraft mc = Minecraft.func_71410_x();
                            for (int i = 0; i < framesOut.size(); i++) {
                                BufferedImage fi = framesOut.get(i);
                                // Keeps durations aligned with frames; a missing or non-positive
                                // delay falls back to 100 ms.
                                int delayMs = (i < delaysMs.size()) ? delaysMs.get(i) : 100;
                                if (delayMs <= 0) delayMs = 100;

                                DynamicTexture dyn = new DynamicTexture(fi);
                                net.minecraft.util.ResourceLocation res = mc.func_110434_K()
                                        .func_110578_a("rn_overlay_gif_" + System.nanoTime() + "_" + i, dyn);
                                entry.frames.add(res);
                                entry.frameDurationsMs[i] = delayMs;
                            }
                            if (entry.frames.isEmpty()) {
                                entry.texture = null;
                                entry.loading = false;
                                entry.lastError = "GIFNoFrames";
                                entry.animated = false;
                                return;
                            }
                            entry.texture = entry.frames.get(0);
                            entry.totalDurationMs = fTotalMs;
                            // Animation is timed from texture creation, so each GIF starts on
                            // frame 0 when it first appears.
                            entry.animStartTimeMs = System.currentTimeMillis();

                            entry.loading = false;
                            entry.lastError = null;
                            entry.animated = true;
                            System.out.println("[RN Overlays] GIF animado OK: " + entry.imgW + "x" + entry.imgH +
                                    " frames=" + entry.frames.size() + " totalMs=" + entry.totalDurationMs + " url=" + entry.url);
                        } catch (Throwable glEx) {
                            entry.texture = null;
                            entry.loading = false;
                            entry.lastError = "GL-GIF: " + glEx.getMessage();
                            entry.animated = false;
                            System.out.println("[RN Overlays] Falha GL GIF: " + entry.lastError);
                        }
                    }
                });

            } finally {
                // The reader and image stream are released whether decoding succeeds or throws;
                // the queued client task only holds the finished BufferedImages.
                reader.dispose();
                stream.close();
            }
        }
    }

    // ===== Utils GIF =====
    private static IIOMetadataNode getNode(IIOMetadataNode rootNode, String nodeName) {
        if (rootNode == null) return null;
        for (int i = 0; i < rootNode.getLength(); i++) {
            if (rootNode.item(i) instanceof IIOMetadataNode) {
                IIOMetadataNode node = (IIOMetadataNode) rootNode.item(i);
                if (nodeName.equalsIgnoreCase(node.getNodeName())) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Falls back to def for null or non-numeric text, so a bad attribute yields the default
     * instead of failing the decode.
     */
    private static int parseIntSafe(String s, int def) {
        if (s == null) return def;
        try { return Integer.parseInt(s.trim()); } catch (Throwable ignored) { return def; }
    }

    /**
     * Draws src into a new ARGB image with Src compositing, so pixels, transparency included, are
     * copied exactly instead of blended.
     */
    private static BufferedImage deepCopy(BufferedImage src) {
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return dst;
    }

    /**
     * Both sides must be between 1 and MAX_IMAGE_SIZE, so zero or negative dimensions also fail.
     */
    private static boolean isSizeSafe(int w, int h) {
        return w > 0 && h > 0 && w <= MAX_IMAGE_SIZE && h <= MAX_IMAGE_SIZE;
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static float clampRange(float v, float min, float max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }
}
