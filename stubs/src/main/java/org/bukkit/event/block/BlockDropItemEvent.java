/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockDropItemEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** Fired when a broken block drops its items; cancelling drops none. */
public class BlockDropItemEvent extends BlockEvent implements Cancellable {
    public BlockDropItemEvent(Block block) {
        super(block);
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
