/* Stand-in for the Paper/Bukkit API (org.bukkit.Keyed): only the members this plug-in calls. */
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
