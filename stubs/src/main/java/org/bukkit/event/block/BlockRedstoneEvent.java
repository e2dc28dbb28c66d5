/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.BlockRedstoneEvent): only the members this plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

/** A redstone current change at getBlock(); setNewCurrent changes the outcome. */
public class BlockRedstoneEvent extends BlockEvent {
    private final int oldCurrent;
    private int newCurrent;

    public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
        super(block);
        this.oldCurrent = oldCurrent;
        this.newCurrent = newCurrent;
    }

    public int getOldCurrent() {
        return oldCurrent;
    }

    public int getNewCurrent() {
        return newCurrent;
    }

    public void setNewCurrent(int newCurrent) {
        this.newCurrent = newCurrent;
    }
}
