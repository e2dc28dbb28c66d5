/* Stand-in for the Paper/Bukkit API (org.bukkit.permissions.Permission): a named permission the plug-in manager keeps. */
package org.bukkit.permissions;

public class Permission {
    private final String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
