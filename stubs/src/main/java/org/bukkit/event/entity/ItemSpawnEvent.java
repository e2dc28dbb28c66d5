/* Stand-in for the Paper/Bukkit API (org.bukkit.event.entity.ItemSpawnEvent): only the members this plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

/** An item entity appearing in the world; cancelling removes it. */
public class ItemSpawnEvent extends EntityEvent implements Cancellable {
    public ItemSpawnEvent(Item spawnee) {
        super(spawnee);
    }

    @Override
    public Item getEntity() {
        return (Item) entity;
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
