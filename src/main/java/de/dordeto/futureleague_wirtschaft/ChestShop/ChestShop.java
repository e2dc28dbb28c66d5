/*
 * Holds one shop's owner, chest location, item template, per-item price and a mutable set of staff
 * UUIDs. It decides who may manage the shop and whether the chest still holds enough of the item.
 * canSell reads the chest's live inventory on every call, so nothing about stock is cached here.
 */
package de.dordeto.futureleague_wirtschaft.ChestShop;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChestShop {
    private final UUID owner;
    private final Location chestLocation;
    private final ItemStack item;
    private final double pricePerItem;
    private final Set<UUID> staff;

    public ChestShop(UUID owner, Location chestLocation, ItemStack item, double pricePerItem) {
        this.owner = owner;
        this.chestLocation = chestLocation;
        // The item is cloned, so later changes to the caller's stack don't alter the shop's
        // template, and getItem hands out this internal copy.
        this.item = item.clone();
        this.pricePerItem = pricePerItem;
        this.staff = new HashSet<>();
    }

    public final UUID getOwner() {
        return owner;
    }

    public final Location getChestLocation() {
        return chestLocation;
    }

    public final ItemStack getItem() {
        return item;
    }

    public final double getPricePerItem() {
        return pricePerItem;
    }

    /**
     * Returns the live set, so changes made through it affect isAuthorized and what
     * ChestShopManager.saveShops writes.
     */
    public final Set<UUID> getStaff() {
        return staff;
    }

    public final void addStaff(UUID uuid) {
        staff.add(uuid);
    }

    public final void removeStaff(UUID uuid) {
        staff.remove(uuid);
    }

    public final boolean isAuthorized(UUID uuid) {
        // The owner and staff are checked first; only a UUID in neither reaches the admin
        // permission check through Bukkit.getPlayer.
        return uuid.equals(owner) || staff.contains(uuid) || Bukkit.getPlayer(uuid).hasPermission("fl.shops.admin");
    }

    public final boolean canSell(int amount) {
        Block block = chestLocation.getBlock();
        // If the block is no longer a chest, for example after it was broken or replaced, the shop
        // reports that it cannot sell.
        if (!(block.getState() instanceof Chest)) return false;
        Chest chest = (Chest) block.getState();
        Inventory inv = chest.getInventory();
        int count = 0;
        for (ItemStack i : inv.getContents()) {
            // isSimilar ignores stack size, so stacks of any amount are summed. Example: for an
            // amount of 20 with stacks of 16 and 8, the count reaches 24 on the second stack and
            // the method returns true.
            if (i != null && i.isSimilar(item)) {
                count += i.getAmount();
                if (count >= amount) return true;
            }
        }
        return false;
    }
}
