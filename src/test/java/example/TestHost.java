package example;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Boots the mod through the example's host part once per JVM, runs verbs, and serves files on loopback. */
public class TestHost {
    private static ExampleConsole console;
    private static HttpServer http;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

    public static synchronized void boot() throws Exception {
        if (console != null) return;
        console = new ExampleConsole("com.jalvora.JalvoRa");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = FILES.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
    }

    /** Serves bytes at /name and gives the URL. */
    public static String serve(String name, byte[] body) {
        FILES.put("/" + name, body);
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
    }

    public static String serve(String name, BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), out);
        return serve(name, out.toByteArray());
    }

    /** How many quads the output drew. */
    public static int draws(String out) {
        return out.split("\\[draw\\]", -1).length - 1;
    }

    /** Something run as the game would, printing what it shows. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the lines as the console would and gives what they printed. */
    public static String run(String... lines) throws Exception {
        return run(() -> {
            for (String line : lines) console.run(line);
        });
    }

    public static String run(Step step) throws Exception {
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream original = System.out;
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            step.run();
        } finally {
            System.setOut(original);
        }
        String output = captured.toString("UTF-8");
        original.print(output);
        return output;
    }
}
