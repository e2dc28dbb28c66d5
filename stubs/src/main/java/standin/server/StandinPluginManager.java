/*
 * Stand-in server: the plug-in manager. Loads plug-ins (plugin.yml from a jar in plugins/ with its own class
 * loader, or from the class path), enables and disables them, keeps registered permissions, and dispatches
 * events: every @EventHandler method (one Event parameter, any visibility, also in anonymous classes) whose
 * parameter type accepts the event runs, ordered NORMAL..MONITOR, then by registration; ignoreCancelled
 * handlers are skipped once the event is cancelled. Handlers of disabled plug-ins do not run.
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinPluginManager implements PluginManager {
    private final StandinServer server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Plugin, PluginContext> contexts = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private volatile List<Handler> sorted = List.of();
    private long registrations;

    private record Handler(Listener listener, Method method, Class<?> eventType, EventPriority priority,
                           boolean ignoreCancelled, Plugin plugin, long order) {
    }

    StandinPluginManager(StandinServer server) {
        this.server = server;
    }

    /* ---- loading ---- */

    /** Loads a plug-in jar: reads its plugin.yml, gives it its own class loader (parent: the server's). */
    public JavaPlugin loadPlugin(File jar) {
        PluginDescriptionFile description;
        try (JarFile file = new JarFile(jar)) {
            ZipEntry entry = file.getEntry("plugin.yml");
            if (entry == null) throw new IllegalArgumentException(jar + " has no plugin.yml");
            try (InputStream in = file.getInputStream(entry)) {
                description = new PluginDescriptionFile(in);
            }
            // A plain class loader whose parent is the server's, so one jar cannot see another
            // plug-in's classes, unlike Bukkit's plug-in class loaders, which look up classes
            // across loaded plug-ins.
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandinServer.class.getClassLoader());
            return load(description, loader, true);
        } catch (IOException | InvalidDescriptionException e) {
            throw new IllegalArgumentException("Could not load plugin " + jar + ": " + e.getMessage(), e);
        }
    }

    /** Loads the plug-in whose plugin.yml is on the class path (tests). */
    public JavaPlugin loadPluginFromClasspath() {
        ClassLoader loader = StandinServer.class.getClassLoader();
        URL url = loader.getResource("plugin.yml");
        if (url == null) throw new IllegalStateException("No plugin.yml on the class path");
        try (InputStream in = url.openStream()) {
            return load(new PluginDescriptionFile(in), loader, false);
        } catch (IOException | InvalidDescriptionException e) {
            throw new IllegalStateException("Could not load the plugin.yml on the class path: " + e.getMessage(), e);
        }
    }

    private synchronized JavaPlugin load(PluginDescriptionFile description, ClassLoader loader, boolean ownJar) {
        String name = description.getName();
        if (plugins.containsKey(name)) throw new IllegalStateException("A plugin named " + name + " is already loaded");
        server.print("[" + name + "] Loading " + description.getFullName());
        try {
            Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
            PluginContext context = new PluginContext(server, description, new File(server.getPluginsFolder(), name), loader, ownJar);
            JavaPlugin plugin = context.instantiate(main);
            plugins.put(name, plugin);
            contexts.put(plugin, context);
            server.registerPluginCommands(plugin);
            plugin.onLoad();
            return plugin;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create main class " + description.getMain() + " of " + name, e);
        }
    }

    /* ---- enabling ---- */

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    private synchronized PluginContext context(Plugin plugin) {
        return contexts.get(plugin);
    }

    /** Enables every loaded plug-in. */
    public void enablePlugins() {
        List<JavaPlugin> todo;
        synchronized (this) {
            todo = new ArrayList<>(plugins.values());
        }
        // Enabled in the order they were loaded; nothing here orders plug-ins by depend or
        // softdepend, as Bukkit does when it loads a plugins folder.
        todo.forEach(this::enablePlugin);
    }

    public void enablePlugin(Plugin plugin) {
        PluginContext c = context(plugin);
        if (c == null || c.isEnabled()) return;
        server.print("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
        c.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            server.report("Error occurred while enabling " + plugin.getDescription().getFullName(), e);
            disablePlugin(plugin);
        }
    }

    /** Calls onDisable, cancels the plug-in's tasks and drops its event handlers. */
    @Override
    public void disablePlugin(Plugin plugin) {
        PluginContext c = context(plugin);
        if (c == null || !c.isEnabled()) return;
        server.print("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
        c.setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            server.report("Error occurred while disabling " + plugin.getDescription().getFullName(), e);
        }
        server.getScheduler().cancelTasks(plugin);
        synchronized (this) {
            handlers.removeIf(h -> h.plugin == plugin);
            resort();
        }
    }

    /** Disables every plug-in, last loaded first. */
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) disablePlugin(all[i]);
    }

    /* ---- events ---- */

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Throws IllegalStateException here, while Bukkit throws its own
        // IllegalPluginAccessException for a plug-in that is not enabled.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<String> seen = new HashSet<>();
        List<Handler> found = new ArrayList<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler eh = m.getAnnotation(EventHandler.class);
                if (eh == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1) continue;
                Class<?> type = m.getParameterTypes()[0];
                if (!Event.class.isAssignableFrom(type)) {
                    server.print("[" + plugin.getName() + "] [WARNING] " + m + " has no Event parameter and is ignored");
                    continue;
                }
                if (!seen.add(m.getName() + "(" + type.getName() + ")")) continue; // overridden in a subclass
                m.setAccessible(true);
                found.add(new Handler(listener, m, type, eh.priority(), eh.ignoreCancelled(), plugin, 0));
            }
        }
        synchronized (this) {
            for (Handler h : found) {
                handlers.add(new Handler(h.listener, h.method, h.eventType, h.priority, h.ignoreCancelled, plugin, registrations++));
            }
            resort();
        }
    }

    private void resort() {
        List<Handler> copy = new ArrayList<>(handlers);
        copy.sort(Comparator.comparing((Handler h) -> h.priority).thenComparingLong(h -> h.order));
        sorted = List.copyOf(copy);
    }

    /**
     * No thread check is made here, while Bukkit throws IllegalStateException when an asynchronous
     * event is called from the main thread or a synchronous one from another thread.
     */
    @Override
    public void callEvent(Event event) {
        for (Handler h : sorted) {
            // Any handler whose parameter type is a supertype of the event runs here, while Bukkit
            // dispatches through each event's handler list and refuses to register a parameter
            // type that has none.
            if (!h.eventType.isInstance(event) || !h.plugin.isEnabled()) continue;
            if (h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                server.report("Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                server.report("Could not call " + h.method, e);
            }
        }
    }

    /* ---- permissions ---- */

    @Override
    public synchronized Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    @Override
    public synchronized void addPermission(Permission permission) {
        String key = permission.getName().toLowerCase();
        if (permissions.containsKey(key)) throw new IllegalArgumentException("The permission " + key + " is already defined!");
        permissions.put(key, permission);
    }

    @Override
    public synchronized Set<Permission> getPermissions() {
        return new LinkedHashSet<>(permissions.values());
    }
}
