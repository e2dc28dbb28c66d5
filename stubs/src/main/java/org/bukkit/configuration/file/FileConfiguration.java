/* Stand-in for the Paper/Bukkit API (org.bukkit.configuration.file.FileConfiguration): a configuration read from and written to a file (UTF-8). */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private final FileConfigurationOptions options = new FileConfigurationOptions(this);

    public FileConfigurationOptions options() {
        return options;
    }

    void copyDefaultsFlag(boolean value) {
        copyDefaults = value;
    }

    public void save(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    /** The whole configuration as text (defaults included when copyDefaults is on). */
    public abstract String saveToString();

    /** Replaces the values with those in the text. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
