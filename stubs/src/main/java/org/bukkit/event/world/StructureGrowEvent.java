/* Stand-in for the Paper/Bukkit API (org.bukkit.event.world.StructureGrowEvent): only the members this plug-in calls. */
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A tree or huge mushroom growing at a location; getBlocks() is the changeable list of states it
 * will set. The player is null for natural growth.
 */
public class StructureGrowEvent extends WorldEvent implements Cancellable {
    private final Player player;
    private final List<BlockState> blocks;

    public StructureGrowEvent(Location location, Player player, List<BlockState> blocks) {
        super(location.getWorld());
        this.player = player;
        this.blocks = blocks;
    }

    public Player getPlayer() {
        return player;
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
