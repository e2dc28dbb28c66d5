/* Stand-in for the Paper server: an inventory in memory (chests, GUIs from Bukkit.createInventory, ender chests). */
package standin.server;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * setItem/addItem store copies; getItem and getContents hand out the stored stacks, so changing
 * one (e.g. setAmount) changes the inventory, as on a server. Empty slots read as null.
 */
public class StandinInventory implements Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] slots;

    /** A chest-like inventory; size must be a multiple of 9 from 9 to 54. */
    public StandinInventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, checkChestSize(size), title);
    }

    /** An inventory of the type's default size and title (e.g. FURNACE for a furnace block, ENDER_CHEST). */
    public StandinInventory(InventoryHolder holder, InventoryType type) {
        this(holder, type, type.getDefaultSize(), type.getDefaultTitle());
    }

    public StandinInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title == null ? type.getDefaultTitle() : title;
        this.slots = new ItemStack[size];
    }

    private static int checkChestSize(int size) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return size;
    }

    /** The title a view of this inventory shows (not part of the API's Inventory). */
    public String getTitle() {
        return title;
    }

    /** Slots that addItem uses (all here; the player's 36 storage slots in StandinPlayerInventory). */
    protected int storageSize() {
        return slots.length;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = slots[index];
        if (item != null && isEmpty(item)) {
            slots[index] = null;
            return null;
        }
        return item;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || isEmpty(item) ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            int left = item.getAmount();
            int max = item.getMaxStackSize();
            for (int s = 0; s < storageSize() && left > 0; s++) {
                ItemStack there = getItem(s);
                if (there != null && there.isSimilar(item) && there.getAmount() < max) {
                    int move = Math.min(left, max - there.getAmount());
                    there.setAmount(there.getAmount() + move);
                    left -= move;
                }
            }
            for (int s = 0; s < storageSize() && left > 0; s++) {
                if (getItem(s) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(left, max));
                    slots[s] = put;
                    left -= put.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public void remove(ItemStack item) {
        for (int s = 0; s < slots.length; s++) {
            if (item != null && item.equals(getItem(s))) slots[s] = null;
        }
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[slots.length];
        for (int s = 0; s < slots.length; s++) copy[s] = getItem(s);
        return copy;
    }

    @Override
    public ItemStack[] getStorageContents() {
        return java.util.Arrays.copyOf(getContents(), storageSize());
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    /** One line listing the filled slots, e.g. "11: GREEN_WOOL x 1 \"ja, Region kaufen\"", for printing what a player sees. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < slots.length; s++) {
            ItemStack item = getItem(s);
            if (item == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(s).append(": ").append(item.getType().name()).append(" x ").append(item.getAmount());
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                sb.append(" \"").append(item.getItemMeta().getDisplayName()).append("\"");
            }
        }
        return sb.length() == 0 ? "(empty)" : sb.toString();
    }

    private static boolean isEmpty(ItemStack item) {
        return item.getAmount() <= 0 || item.getType().isAir();
    }
}
