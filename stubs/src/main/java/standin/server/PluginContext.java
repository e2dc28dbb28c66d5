/*
 * Stand-in server: what the server knows about one loaded plug-in (description, data folder, class loader,
 * enabled flag). JavaPlugin's constructor takes it from takePending(), set while the server creates the main class.
 */
package standin.server;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginContext {
    private static final ThreadLocal<PluginContext> PENDING = new ThreadLocal<>();

    private final StandinServer server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final ClassLoader loader;
    private final boolean ownJar;
    private volatile boolean enabled;

    /** ownJar: resources come only from the loader's own jar (a jar in plugins/), not from its parents. */
    PluginContext(StandinServer server, PluginDescriptionFile description, File dataFolder, ClassLoader loader, boolean ownJar) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.ownJar = ownJar;
    }

    /** The context of the plug-in being created on this thread (once), or null. */
    public static PluginContext takePending() {
        PluginContext c = PENDING.get();
        PENDING.remove();
        return c;
    }

    JavaPlugin instantiate(Class<? extends JavaPlugin> mainClass) throws ReflectiveOperationException {
        PENDING.set(this);
        try {
            Constructor<? extends JavaPlugin> ctor = mainClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } finally {
            PENDING.remove();
        }
    }

    public StandinServer getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public URL findResource(String name) {
        return ownJar && loader instanceof URLClassLoader u ? u.findResource(name) : loader.getResource(name);
    }
}
