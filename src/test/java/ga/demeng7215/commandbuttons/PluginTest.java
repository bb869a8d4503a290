package ga.demeng7215.commandbuttons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plug-in, as its plugin.yml names it, in the stand-in server, one tick at a time. */
abstract class PluginTest {
    /** The prefix of the bundled language.yml, its colour codes translated. */
    static final String PREFIX = "\u00A78[\u00A76CommandButtons\u00A78] ";
    /**
     * Read from the plugin.yml on the test class path, so the expected version follows the build.
     */
    static final String VERSION = new PluginDescriptionFile(PluginTest.class.getResourceAsStream("/plugin.yml")).getVersion();
    /** What the update endpoint answers; null makes it unreachable. */
    static String latest;

    static {
        try {
            // Port 0 takes any free port on the loopback address.
            HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            endpoint.createContext("/", exchange -> {
                // latest is read on every request, so each test sets it before start.
                byte[] body = latest.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            endpoint.start();
            // Every https URL, the update check's among them, is answered by the endpoint above.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL url) throws IOException {
                    // Acts as a refused connection, so the update check takes its error path.
                    if (latest == null) throw new ConnectException("Connection refused");
                    // Sent as plain http to the local endpoint, keeping the path and query.
                    return new URL("http", "127.0.0.1", endpoint.getAddress().getPort(), url.getFile()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @TempDir
    File folder;
    File data;
    StandInServer server;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void newServer() {
        // latest is static, so it is reset before each test.
        latest = VERSION;
        data = new File(folder, "plugins/CommandButtons");
        // Called again within a test, this makes a new server over the same folder, so files
        // written earlier stay.
        server = new StandInServer(folder, new PrintStream(output, true));
    }

    /** Loads CommandButtons and the given plug-in jars, enables them and returns what they printed. */
    String start(File... jars) throws Exception {
        // The given jars load first, so a dependency such as Vault is present when CommandButtons
        // enables.
        for (File jar : jars) server.load(jar);
        // CommandButtons itself comes from the test class path, not from a jar.
        server.load(PluginTest.class.getResource("/plugin.yml"), PluginTest.class.getClassLoader());
        server.enablePlugins();
        return run();
    }

    /** Carries out console lines and returns what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) server.console(line);
        String printed = output.toString();
        // Cleared so the next call returns only what is printed after this one.
        output.reset();
        return printed;
    }

    String tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
        return run();
    }

    /** Alex, an op, makes the block of that material at 1 64 1 the Command Button "spawn". */
    String create(String material) {
        // The player must be op to create, and create uses the block the player looks at.
        return run("setblock 1 64 1 " + material, "join Alex", "op Alex", "look Alex 1 64 1", "as Alex cb create spawn");
    }

    void write(String file, String text) throws IOException {
        // The folder may not exist yet when a file is written before start.
        data.mkdirs();
        Files.write(new File(data, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
    }

    /** Edits buttons.yml as an admin would, then reloads it. */
    void editButtons(String from, String to) throws IOException {
        // A plain text replace: if from is not found, the file is saved and reloaded unchanged.
        write("buttons.yml", read("buttons.yml").replace(from, to));
        run("cb reload");
    }

    static void assertShows(String printed, String... texts) {
        for (String text : texts) assertTrue(printed.contains(text), () -> "\"" + text + "\" missing from:\n" + printed);
    }
}
