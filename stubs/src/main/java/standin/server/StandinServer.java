/*
 * Stand-in for the Paper server behind the API: one object per server folder (plugins/ under it). It keeps worlds,
 * online players, commands (from plugin.yml, plus server commands such as the LuckPerms stand-in's "lp"), the
 * plug-in manager, the scheduler (advanced by tick()) and the console. Everything shown to the console or to
 * players goes through print(): one line on stdout, also kept in output() for tests. Exceptions the server
 * catches (in tasks, event handlers, commands) are printed and kept in errors().
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;

public class StandinServer implements Server {
    public static final String NAME = "standin";
    public static final String UNKNOWN_COMMAND = "Unknown command. Type \"/help\" for help.";

    private final File root;
    private final File pluginsFolder;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
    private final Logger logger;
    private final StandinPluginManager pluginManager;
    private final StandinScheduler scheduler;
    private final StandinConsole console;
    private final Map<String, World> worlds = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, StandinPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, String> knownNames = new ConcurrentHashMap<>();
    private final Map<UUID, Location> lastLocations = new ConcurrentHashMap<>();
    private final Map<String, Command> commands = Collections.synchronizedMap(new LinkedHashMap<>());
    private int nextPort = 50000;

    /** A server on the folder (created if missing); it becomes Bukkit's server and registers the LuckPerms stand-in. */
    public StandinServer(File root) {
        this.root = root;
        this.pluginsFolder = new File(root, "plugins");
        pluginsFolder.mkdirs();
        this.logger = createLogger("");
        this.pluginManager = new StandinPluginManager(this);
        this.scheduler = new StandinScheduler(this);
        this.console = new StandinConsole(this);
        Bukkit.setServer(this);
        standin.luckperms.StandinLuckPerms.register(this);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /* ---- output ---- */

    /** One output line: printed on stdout and kept for output(). */
    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Every line printed so far (a copy). */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    /** Every exception the server caught in tasks, event handlers and commands (a copy). */
    public List<Throwable> errors() {
        synchronized (errors) {
            return new ArrayList<>(errors);
        }
    }

    /** Prints a caught exception (message line here, stack trace on stderr) and keeps it in errors(). */
    public void report(String what, Throwable e) {
        errors.add(e);
        print("[SEVERE] " + what + ": " + e);
        e.printStackTrace();
    }

    /** A logger whose records are printed as "[LEVEL] prefix message" ("prefix message" for INFO). */
    public Logger createLogger(String prefix) {
        Logger l = Logger.getAnonymousLogger();
        l.setUseParentHandlers(false);
        l.setLevel(Level.INFO);
        SimpleFormatter formatter = new SimpleFormatter();
        l.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (!isLoggable(r)) return;
                String level = r.getLevel() == Level.INFO ? "" : "[" + r.getLevel().getName() + "] ";
                Throwable t = r.getThrown();
                print(level + prefix + formatter.formatMessage(r) + (t != null ? ": " + t : ""));
                if (t != null) t.printStackTrace();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return l;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public StandinPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandinScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandinConsole getConsoleSender() {
        return console;
    }

    /* ---- plug-ins ---- */

    public Plugin loadPlugin(File jar) {
        return pluginManager.loadPlugin(jar);
    }

    public Plugin loadPluginFromClasspath() {
        return pluginManager.loadPluginFromClasspath();
    }

    /** Loads every plugins/*.jar (in name order). */
    public List<Plugin> loadPlugins() {
        List<Plugin> loaded = new ArrayList<>();
        File[] jars = pluginsFolder.listFiles(f -> f.isFile() && f.getName().endsWith(".jar"));
        if (jars == null) return loaded;
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                loaded.add(loadPlugin(jar));
            } catch (RuntimeException e) {
                report("Could not load " + jar, e);
            }
        }
        return loaded;
    }

    public void enablePlugins() {
        pluginManager.enablePlugins();
    }

    public void disablePlugins() {
        pluginManager.disablePlugins();
    }

    /** Disables the plug-ins and stops the scheduler. */
    public void stop() {
        disablePlugins();
        scheduler.shutdown();
    }

    /* ---- ticks ---- */

    /** One server tick: runs the sync tasks that are due. */
    public void tick() {
        scheduler.tick();
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) tick();
    }

    /* ---- worlds ---- */

    /** Makes and loads a flat world in the folder root/name (or returns the loaded one); fires WorldLoadEvent. */
    public StandinWorld createWorld(String name) {
        World existing = getWorld(name);
        if (existing instanceof StandinWorld w) return w;
        StandinWorld world = new StandinWorld(this, name, new File(root, name));
        worlds.put(name.toLowerCase(), world);
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    /** The world of the creator's name (flat, whatever environment is asked for). */
    @Override
    public World createWorld(WorldCreator creator) {
        return createWorld(creator.name());
    }

    @Override
    public World getWorld(String name) {
        return name == null ? null : worlds.get(name.toLowerCase());
    }

    @Override
    public List<World> getWorlds() {
        synchronized (worlds) {
            return new ArrayList<>(worlds.values());
        }
    }

    /** Unloads the world unless a player is in it; save is ignored (worlds live in memory). */
    @Override
    public boolean unloadWorld(World world, boolean save) {
        if (world == null || getWorld(world.getName()) != world) return false;
        for (Player p : getOnlinePlayers()) {
            if (p.getWorld() == world) return false;
        }
        worlds.remove(world.getName().toLowerCase());
        return true;
    }

    /* ---- players ---- */

    /**
     * A player joins (address like "1.2.3.4"; null means "127.0.0.1"): UUID from the name as in offline mode,
     * at the last location of a former visit or the first world's spawn; fires PlayerJoinEvent.
     */
    public StandinPlayer join(String name, String address) {
        Player old = getPlayerExact(name);
        if (old != null) quit(old);
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        String ip = address == null ? "127.0.0.1" : address;
        InetSocketAddress socket;
        try {
            socket = new InetSocketAddress(InetAddress.getByAddress(ip, InetAddress.getByName(ip).getAddress()), nextPort++);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not an address: " + ip, e);
        }
        Location location = lastLocations.get(uuid);
        if (location == null || location.getWorld() == null || getWorld(location.getWorld().getName()) == null) {
            List<World> all = getWorlds();
            location = all.isEmpty() ? null : all.get(0).getSpawnLocation();
        }
        StandinPlayer player = new StandinPlayer(this, name, uuid, socket, location);
        player.playedBefore = knownNames.containsKey(uuid);
        players.put(uuid, player);
        knownNames.put(uuid, name);
        print(name + " joined the game (" + ip + ")");
        pluginManager.callEvent(new PlayerJoinEvent(player, "§e" + name + " joined the game"));
        return player;
    }

    /** The player leaves: fires PlayerQuitEvent, then the player is no longer online. */
    public void quit(Player player) {
        if (players.get(player.getUniqueId()) != player) return;
        pluginManager.callEvent(new PlayerQuitEvent(player, "§e" + player.getName() + " left the game"));
        Location location = player.getLocation();
        if (location != null) lastLocations.put(player.getUniqueId(), location);
        players.remove(player.getUniqueId());
        print(player.getName() + " left the game");
    }

    /**
     * The player chats: AsyncPlayerChatEvent runs on an async thread (this waits for it); unless cancelled, the
     * line String.format(format, name, message) is printed and sent to the recipients.
     */
    public void chat(Player player, String message) {
        Set<Player> recipients = new LinkedHashSet<>(getOnlinePlayers());
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, recipients);
        try {
            scheduler.runAsync(() -> pluginManager.callEvent(event)).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            report("Chat event failed", e.getCause());
            return;
        }
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), player.getName(), event.getMessage());
        print(line);
        for (Player r : event.getRecipients()) r.sendMessage(line);
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        String lower = name.toLowerCase();
        Player best = null;
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(lower) && (best == null || p.getName().length() < best.getName().length())) best = p;
        }
        return best;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** Online players in join order (a copy). */
    @Override
    public List<StandinPlayer> getOnlinePlayers() {
        synchronized (players) {
            return List.copyOf(players.values());
        }
    }

    /** The online player, else an offline player with the offline-mode UUID of the name. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null) return online;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return offlinePlayer(uuid, knownNames.getOrDefault(uuid, name));
    }

    /** The online player, else an offline player (name null when it never joined). */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : offlinePlayer(id, knownNames.get(id));
    }

    private OfflinePlayer offlinePlayer(UUID uuid, String name) {
        return new StandinOfflinePlayer(uuid, name, knownNames.containsKey(uuid));
    }

    /* ---- commands ---- */

    /** Registers the commands of the plug-in's plugin.yml (usage and aliases). */
    void registerPluginCommands(Plugin plugin) {
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
            Map<String, Object> s = e.getValue();
            PluginCommand command = new PluginCommand(e.getKey(), plugin);
            if (s.get("usage") != null) command.setUsage(String.valueOf(s.get("usage")));
            List<String> labels = new ArrayList<>(List.of(e.getKey()));
            if (s.get("aliases") instanceof List<?> l) l.forEach(a -> labels.add(String.valueOf(a)));
            register(command, plugin.getName().toLowerCase(), labels);
        }
    }

    /** Adds a server command (no plug-in), e.g. the LuckPerms stand-in's "lp". */
    public void registerCommand(String name, CommandExecutor executor) {
        PluginCommand command = new PluginCommand(name, null);
        command.setExecutor(executor);
        register(command, NAME, List.of(name));
    }

    private void register(Command command, String prefix, List<String> labels) {
        for (String label : labels) {
            commands.putIfAbsent(label.toLowerCase(), command);
            commands.put(prefix + ":" + label.toLowerCase(), command);
        }
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase()) instanceof PluginCommand pc ? pc : null;
    }

    /**
     * What a sender types (the line without '/'; a leading '/' is ignored). For players PlayerCommandPreprocessEvent
     * ("/" + line) runs first and a cancelled one stops the command.
     */
    public boolean performCommand(CommandSender sender, String line) {
        if (line.startsWith("/")) line = line.substring(1);
        if (sender instanceof Player player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, "/" + line);
            pluginManager.callEvent(event);
            if (event.isCancelled()) return true;
            line = event.getMessage().startsWith("/") ? event.getMessage().substring(1) : event.getMessage();
        }
        return dispatchCommand(sender, line);
    }

    /** Runs the command; unknown ones answer "Unknown command..."; an exception tells the sender an internal error happened. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage(UNKNOWN_COMMAND);
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            report("Unhandled exception executing '" + commandLine + "' for " + sender.getName(), e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /* ---- things the API creates ---- */

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandinInventory(owner, size, title);
    }

    @Override
    public BlockData createBlockData(String data) {
        return StandinBlockData.parse(data);
    }
}
