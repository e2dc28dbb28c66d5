/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockFromToEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/** Liquid flowing (or a dragon egg teleporting) from getBlock() to getToBlock(). */
public class BlockFromToEvent extends BlockEvent implements Cancellable {
    private Block to;
    private final BlockFace face;

    public BlockFromToEvent(Block block, BlockFace face) {
        super(block);
        this.face = face;
    }

    public Block getToBlock() {
        if (to == null) to = block.getRelative(face);
        return to;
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
