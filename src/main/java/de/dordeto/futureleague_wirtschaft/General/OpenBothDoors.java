/*
 * Toggles a wooden double door as one unit when a player right-clicks the bottom half of either
 * door. onPlayerInteract works out which side the partner door should be on from the clicked
 * door's facing and hinge, then checks that the partner really matches. It writes the same open
 * state to every collected door. When the doors were opened, it schedules a task that closes them
 * again later. The rotation helpers and the material check only support this handler and keep no
 * state.
 */
package de.dordeto.futureleague_wirtschaft.General;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class OpenBothDoors implements Listener {

    private final JavaPlugin plugin;

    /**
     * Delay before opened doors are closed again: 100 server ticks, about five seconds at the
     * nominal 20 ticks per second.
     */
    private static final long AUTO_CLOSE_TICKS = 100L;
    private static final int[] NEIGHBOR_OFFSETS = {1, -1};
    private static final int Y_OFFSET = 0;

    public OpenBothDoors(JavaPlugin wirtschaftsPlugin){
        plugin = wirtschaftsPlugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        if (event.getClickedBlock() == null) return;
        // Only right-clicks on a block count, so left-clicks and clicks into the air leave doors
        // alone.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Block clickedBlock = event.getClickedBlock();
        Material type = clickedBlock.getType();

        if (!isWoodenDoor(type)) return;

        if (clickedBlock.getBlockData() instanceof Door clickedDoor) {

            // Nur auf Bottom-Half reagieren
            if (clickedDoor.getHalf() != Door.Half.BOTTOM) return;

            // The target state is read from the clicked door before anything changes, so both
            // doors end in the same state even though they are written one after the other.
            boolean newState = !clickedDoor.isOpen();

            // 1. Liste der Türen, die wir ansprechen wollen
            List<Block> affectedDoors = new ArrayList<>();

            // Clicked Door immer hinzufügen
            affectedDoors.add(clickedBlock);

            // 2. Nachbartür suchen
            BlockFace facing = clickedDoor.getFacing();
            Door.Hinge hinge = clickedDoor.getHinge();

            // The partner sits on the side away from the hinge: a door facing NORTH with a LEFT
            // hinge gives rotateRight(NORTH) = EAST, so the block east of it is checked.
            BlockFace sideFace = (hinge == Door.Hinge.LEFT)
                    ? rotateRight(facing)
                    : rotateLeft(facing);

            Block neighborBlock = clickedBlock.getRelative(sideFace);

            // A pair only counts when the neighbor is the same door material, faces the same way,
            // has the opposite hinge and is also a bottom half; otherwise the clicked door is
            // toggled alone.
            if (neighborBlock.getType() == type &&
                    neighborBlock.getBlockData() instanceof Door neighborDoor) {

                if (neighborDoor.getFacing() == facing &&
                        neighborDoor.getHinge() != hinge &&
                        neighborDoor.getHalf() == Door.Half.BOTTOM) {

                    // Nur hinzufügen, wenn Nachbartür denselben Ausgangszustand hat
                    if (neighborDoor.isOpen() == clickedDoor.isOpen()) {
                        affectedDoors.add(neighborBlock);
                    } else {
                        // Ausgangszustand passt nicht → nichts tun
                        return;
                    }
                }
            }

            // 3. Alle Türen auf einmal öffnen/schließen
            for (Block doorBlock : affectedDoors) {
                // The open state is set on the Openable and then written back with setBlockData,
                // and the world does not change until that write.
                if (doorBlock.getBlockData() instanceof Openable openable) {
                    openable.setOpen(newState);
                    doorBlock.setBlockData(openable);
                }
            }

            // 4. Nach Verzögerung alle wieder schließen
            if (newState) {
                // Only opening schedules a task; closing the doors by hand schedules nothing. The
                // task reuses the affectedDoors list captured here.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        for (Block door : affectedDoors) {
                            // Each block is read again when the task runs, so a door already
                            // closed or replaced by a non-openable block is left as it is.
                            if (door.getBlockData() instanceof Openable autoCloseable) {
                                if (autoCloseable.isOpen()) {
                                    autoCloseable.setOpen(false);
                                    door.setBlockData(autoCloseable);
                                }
                            }
                        }
                    }
                }.runTaskLater(plugin, AUTO_CLOSE_TICKS);
            }
        }
    }

    // Rotation Helper
    private BlockFace rotateLeft(BlockFace face) {
        // Turns a horizontal face a quarter turn counterclockwise seen from above, e.g. NORTH to
        // WEST; UP, DOWN and diagonal faces come back unchanged.
        return switch (face) {
            case NORTH -> BlockFace.WEST;
            case WEST  -> BlockFace.SOUTH;
            case SOUTH -> BlockFace.EAST;
            case EAST  -> BlockFace.NORTH;
            default -> face;
        };
    }

    /**
     * Clockwise counterpart of rotateLeft, e.g. NORTH to EAST, with the same fallback for
     * non-horizontal faces.
     */
    private BlockFace rotateRight(BlockFace face) {
        return switch (face) {
            case NORTH -> BlockFace.EAST;
            case WEST  -> BlockFace.NORTH;
            case SOUTH -> BlockFace.WEST;
            case EAST  -> BlockFace.SOUTH;
            default -> face;
        };
    }

    private boolean isWoodenDoor(Material material) {
        // Matches by enum name, so iron doors and any door type not listed return false and are
        // never handled.
        return switch (material.name()) {
            case "OAK_DOOR", "SPRUCE_DOOR", "BIRCH_DOOR", "JUNGLE_DOOR",
                 "ACACIA_DOOR", "DARK_OAK_DOOR", "MANGROVE_DOOR",
                 "CHERRY_DOOR", "BAMBOO_DOOR", "CRIMSON_DOOR", "WARPED_DOOR" -> true;
            default -> false;
        };
    }
}
