/* Stand-in for the Paper/Bukkit API (org.bukkit.event.entity.EntityExplodeEvent): only the members this plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** An entity (e.g. a creeper) exploding at getLocation(). */
public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private final Location location;

    public EntityExplodeEvent(Entity what, Location location) {
        super(what);
        this.location = location;
    }

    public Location getLocation() {
        return location;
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
