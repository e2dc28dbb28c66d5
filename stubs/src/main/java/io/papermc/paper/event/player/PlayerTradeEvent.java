/* Stand-in for the Paper API (io.papermc.paper.event.player.PlayerTradeEvent): only the members this plug-in calls. */
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/** A player trading with a villager; cancelling stops the trade. */
public class PlayerTradeEvent extends PlayerEvent implements Cancellable {
    public PlayerTradeEvent(Player player) {
        super(player);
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
