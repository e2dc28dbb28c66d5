/*
 * Decides how many shops a player may own, ten with "fl.shops.premium" and three otherwise, and
 * compares that with the owner count kept by ChestShopManager.
 */
package de.dordeto.futureleague_wirtschaft.ChestShop;

import org.bukkit.entity.Player;

public final class ChestShopLimit {
    private static final int NUMBER_OF_ALLOWED_SHOPS_STANDARD = 3;
    private static final int NUMBER_OF_ALLOWED_SHOPS_PREMIUM = 10;

    private ChestShopLimit() {
        throw new UnsupportedOperationException("Utility class should not be instantiated");
    }

    public static int getShopLimit(Player player) {
        if (player.hasPermission("fl.shops.premium")) {
            return NUMBER_OF_ALLOWED_SHOPS_PREMIUM;
        }
        return NUMBER_OF_ALLOWED_SHOPS_STANDARD;
    }

    public static boolean canCreateMore(Player player) {
        // The check is strictly less-than, so a player at the limit, for example 3 of 3, is
        // refused.
        return ChestShopManager.getShopCount(player.getUniqueId()) < getShopLimit(player);
    }
}
