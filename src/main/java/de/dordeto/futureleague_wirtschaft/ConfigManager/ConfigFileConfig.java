/*
 * Wraps the plugin's main config.yml. On first start it fills in defaults for the database
 * connection, a counter, the PvP world name, a standard effect duration and a mine spawn location,
 * and writes them out; otherwise it reloads the file. It works on the plugin's own getConfig()
 * object, so anything using that object reads and writes the same values. The setters save to disk
 * on every call.
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigFileConfig {

    private File file;

    /**
     * Written as standardEffectDuration only when config.yml is first created.
     */
    private final int effectDuration = 3;

    private final FileConfiguration config;

    private FutureLeagueWirtschaft plugin;

    public ConfigFileConfig(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        file = new File(wirtschaftsPlugin.getDataFolder(), "config.yml");
        config = wirtschaftsPlugin.getConfig();
        load();
    }

    public void load() {
        if (!file.exists()) {
            // With copyDefaults on, the addDefault values below are written into the file by
            // save().
            config.options().copyDefaults(true);
            Location loc = new Location(Bukkit.getWorld("mine"), 0, 0, 0);
            //Datenbank
            config.addDefault(ConfigFilePath.DATABASE_DB.getPath(), "DB");
            config.addDefault(ConfigFilePath.DATABASE_HOST.getPath(), "X.XX.X");
            config.addDefault(ConfigFilePath.DATABASE_PORT.getPath(), "3306");
            config.addDefault(ConfigFilePath.DATABASE_USER.getPath(), "User");
            config.addDefault(ConfigFilePath.DATABASE_PASSWORD.getPath(), "PW");
            //Counter
            config.addDefault("counter", 0);
            //PVP-World
            config.addDefault("pvpWorld", "pvp");
            //Effect-Duration
            config.addDefault("standardEffectDuration", effectDuration);
            //mine
            config.addDefault("minespawn", loc);
            save();
        } else {
            // Only this branch reads an existing file. An unreadable or malformed file throws and
            // aborts construction, and defaults added later in code never reach a file that
            // already exists.
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void save() {
        try {
            // Failures are only printed, so a value changed by a setter stays changed in memory
            // even when the file was not written.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getIntValue(String path) {
        return config.getInt(path);
    }

    public String getStringValue(String path) {
        return config.getString(path);
    }

    public Location getLocation(String path) {
        return config.getLocation(path);
    }

    public void setLocation(String path, Location userLoc) {
        config.set(path, userLoc);
        save();
    }

    public void setInt(String path, int number) {
        config.set(path, number);
        save();
    }

}
