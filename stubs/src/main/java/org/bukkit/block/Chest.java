/* Stand-in for the Paper/Bukkit API (org.bukkit.block.Chest): only the members this plug-in calls. */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends Container {
    /** This chest's own 27 slots, also when it is one half of a double chest. */
    Inventory getBlockInventory();
}
