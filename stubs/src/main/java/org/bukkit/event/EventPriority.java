/* Stand-in for the Paper/Bukkit API (org.bukkit.event.EventPriority): handlers run from NORMAL to MONITOR. */
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGH, HIGHEST, MONITOR
}
