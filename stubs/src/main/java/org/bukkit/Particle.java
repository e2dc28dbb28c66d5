/* Stand-in for the Paper/Bukkit API (org.bukkit.Particle): only the particles this plug-in uses. */
package org.bukkit;

public enum Particle {
    ENCHANT, EXPLOSION, FLAME, PORTAL
}
