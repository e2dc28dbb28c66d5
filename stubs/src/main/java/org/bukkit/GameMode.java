/* Stand-in for the Paper/Bukkit API (org.bukkit.GameMode): only the members this plug-in calls. */
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
