/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.InventoryView): only the members this plug-in calls. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * An open window: the top inventory (raw slots 0 .. top size - 1) above the player's own inventory
 * (the raw slots after that: 27 storage slots, then the 9 hotbar slots).
 */
public interface InventoryView {
    Inventory getTopInventory();

    HumanEntity getPlayer();

    InventoryType getType();

    String getTitle();

    /** The inventory a raw slot belongs to, null for a click outside the window. */
    Inventory getInventory(int rawSlot);

    /** The raw slot as a slot of the inventory it belongs to. */
    int convertSlot(int rawSlot);

    ItemStack getItem(int rawSlot);
}
