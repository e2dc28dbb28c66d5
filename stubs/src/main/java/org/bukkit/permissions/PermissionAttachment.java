/* Stand-in for the Paper/Bukkit API (org.bukkit.permissions.PermissionAttachment): permissions a plugin sets on a permissible. */
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final Permissible permissible;
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        this.plugin = plugin;
        this.permissible = permissible;
    }

    /** Names are kept lower case, as permission checks ignore case. */
    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(), value);
    }

    public void unsetPermission(String name) {
        permissions.remove(name.toLowerCase());
    }

    /** A copy of the permissions set on this attachment. */
    public Map<String, Boolean> getPermissions() {
        return new LinkedHashMap<>(permissions);
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public Permissible getPermissible() {
        return permissible;
    }
}
