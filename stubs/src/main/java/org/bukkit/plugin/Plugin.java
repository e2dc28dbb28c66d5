/* Stand-in for the Paper/Bukkit API (org.bukkit.plugin.Plugin): a loaded plug-in. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    FileConfiguration getConfig();

    void saveConfig();

    InputStream getResource(String filename);

    Server getServer();

    boolean isEnabled();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
