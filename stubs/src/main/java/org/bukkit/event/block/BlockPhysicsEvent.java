/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockPhysicsEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** A block update at getBlock() (e.g. its support changed); cancelling keeps the block as it is. */
public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
    public BlockPhysicsEvent(Block block) {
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
