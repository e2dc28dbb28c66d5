/* Stand-in for the Paper API (io.papermc.paper.event.player.PlayerTradeEvent): only the members this plug-in calls. */
package io.papermc.paper.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.MerchantRecipe;

/** A player trading with a villager (simplified to an Entity); cancelling stops the trade. */
public class PlayerTradeEvent extends PlayerEvent implements Cancellable {
    private final Entity villager;
    private MerchantRecipe trade;
    private boolean rewardExp;
    private boolean increaseTradeUses;

    public PlayerTradeEvent(Player player, Entity villager, MerchantRecipe trade, boolean rewardExp, boolean increaseTradeUses) {
        super(player);
        this.villager = villager;
        this.trade = trade;
        this.rewardExp = rewardExp;
        this.increaseTradeUses = increaseTradeUses;
    }

    public Entity getVillager() {
        return villager;
    }

    public MerchantRecipe getTrade() {
        return trade;
    }

    public void setTrade(MerchantRecipe trade) {
        this.trade = trade;
    }

    public boolean isRewardingExp() {
        return rewardExp;
    }

    public void setRewardExp(boolean rewardExp) {
        this.rewardExp = rewardExp;
    }

    public boolean willIncreaseTradeUses() {
        return increaseTradeUses;
    }

    public void setIncreaseTradeUses(boolean increaseTradeUses) {
        this.increaseTradeUses = increaseTradeUses;
    }

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
