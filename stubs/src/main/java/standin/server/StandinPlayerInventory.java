/* Stand-in for the Paper server: a player's inventory behind org.bukkit.inventory.PlayerInventory. */
package standin.server;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 41 slots: 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand. */
public class StandinPlayerInventory extends StandinInventory implements PlayerInventory {
    public static final int STORAGE = 36;
    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    /**
     * Never assigned, so the main hand is always hotbar slot 0; on a server it follows the
     * player's selected hotbar slot.
     */
    private int heldSlot;

    public StandinPlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, InventoryType.PLAYER.getDefaultTitle());
    }

    @Override
    protected int storageSize() {
        return STORAGE;
    }

    /** The held stack, or an AIR stack when the hand is empty. */
    @Override
    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldSlot));
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(CHESTPLATE);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(LEGGINGS);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(BOOTS);
    }

    @Override
    public void setHelmet(ItemStack item) {
        setItem(HELMET, item);
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
