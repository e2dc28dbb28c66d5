/* Stand-in for the Paper/Bukkit API (org.bukkit.configuration.ConfigurationSection): a section of a configuration; paths use '.' between keys. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    /** Keys in insertion order; deep adds "a.b" paths of nested sections. */
    Set<String> getKeys(boolean deep);

    Object get(String path);

    /** Sets the value; null removes the path. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    String getString(String path);

    int getInt(String path);

    boolean getBoolean(String path);

    double getDouble(String path);

    /** Strings and primitive wrappers of the list at the path as strings; empty when there is none. */
    List<String> getStringList(String path);

    /** The section at the path, or null when the value there is no section. */
    ConfigurationSection getConfigurationSection(String path);

    Location getLocation(String path);

    ItemStack getItemStack(String path);
}
