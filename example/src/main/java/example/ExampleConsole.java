/*
 * Feeds text lines to the mod as the game would and prints what the game would show. The
 * constructor loads the mod class by name, reads its @Mod annotation, builds it with the
 * no-argument constructor, and fires the init event and then the server-starting event through
 * reflection. run() dispatches on the first word of each line. One client object and one server
 * object serve every verb, so joins, commands, ticks and renders all see the same state. main
 * reads standard input until it ends and reports a RuntimeException from a line without stopping
 * the loop.
 */
package example;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketAddOverlayFromClient;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The example: it plays the game's part around the stand-in host in stubs/. It loads the mod by
 * name, fires its lifecycle events, starts the client and the server, then runs one verb a line;
 * what the game would show is printed.
 */
public class ExampleConsole {
    /**
     * The usage text, printed once at start and again for any unknown verb.
     */
    static final String VERBS = "join NAME | play NAME | login NAME | leave | /overlay ... | console /overlay ... | "
            + "tab /overlay ... | send URL x y w alpha layer fadeIn fadeOut duration | tick N | render | screen";

    private final Minecraft mc = new Minecraft();
    private final MinecraftServer server = new MinecraftServer();

    public ExampleConsole(String modClass) throws ReflectiveOperationException {
        Class<?> type = Class.forName(modClass);
        Mod mod = type.getAnnotation(Mod.class);
        System.out.println("[forge] loading " + mod.modid() + " (" + mod.name() + ")");
        Object instance = type.getConstructor().newInstance();
        // Init is fired before server starting, so whatever init registers already exists when the
        // server-starting handler adds its command.
        fire(instance, new FMLInitializationEvent());
        fire(instance, new FMLServerStartingEvent(server));
    }

    /**
     * Only public methods are seen, because getMethods is used. A handler is picked when its first
     * parameter accepts the event. For example, JalvoRa.init takes FMLInitializationEvent, so it
     * receives only the first event fired.
     */
    private static void fire(Object mod, Object event) throws ReflectiveOperationException {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    public void run(String line) throws InterruptedException {
        line = line.replaceFirst("^\\s+", "");
        // split drops trailing empty strings, so "tab /overlay set " gives three words with no
        // empty fourth word. rest is therefore cut from the line itself.
        String[] words = line.split(" +");
        // A trailing space stays: it starts an empty last word for tab.
        String rest = line.substring(words[0].length()).replaceFirst("^ +", "");
        // join and play both run func_72882_A on field_71441_e first when it is set. The second
        // argument to enterWorld is true only for play.
        if (words[0].equals("join") || words[0].equals("play")) {
            if (mc.field_71441_e != null) mc.field_71441_e.func_72882_A();
            mc.enterWorld(words[1], words[0].equals("play"));
        } else if (words[0].equals("login")) {
            // Only the server is told the name; mc is not touched.
            server.logIn(words[1], false);
        } else if (words[0].equals("leave")) {
            if (mc.field_71441_e != null) mc.field_71441_e.func_72882_A();
        } else if (words[0].startsWith("/")) {
            ICommandSender player = self();
            if (player == null) System.out.println("join a world first");
            else server.executeCommand(player, line.trim());
        } else if (words[0].equals("console")) {
            // The server itself is the sender, and rest is everything after "console".
            server.executeCommand(server, rest);
        } else if (words[0].equals("tab")) {
            ICommandSender player = self();
            // Without a player in a world, completion runs with the server as sender.
            System.out.println("[tab] " + server.tabComplete(player != null ? player : server, rest));
        } else if (words[0].equals("send") && words.length == 10) {
            DBNNetwork.CHANNEL.sendToServer(new PacketAddOverlayFromClient(words[1], Float.parseFloat(words[2]),
                    Float.parseFloat(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]),
                    Integer.parseInt(words[6]), Float.parseFloat(words[7]), Float.parseFloat(words[8]),
                    Float.parseFloat(words[9])));
        } else if (words[0].equals("tick")) {
            // With no count, one tick runs. Each tick posts START and then END and waits 50 ms, so
            // "tick 20" spans about a second of wall time.
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 0; i < ticks; i++) {
                FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                Thread.sleep(50);
            }
        } else if (words[0].equals("render")) {
            // Each element type's header is printed before its event is posted, so any draw lines
            // a handler prints follow their header.
            for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
                System.out.println("[render] HUD " + type);
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(type));
            }
            if (mc.field_71462_r != null) {
                System.out.println("[render] screen " + mc.field_71462_r);
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(mc.field_71462_r));
            }
        } else if (words[0].equals("screen")) {
            // Toggles the screen: opens a new GuiScreen when none is set, otherwise passes null.
            mc.func_147108_a(mc.field_71462_r == null ? new GuiScreen() : null);
        } else if (!words[0].isEmpty()) {
            // Blank lines print nothing.
            System.out.println("verbs: " + VERBS);
        }
    }

    /** This client's player on the server, or null outside a world. */
    private ICommandSender self() {
        // The server player is found by the client player's name, so a name the server does not
        // know gives whatever func_152612_a returns for it.
        return mc.field_71439_g == null ? null : server.func_71203_ab().func_152612_a(mc.field_71439_g.func_70005_c_());
    }

    public static void main(String[] args) throws Exception {
        // Only RuntimeException is caught. A reflective failure at start-up or an
        // InterruptedException ends the program.
        ExampleConsole console = new ExampleConsole("com.jalvora.JalvoRa");
        System.out.println("verbs: " + VERBS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
    }
}
