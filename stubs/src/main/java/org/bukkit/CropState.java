/* Stand-in for the Paper/Bukkit API (org.bukkit.CropState): only the members this plug-in calls. */
package org.bukkit;

public enum CropState {
    SEEDED, GERMINATED, VERY_SMALL, SMALL, MEDIUM, TALL, VERY_TALL, RIPE
}
