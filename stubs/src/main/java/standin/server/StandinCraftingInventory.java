/* Stand-in for the Paper server: a crafting grid behind org.bukkit.inventory.CraftingInventory (for CraftItemEvent). */
package standin.server;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slot 0 is the result, slots 1..9 (workbench) or 1..4 (the player's own grid) the matrix. */
public class StandinCraftingInventory extends StandinInventory implements CraftingInventory {
    /** matrixSize 9 gives a WORKBENCH, 4 the player's CRAFTING grid. */
    public StandinCraftingInventory(InventoryHolder holder, int matrixSize) {
        super(holder, matrixSize == 4 ? InventoryType.CRAFTING : InventoryType.WORKBENCH, matrixSize + 1, "Crafting");
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 0; i < matrix.length; i++) matrix[i] = getItem(i + 1);
        return matrix;
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        if (contents.length > getSize() - 1) throw new IllegalArgumentException("Invalid inventory size; expected " + (getSize() - 1) + " or less");
        for (int i = 0; i < getSize() - 1; i++) setItem(i + 1, i < contents.length ? contents[i] : null);
    }
}
