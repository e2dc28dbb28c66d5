/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.CraftingInventory): only the members this plug-in calls. */
package org.bukkit.inventory;

/** Slot 0 is the result, slots 1.. the crafting grid. */
public interface CraftingInventory extends Inventory {
    ItemStack[] getMatrix();

    void setMatrix(ItemStack[] contents);
}
