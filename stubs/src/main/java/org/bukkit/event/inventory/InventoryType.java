/* Stand-in for the Paper/Bukkit API (org.bukkit.event.inventory.InventoryType): kinds of inventory with default size and title. */
package org.bukkit.event.inventory;

/**
 * This stub holds thirteen of Bukkit's inventory types, so types such as ANVIL and BEACON are
 * absent, and SlotType lacks FUEL.
 */
public enum InventoryType {
    CHEST(27, "Chest"),
    DISPENSER(9, "Dispenser"),
    DROPPER(9, "Dropper"),
    FURNACE(3, "Furnace"),
    WORKBENCH(10, "Crafting"),
    CRAFTING(5, "Crafting"),
    BREWING(5, "Brewing"),
    PLAYER(41, "Player"),
    ENDER_CHEST(27, "Ender Chest"),
    HOPPER(5, "Item Hopper"),
    BARREL(27, "Barrel"),
    BLAST_FURNACE(3, "Blast Furnace"),
    CRAFTER(9, "Crafter");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE
    }
}
