/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockFertilizeEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

/** Bone meal used on a block; getBlocks() is the changeable list of states that will be set. */
public class BlockFertilizeEvent extends BlockEvent implements Cancellable {
    private final List<BlockState> blocks;

    public BlockFertilizeEvent(Block theBlock, List<BlockState> blocks) {
        super(theBlock);
        this.blocks = blocks;
    }

    public List<BlockState> getBlocks() {
        return blocks;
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
