/* Stand-in for the Paper/Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions): options of a file configuration. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    /** When true, defaults count as set values and are written on save. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        configuration.copyDefaultsFlag(value);
        return this;
    }
}
