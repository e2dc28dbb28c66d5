/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerFishEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A fishing step; with CAUGHT_FISH, getCaught() is the item entity on the hook, with CAUGHT_ENTITY the entity reeled in. The hook is simplified to an Entity. */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private final Entity entity;
    private final State state;

    public PlayerFishEvent(Player player, Entity entity, Entity hookEntity, State state) {
        super(player);
        this.entity = entity;
        this.state = state;
    }

    public Entity getCaught() {
        return entity;
    }

    public State getState() {
        return state;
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
        CAUGHT_FISH, CAUGHT_ENTITY, REEL_IN
    }
}
