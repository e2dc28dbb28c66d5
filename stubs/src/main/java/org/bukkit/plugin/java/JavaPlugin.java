/*
 * Stand-in for the Paper/Bukkit API (org.bukkit.plugin.java.JavaPlugin): base class of a plug-in's main class.
 * The stand-in server creates it (StandinServer.loadPlugin / loadPluginFromClasspath); the constructor picks up
 * what the server knows about the plug-in (standin.server.PluginContext). Data folder plugins/<name>/,
 * config.yml there (one FileConfiguration per plug-in), resources from the plug-in's jar or class path.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.server.PluginContext;

public abstract class JavaPlugin implements Plugin {
    private final PluginContext context;
    private final Logger logger;
    private FileConfiguration config;

    public JavaPlugin() {
        context = PluginContext.takePending();
        if (context == null) throw new IllegalStateException("A JavaPlugin is created by the server (StandinServer.loadPlugin)");
        logger = context.getServer().createLogger("[" + context.getDescription().getName() + "] ");
    }

    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final String getName() {
        return context.getDescription().getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return context.getDescription();
    }

    @Override
    public final File getDataFolder() {
        return context.getDataFolder();
    }

    public final Server getServer() {
        return context.getServer();
    }

    @Override
    public final boolean isEnabled() {
        return context.isEnabled();
    }

    public Logger getLogger() {
        return logger;
    }

    private File configFile() {
        return new File(getDataFolder(), "config.yml");
    }

    public FileConfiguration getConfig() {
        // Only the config.yml in the data folder is read. Bukkit's reloadConfig also sets the
        // config.yml bundled in the plug-in as defaults, but no defaults are set here, so a key
        // missing from the file reads as absent.
        if (config == null) config = YamlConfiguration.loadConfiguration(configFile());
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile(), e);
        }
    }

    public InputStream getResource(String filename) {
        if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
        URL url = context.findResource(filename);
        if (url == null) return null;
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource of the plug-in into the data folder; an existing file is kept unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        File out = new File(getDataFolder(), resourcePath);
        try (in) {
            out.getParentFile().mkdirs();
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    /** The command of this plug-in with that name or alias (from plugin.yml), else null. */
    public PluginCommand getCommand(String name) {
        String label = name.toLowerCase();
        PluginCommand command = getServer().getPluginCommand(label);
        if (command == null || command.getPlugin() != this) {
            command = getServer().getPluginCommand(getName().toLowerCase() + ":" + label);
        }
        return command != null && command.getPlugin() == this ? command : null;
    }
}
