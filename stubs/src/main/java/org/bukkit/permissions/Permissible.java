/* Stand-in for the Paper/Bukkit API (org.bukkit.permissions.Permissible): something that has permissions. */
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible {
    boolean hasPermission(String name);

    /** A new attachment owned by the plugin; permissions set on it apply to this permissible. */
    PermissionAttachment addAttachment(Plugin plugin);
}
