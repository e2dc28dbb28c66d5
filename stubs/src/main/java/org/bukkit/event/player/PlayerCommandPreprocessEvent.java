/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerCommandPreprocessEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A command line typed by a player (with its leading "/"), before it runs; cancelling stops it. */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
    private String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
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
