/* Stand-in for the Paper/Bukkit API (org.bukkit.block.Chest): only the members this plug-in calls. */
package org.bukkit.block;

public interface Chest extends Container {
}
