/* Stand-in for the Paper/Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a slot of an open view. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;

    /** slot is the raw slot of the view (-999 for a click outside the window). */
    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
        this.action = action;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot number within the clicked inventory. */
    public int getSlot() {
        return getView().convertSlot(rawSlot);
    }

    /** The top inventory for raw slots below its size, the bottom one above, null outside. */
    public Inventory getClickedInventory() {
        return getView().getInventory(rawSlot);
    }

    /** The stack in the clicked slot, null if empty or outside. */
    public ItemStack getCurrentItem() {
        if (slotType == InventoryType.SlotType.OUTSIDE || rawSlot < 0) return null;
        return getView().getItem(rawSlot);
    }

    public InventoryAction getAction() {
        return action;
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }
}
