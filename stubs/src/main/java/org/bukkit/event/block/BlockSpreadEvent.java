/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockSpreadEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * Grass, fire, vines and the like spreading from getSource() to getBlock(). Here it extends
 * BlockEvent directly, so that a BlockGrowEvent listener does not receive it (the stand-in's
 * dispatch goes by class assignability).
 */
public class BlockSpreadEvent extends BlockEvent implements Cancellable {
    private final Block source;

    public BlockSpreadEvent(Block block, Block source) {
        super(block);
        this.source = source;
    }

    public Block getSource() {
        return source;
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
