/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerFishEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A fishing step; with CAUGHT_FISH, getCaught() is the item entity on the hook. The hook is simplified to an Entity. */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private final Entity entity;
    private final Entity hookEntity;
    private final State state;
    private int exp;

    public PlayerFishEvent(Player player, Entity entity, Entity hookEntity, State state) {
        super(player);
        this.entity = entity;
        this.hookEntity = hookEntity;
        this.state = state;
    }

    public Entity getCaught() {
        return entity;
    }

    public Entity getHook() {
        return hookEntity;
    }

    public State getState() {
        return state;
    }

    public int getExpToDrop() {
        return exp;
    }

    public void setExpToDrop(int amount) {
        this.exp = amount;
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
        FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE, LURED
    }
}
