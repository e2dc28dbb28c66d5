/* Stand-in for the Paper/Bukkit API (org.bukkit.block.DoubleChest): the holder of the inventory of two connected chests. */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.server.StandinDoubleChestInventory;

public class DoubleChest implements InventoryHolder {
    private final Chest left;
    private final Chest right;
    private final Inventory inventory;

    /**
     * Built here from the two chests, unlike Bukkit, whose DoubleChest constructor takes the
     * DoubleChestInventory itself.
     */
    public DoubleChest(Chest left, Chest right) {
        this.left = left;
        this.right = right;
        this.inventory = new StandinDoubleChestInventory(this, left.getBlockInventory(), right.getBlockInventory());
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public InventoryHolder getLeftSide() {
        return left;
    }

    public InventoryHolder getRightSide() {
        return right;
    }
}
