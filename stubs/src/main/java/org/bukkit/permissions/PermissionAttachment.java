/* Stand-in for the Paper/Bukkit API (org.bukkit.permissions.PermissionAttachment): permissions a plugin sets on a permissible. */
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    /** The stand-in keeps neither the plugin nor the permissible (nothing asks for them). */
    public PermissionAttachment(Plugin plugin, Permissible permissible) {
    }

    /** Names are kept lower case, as permission checks ignore case. */
    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(), value);
    }

    /** A copy of the permissions set on this attachment. */
    public Map<String, Boolean> getPermissions() {
        return new LinkedHashMap<>(permissions);
    }
}
