/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerFishEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A fishing step; with CAUGHT_FISH, getCaught() is the item entity on the hook. The hook is simplified to an Entity. */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private final Entity entity;

    public PlayerFishEvent(Player player, Entity entity, Entity hookEntity, State state) {
        super(player);
        this.entity = entity;
    }

    public Entity getCaught() {
        return entity;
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

    public enum State {
        CAUGHT_FISH, REEL_IN
    }
}
