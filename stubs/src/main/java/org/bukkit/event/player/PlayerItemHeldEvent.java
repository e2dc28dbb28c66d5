/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerItemHeldEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player switching the held hotbar slot (0-8) away from getPreviousSlot(). */
public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private final int previous;

    public PlayerItemHeldEvent(Player player, int previous) {
        super(player);
        this.previous = previous;
    }

    public int getPreviousSlot() {
        return previous;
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
