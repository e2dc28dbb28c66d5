/* Stand-in for the Paper/Bukkit API (org.bukkit.event.inventory.InventoryAction): what a click would do. */
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PLACE_ALL, SWAP_WITH_CURSOR
}
