/* Stand-in for the Paper/Bukkit API (org.bukkit.configuration.ConfigurationSection): a section of a configuration; paths use '.' between keys. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    /** Keys in insertion order; deep adds "a.b" paths of nested sections. */
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    /** True when the path has a value, here or in the defaults. */
    boolean contains(String path);

    /** True when the path has a value of its own (or a default, when defaults are copied). */
    boolean isSet(String path);

    String getName();

    String getCurrentPath();

    Object get(String path);

    Object get(String path, Object def);

    /** Sets the value; null removes the path. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    double getDouble(String path, double def);

    long getLong(String path);

    long getLong(String path, long def);

    List<?> getList(String path);

    List<?> getList(String path, List<?> def);

    List<String> getStringList(String path);

    List<Integer> getIntegerList(String path);

    List<Map<?, ?>> getMapList(String path);

    /** The section at the path, or null when the value there is no section. */
    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    Location getLocation(String path);

    Location getLocation(String path, Location def);

    ItemStack getItemStack(String path);

    ItemStack getItemStack(String path, ItemStack def);

    void addDefault(String path, Object value);
}
