// Stand-in for a Minecraft server, which can't be had here: it loads the plug-in jars in ./plugins
// by their plugin.yml, hands Bukkit's calls on to them and reads the console verbs README.md lists.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, PluginLoader, ServicesManager, BukkitScheduler, ConsoleCommandSender {
    private final File folder;
    private final PrintStream out;
    private final World world = () -> "world";
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    /** The tick until which a stepped-on plate stays pressed. */
    private final Map<List<Integer>, Long> pressedUntil = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<Plugin> enabled = new LinkedHashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<SimpleEntry<Method, Listener>> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A server whose plugins folder is folder/plugins, printing to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) server.load(jar);
        }
        server.enablePlugins();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        AtomicBoolean ended = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ended.set(true);
        });
        reader.setDaemon(true);
        reader.start();

        // Each tick runs the tasks due, then at most one console line.
        while (true) {
            Thread.sleep(50);
            boolean endOfInput = ended.get();
            String line = lines.poll();
            try {
                server.tick();
                if (line != null && !server.console(line)) return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (line == null && endOfInput && server.tasks.isEmpty()) {
                server.stop();
                return;
            }
        }
    }

    /** Loads a plug-in jar by the plugin.yml inside it. */
    public JavaPlugin load(File jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        return load(loader.findResource("plugin.yml"), loader);
    }

    /** Loads the plug-in that a plugin.yml describes, its classes and files taken from loader. */
    public JavaPlugin load(URL pluginYml, ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        plugin.init(this, this, description, new File(folder, "plugins/" + description.getName()), loader, logger);
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            Object aliases = properties == null ? null : properties.get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>) aliases : Collections.emptyList()) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        plugins.add(plugin);
        return plugin;
    }

    /** Enables the loaded plug-ins, each after the loaded plug-ins it soft-depends on. */
    public void enablePlugins() {
        List<JavaPlugin> left = new ArrayList<>(plugins);
        left.removeAll(enabled);
        while (!left.isEmpty()) {
            JavaPlugin next = left.stream().filter(plugin -> plugin.getDescription().getSoftDepend().stream()
                    .noneMatch(name -> left.stream().anyMatch(other -> other.getDescription().getName().equals(name))))
                    .findFirst().orElse(left.get(0));
            left.remove(next);
            enabled.add(next);
            next.onEnable();
        }
    }

    /** Disables every plug-in, the last enabled first. */
    public void stop() {
        List<Plugin> running = new ArrayList<>(enabled);
        Collections.reverse(running);
        running.forEach(this::disablePlugin);
    }

    /** Advances the server by one tick and runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due <= currentTick) {
                tasks.remove(task);
                task.runnable.run();
            }
        }
    }

    /** Carries out one console line; false once it was stop. */
    public boolean console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "":
                break;
            case "join":
                StandInPlayer player = new StandInPlayer(words[1], words.length > 2 ? UUID.fromString(words[2])
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
                players.put(player.name, player);
                callEvent(new PlayerJoinEvent(player));
                break;
            case "op":
                players.get(words[1]).op = true;
                break;
            case "setblock":
                blocks.put(coordinates(words, 1), Material.valueOf(words[4]));
                pressedUntil.remove(coordinates(words, 1));
                break;
            case "look":
                players.get(words[1]).target = block(coordinates(words, 2));
                break;
            case "as":
                dispatchCommand(players.get(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                break;
            case "click":
                boolean onBlock = words.length > 2;
                callEvent(new PlayerInteractEvent(players.get(words[1]), onBlock ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR, onBlock ? block(coordinates(words, 2)) : null));
                break;
            case "step":
                List<Integer> at = coordinates(words, 2);
                Block plate = block(at);
                callEvent(new PlayerInteractEvent(players.get(words[1]), Action.PHYSICAL, plate));
                // A plate stays pressed while the player stands on it: a step within 20 ticks of
                // the last one finds it pressed.
                if (plate.getType().name().endsWith("_PLATE")) pressedUntil.put(at, currentTick + 20);
                break;
            case "stop":
                stop();
                return false;
            default:
                dispatchCommand(this, line.trim());
        }
        return true;
    }

    /** The x, y and z that a console line gives from words[first] on. */
    private static List<Integer> coordinates(String[] words, int first) {
        return Arrays.asList(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private Block block(List<Integer> at) {
        return new Block() {
            public Material getType() {
                return blocks.getOrDefault(at, Material.AIR);
            }

            public Location getLocation() {
                return new Location(world, at.get(0), at.get(1), at.get(2));
            }

            public byte getData() {
                return (byte) (pressedUntil.getOrDefault(at, 0L) > currentTick ? 1 : 0);
            }
        };
    }

    /** Calls each registered handler whose parameter takes the event, in priority order. */
    public void callEvent(Object event) {
        for (SimpleEntry<Method, Listener> handler : handlers) {
            if (!handler.getKey().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getKey().invoke(handler.getValue(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs the command's executor, or prints the line when no plug-in took the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            // This branch also covers a known command whose executor was never set. In Bukkit a
            // plug-in command's executor defaults to its owning plug-in, and an unknown command
            // gets an unknown-command message sent to the sender rather than this printed line.
            out.println(sender.getName() + " issued server command: /" + line);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getDescription().getName().equals(name)).findFirst().orElse(null);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are scanned here. Bukkit also picks up
        // annotated non-public methods declared on the listener's own class, and it rejects a
        // handler that does not take exactly one Event.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new SimpleEntry<>(method, listener));
        }
        // Handlers are ordered only by priority. The annotation's ignoreCancelled flag is never
        // read, whereas Bukkit skips such a handler for a cancelled event.
        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    public void disablePlugin(Plugin plugin) {
        // Only onDisable runs. Bukkit's disable also cancels the plug-in's scheduled tasks and
        // unregisters its listeners and services, so here those tasks and handlers stay live.
        if (enabled.remove(plugin)) plugin.onDisable();
    }

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // The plug-in and priority arguments are ignored, and a later provider of the same service
        // replaces the earlier one. Bukkit keeps every provider and hands out the one of highest
        // priority.
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(currentTick + Math.max(delay, 1), runnable);
        tasks.add(task);
        return task;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public String getName() {
        return "CONSOLE";
    }

    private static class Task implements BukkitTask {
        final long due;
        final Runnable runnable;

        Task(long due, Runnable runnable) {
            this.due = due;
            this.runnable = runnable;
        }
    }

    /** A player who joined from the console; ops hold every permission, others none. */
    private class StandInPlayer implements Player {
        final String name;
        final UUID uuid;
        boolean op;
        Block target = block(Arrays.asList(0, 0, 0));

        StandInPlayer(String name, UUID uuid) {
            this.name = name;
            this.uuid = uuid;
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            return op;
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        /** The block the console's look verb last pointed the player at. */
        public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
            return target;
        }
    }
}
