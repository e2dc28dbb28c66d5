package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.db.PlacedBlockDatabase;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Speichert jeden gesetzten Block in der Tabelle placed_blocks (blocks.db). /mine reset leert sie.
 */
public class LogPlacedBlocksEvent implements Listener {

    /**
     * MONITOR und ignoreCancelled: nur Blöcke, die wirklich gesetzt werden, also nicht z.B. von
     * RegionListener verbotene.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();
        PlacedBlockDatabase.insertPlacedBlock(
                event.getPlayer().getUniqueId().toString(),
                block.getType().name(),
                block.getWorld().getName(),
                block.getX(),
                block.getY(),
                block.getZ()
        );
    }
}
