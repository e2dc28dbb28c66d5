/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.Inventory): only the members this plug-in calls. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    /** The stack in the slot (changes to it show in the inventory), or null when the slot is empty. */
    ItemStack getItem(int index);

    /** Stores a copy of the stack; null or AIR empties the slot. */
    void setItem(int index, ItemStack item);

    /** Fills similar stacks first, then empty slots; returns what did not fit, keyed by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    /** Empties every slot whose stack equals the given one (type, meta and amount). */
    void remove(ItemStack item);

    ItemStack[] getContents();

    /** The slots items are stored in (for a player's inventory the 36 without armor and off hand). */
    ItemStack[] getStorageContents();

    void clear();

    InventoryHolder getHolder();

    InventoryType getType();
}
