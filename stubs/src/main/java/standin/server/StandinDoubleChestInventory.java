/* Stand-in server: the inventory of a double chest, slots 0-26 in the left chest and 27-53 in the right one. */
package standin.server;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandinDoubleChestInventory implements Inventory {
    private final InventoryHolder holder;
    private final Inventory left;
    private final Inventory right;

    public StandinDoubleChestInventory(InventoryHolder holder, Inventory left, Inventory right) {
        this.holder = holder;
        this.left = left;
        this.right = right;
    }

    private Inventory half(int index) {
        return index < left.getSize() ? left : right;
    }

    @Override
    public int getSize() {
        return left.getSize() + right.getSize();
    }

    @Override
    public ItemStack getItem(int index) {
        return half(index).getItem(index % left.getSize());
    }

    @Override
    public void setItem(int index, ItemStack item) {
        half(index).setItem(index % left.getSize(), item);
    }

    /** Fills the left chest first; what does not fit goes to the right one. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        // The left half takes all it can before the right is tried, whereas the server first tops
        // up partial stacks in both halves and only then fills empty slots.
        for (Map.Entry<Integer, ItemStack> rest : left.addItem(items).entrySet()) {
            right.addItem(rest.getValue()).values().forEach(item -> leftover.put(rest.getKey(), item));
        }
        return leftover;
    }

    @Override
    public void remove(ItemStack item) {
        left.remove(item);
        right.remove(item);
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[getSize()];
        for (int i = 0; i < contents.length; i++) contents[i] = getItem(i);
        return contents;
    }

    @Override
    public ItemStack[] getStorageContents() {
        return getContents();
    }

    @Override
    public void clear() {
        left.clear();
        right.clear();
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public InventoryType getType() {
        return InventoryType.CHEST;
    }
}
