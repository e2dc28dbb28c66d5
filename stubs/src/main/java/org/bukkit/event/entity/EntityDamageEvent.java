/* Stand-in for the Paper/Bukkit API (org.bukkit.event.entity.EntityDamageEvent): only the members this plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** An entity taking damage. No armour or effects are modelled: the final damage is the damage. */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.damage = damage;
    }

    public double getFinalDamage() {
        return damage;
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

    public enum DamageCause {
        ENTITY_ATTACK
    }
}
