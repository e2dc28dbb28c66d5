/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockGrowEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

/** A plant growing at getBlock(). */
public class BlockGrowEvent extends BlockEvent implements Cancellable {
    public BlockGrowEvent(Block block, BlockState newState) {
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
