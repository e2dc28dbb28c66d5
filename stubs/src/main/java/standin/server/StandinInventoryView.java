/* Stand-in for the Paper server: an open window behind org.bukkit.inventory.InventoryView. */
package standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Raw slots 0 .. top size - 1 are the top inventory. When the bottom is a player's inventory, the
 * next 27 raw slots are its storage slots 9-35 and the 9 after them its hotbar 0-8. The player's
 * own view (top of type CRAFTING) is laid out like the game's: 0 result, 1-4 grid, 5-8 helmet to
 * boots, 9-35 storage, 36-44 hotbar, 45 off hand.
 */
public class StandinInventoryView implements InventoryView {
    private final Player player;
    private final Inventory top;
    private final Inventory bottom;
    private final String title;
    private ItemStack cursor;

    /** Takes the title from the top inventory (its createInventory title, or the type's default). */
    public StandinInventoryView(Player player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
        this.title = titleOf(top);
    }

    public static String titleOf(Inventory inventory) {
        return inventory instanceof StandinInventory ? ((StandinInventory) inventory).getTitle() : inventory.getType().getDefaultTitle();
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return top.getType();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    private boolean ownView() {
        return top.getType() == InventoryType.CRAFTING && bottom instanceof PlayerInventory;
    }

    @Override
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) return rawSlot;
        if (ownView()) {
            if (rawSlot <= 8) return 39 - (rawSlot - 5);
            if (rawSlot <= 35) return rawSlot;
            if (rawSlot <= 44) return rawSlot - 36;
            return 40;
        }
        int slot = rawSlot - top.getSize();
        if (bottom instanceof PlayerInventory) {
            if (slot < 27) return slot + 9;
            if (slot < 36) return slot - 27;
        }
        return slot;
    }

    private InventoryType.SlotType getSlotType(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        if (inv == null) return InventoryType.SlotType.OUTSIDE;
        int slot = convertSlot(rawSlot);
        if (inv == top && top instanceof CraftingInventory) {
            return slot == 0 ? InventoryType.SlotType.RESULT : InventoryType.SlotType.CRAFTING;
        }
        if (inv == bottom && ownView() && rawSlot <= 8) return InventoryType.SlotType.ARMOR;
        if (inv == bottom && bottom instanceof PlayerInventory && slot < 9) return InventoryType.SlotType.QUICKBAR;
        return InventoryType.SlotType.CONTAINER;
    }

    @Override
    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    private void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        if (inv != null) inv.setItem(convertSlot(rawSlot), item);
    }

    /** Top slots plus the bottom's 36 storage slots (all its slots if it is no player inventory); 46 for the own view. */
    private int countSlots() {
        if (ownView()) return 46;
        return top.getSize() + (bottom == null ? 0 : bottom instanceof PlayerInventory ? 36 : bottom.getSize());
    }

    /**
     * The event for a left click on a raw slot (-999 for outside the window), with the action it
     * would have: it picks the stack up or puts the cursor's stack down. Fire it, then call
     * applyClick.
     */
    public InventoryClickEvent click(int rawSlot) {
        ItemStack item = getItem(rawSlot);
        InventoryAction action;
        if (getInventory(rawSlot) == null) action = InventoryAction.NOTHING;
        else if (item != null && cursor == null) action = InventoryAction.PICKUP_ALL;
        else if (item == null && cursor != null) action = InventoryAction.PLACE_ALL;
        else if (item != null) action = InventoryAction.SWAP_WITH_CURSOR;
        else action = InventoryAction.NOTHING;
        return new InventoryClickEvent(this, getSlotType(rawSlot), rawSlot, ClickType.LEFT, action);
    }

    /** Does what a not-cancelled click does to the slots and the cursor (the actions click() produces). */
    public void applyClick(InventoryClickEvent event) {
        if (event.isCancelled()) return;
        int raw = event.getRawSlot();
        ItemStack item = getItem(raw);
        switch (event.getAction()) {
            case PICKUP_ALL -> {
                cursor = item;
                setItem(raw, null);
            }
            case PLACE_ALL -> {
                setItem(raw, cursor);
                cursor = null;
            }
            case SWAP_WITH_CURSOR -> {
                setItem(raw, cursor);
                cursor = item;
            }
            default -> {
            }
        }
    }
}
