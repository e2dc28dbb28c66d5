/* Stand-in for the Paper/Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent): only the members this plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** getDamager() hurts getEntity(). */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
