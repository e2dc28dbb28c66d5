/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.InventoryHolder): only the members this plug-in calls. */
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
