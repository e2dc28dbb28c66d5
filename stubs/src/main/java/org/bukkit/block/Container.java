/* Stand-in for the Paper/Bukkit API (org.bukkit.block.Container): only the members this plug-in calls. */
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Container extends BlockState, InventoryHolder {
}
