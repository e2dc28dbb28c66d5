/* Stand-in for the Paper/Bukkit API (org.bukkit.plugin.PluginManager): plug-ins, events and permissions. */
package org.bukkit.plugin;

import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);

    /** Registers every @EventHandler method of the listener for the plugin. */
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    Permission getPermission(String name);

    /** Throws IllegalArgumentException when a permission of that name is already registered. */
    void addPermission(Permission permission);

    Set<Permission> getPermissions();
}
