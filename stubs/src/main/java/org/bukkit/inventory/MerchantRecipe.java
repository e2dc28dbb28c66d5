/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.MerchantRecipe): only what PlayerTradeEvent needs. */
package org.bukkit.inventory;

public class MerchantRecipe implements Recipe {
    private final ItemStack result;
    private final int maxUses;

    public MerchantRecipe(ItemStack result, int maxUses) {
        this.result = result.clone();
        this.maxUses = maxUses;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    public int getMaxUses() {
        return maxUses;
    }
}
