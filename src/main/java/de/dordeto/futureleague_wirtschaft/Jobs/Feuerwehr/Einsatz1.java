/*
 * Runs a fire-fighting mission inside a fixed box in the world named "creative". While the config
 * manager marks a player as on a mission, each bucket fill and each block break by that player
 * makes missionFinished count the lava, campfire and fire blocks in the box through getFireCount,
 * sending progress messages at certain exact counts. Only onBucketFill acts on a count of zero,
 * and only when the bucket was filled from water: resetMission then clears the box and nearby
 * strips, rebuilds a fixed layout of bookshelves, anvils and beacons, and the player's mission
 * flag is cleared. resetShop rebuilds the same layout by its own loops, and every coordinate is
 * hard-coded.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Feuerwehr;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

public class Einsatz1 implements Listener {

    /**
     * Source of the per-player mission flag read by both handlers; this class only ever sets it to
     * false, after a finished mission.
     */
    private final ConfigManager configManager;
    private FutureLeagueWirtschaft plugin;
    /**
     * Supplies getMin and getMax, which turn the double corner coordinates into the integer loop
     * bounds used for clearing and counting.
     */
    private final FLAPI flapi;

    /**
     * Both helpers are fetched once here and kept, so whatever the plugin returns at construction
     * time is what every later event uses.
     */
    public Einsatz1(FutureLeagueWirtschaft plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.flapi = plugin.getflapi();

    }

    private final String worldName = "creative";

    /**
     * Sends the five-line framed radio message that closes a mission; it is only sent after
     * resetMission has rebuilt the area.
     */
    private void messageMissionFinished(Player p) {
        p.sendMessage(" §4<>§c----------§c<§4Feuerwehr-Funk§c>§c----------§4<>");
        p.sendMessage(" §4<>");
        p.sendMessage(" §cDer Brand wurde erfolgreich bekämpft und du bist bereit für deinen nächsten Einsatz!");
        p.sendMessage(" ");
        p.sendMessage(" §4<>§c------------------------------------§4<>");
    }
    /**
     * The checks are nested so each runs only if the one before passed. missionFinished runs
     * before the water check, so any bucket fill during a mission can trigger its progress
     * messages. Example: count 0 and filled from water gives reset, message and flag cleared;
     * count 0 but filled from lava changes nothing and the flag stays set.
     */
    @EventHandler
    public void onBucketFill(PlayerBucketFillEvent event) {
        Player p = event.getPlayer();
        if (configManager.getOnMission(p)) {
            if (missionFinished(p)) {
                // Only filling from water ends the mission, so a player who has put out every fire
                // must still refill the bucket to finish.
                if (event.getBlockClicked().getType() == Material.WATER) {
                    // The area is rebuilt before the flag is cleared, so the player is released
                    // only after the next mission's layout is back in place.
                    resetMission();
                    messageMissionFinished(p);
                    // With the flag false, later bucket fills and block breaks by this player skip
                    // the count and the reset entirely.
                    configManager.setOnMission(p, false);
                }
            }
        }
    }

    /**
     * Runs the same count on every block break by a player on a mission. The boolean result is not
     * acted on, so the only effect is the progress message missionFinished sends at a count of
     * exactly 2 or 10. Bukkit fires this event before the block is removed, so a fire block being
     * broken is still in the count.
     */
    @EventHandler
    public void onFireOrCampfireDestroy(BlockBreakEvent event) {
        Player p = event.getPlayer();
        if (configManager.getOnMission(p)) {
            if (missionFinished(p)) {

            }
        }
    }

    /**
     * Fills the box spanned by two corners with one material. Both corners must be in the same
     * world; otherwise the method returns without touching any block.
     */
    private void placeBlocksInArea(Location loc1, Location loc2, Material mat) {
        String worldName = loc1.getWorld().getName();
        World world = loc1.getWorld();

        // The worlds are compared by reference, and a mismatch only logs to the console and
        // aborts.
        if (loc1.getWorld() != loc2 .getWorld()) {
            Bukkit.getConsoleSender().sendMessage("[FutureLeague_Wirtschaft] -$4DEBUG: $cFunktion placeBlocksInArea in JobCommands fehlgeschlagen - Verschiedene Welten angegeben!");
            return;
        }

        double x1 = loc1.getX();
        double x2 = loc2.getX();
        double y1 = loc1.getY();
        double y2 = loc2.getY();
        double z1 = loc1.getZ();
        double z2 = loc2.getZ();

        // getMin and getMax take the doubles and return ints, so how fractional corners are
        // rounded depends on flapi.
        int xMin = flapi.getMin(x1, x2);
        int xMax = flapi.getMax(x1, x2);
        int yMin = flapi.getMin(y1, y2);
        int yMax = flapi.getMax(y1, y2);
        int zMin = flapi.getMin(z1, z2);
        int zMax = flapi.getMax(z1, z2);

        // When both corners share a value on an axis, the lower bound is moved down one, so that
        // axis covers two layers instead of one. Example: resetMission's strip with x -3987 on
        // both corners is cleared at x -3987 and x -3988.
        if(xMin == xMax) {
            xMin = xMin - 1;
        }
        if(yMin == yMax) {
            yMin = yMin - 1;
        }
        if(zMin == zMax) {
            zMin = zMin - 1;
        }


        // Bounds are inclusive and the loops run from max down to min, which does not change the
        // result when one material is written. One console line is logged per block, so the main
        // mission box of 15 × 6 × 15 writes 1350 lines if flapi yields the plain corner values.
        for(int x = xMax; x >= xMin; x--) {
            for(int z = zMax; z >= zMin; z--) {
                for(int y = yMax; y >= yMin; y--) {
                    Bukkit.getConsoleSender().sendMessage("X: " + x + " | Y: " + y + " | Z: " + z);
                    // The block is looked up again by the name of loc1's world, so it lands in the
                    // same world the corners came from.
                    world.getBlockAt(new Location(Bukkit.getWorld(worldName), x, y, z)).setType(mat);
                }
            }
        }
    }

    /**
     * Rebuilds the mission area: clears the main box to air, places the fixed layout, then clears
     * two strips east of the box.
     */
    private void resetMission() {

        String worldName = "creative";

        World world = Bukkit.getWorld(worldName);

        // The first clear must come before the placements: the box x -4002..-3988, y 64..69, z
        // -3610..-3596 contains every bookshelf, anvil and beacon position set below, so clearing
        // it afterwards would erase them.
        Location loc1 = new Location(Bukkit.getWorld(worldName), -3988, 64, -3596);
        Location loc2 = new Location(Bukkit.getWorld(worldName), -4002, 69, -3610);
        placeBlocksInArea(loc1, loc2, Material.AIR);

        // Bookshelves are set one position at a time with absolute coordinates; positions not
        // listed here stay air from the clear above.
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3598)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3599)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3601)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 65, -3600)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 65, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3605)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3607)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 64, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 65, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 65, -3600)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3997, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3997, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3996, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3996, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 65, -3600)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3601)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 65, -3601)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3602)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 65, -3602)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 66, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 65, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3605)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 65, -3605)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3606)).setType(Material.BOOKSHELF);


        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3994, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3994, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3993, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3993, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3993, 66, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 64, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 65, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 65, -3600)).setType(Material.BOOKSHELF);

        // Anvils go on the four bottom corners of the cleared box at y 64, with beacons directly
        // above them at y 65, the same corners as loc1 and loc2.
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 64, -3596)).setType(Material.ANVIL);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 64, -3610)).setType(Material.ANVIL);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3596)).setType(Material.ANVIL);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3610)).setType(Material.ANVIL);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 65, -3596)).setType(Material.BEACON);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 65, -3610)).setType(Material.BEACON);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 65, -3596)).setType(Material.BEACON);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 65, -3610)).setType(Material.BEACON);

        // Both corners share x -3987, so the widening in placeBlocksInArea also clears x -3988 for
        // y 64..67, z -3601..-3605. No layout block lies there, so the rebuilt layout is not
        // affected.
        loc1 = new Location(Bukkit.getWorld(worldName), -3987, 67, -3601);
        loc2 = new Location(Bukkit.getWorld(worldName), -3987, 64, -3605);

        placeBlocksInArea(loc1, loc2, Material.AIR);

        // This second strip spans x -3986..-3982, y 64..68, z -3597..-3609, which is 5 × 5 × 13 =
        // 325 blocks, all outside the main box.
        loc1 = new Location(Bukkit.getWorld(worldName), -3986, 68, -3597);
        loc2 = new Location(Bukkit.getWorld(worldName), -3982, 64, -3609);

        placeBlocksInArea(loc1, loc2, Material.AIR);
    }

    /**
     * Returns true only when no lava, campfire or fire block is left in the mission box, the same
     * box resetMission clears first. The two locations only supply the bounds: x -4002..-3988, y
     * 64..69, z -3610..-3596. No axis has equal values, so the widening never applies here.
     */
    private boolean missionFinished(Player p) {
        Location loc1 = new Location(Bukkit.getWorld("creative"), -3988, 64, -3596);
        Location loc2 = new Location(Bukkit.getWorld("creative"), -4002, 69, -3610);


        String worldName = loc1.getWorld().getName();
        World world = loc1.getWorld();

        if (loc1.getWorld() != loc2 .getWorld()) {
            Bukkit.getConsoleSender().sendMessage("[FutureLeague_Wirtschaft] -$4DEBUG: $cFunktion placeBlocksInArea in JobCommands fehlgeschlagen - Verschiedene Welten angegeben!");
        }

        double x1 = loc1.getX();
        double x2 = loc2.getX();
        double y1 = loc1.getY();
        double y2 = loc2.getY();
        double z1 = loc1.getZ();
        double z2 = loc2.getZ();

        int xMin = flapi.getMin(x1, x2);
        int xMax = flapi.getMax(x1, x2);
        int yMin = flapi.getMin(y1, y2);
        int yMax = flapi.getMax(y1, y2);
        int zMin = flapi.getMin(z1, z2);
        int zMax = flapi.getMax(z1, z2);

        if(xMin == xMax) {
            xMin = xMin - 1;
        }
        if(yMin == yMax) {
            yMin = yMin - 1;
        }
        if(zMin == zMax) {
            zMin = zMin - 1;
        }



        // Messages depend on the exact count, not on a range. Example: 2 sends the almost-out
        // message and 10 sends the under-control message, both returning false; 3 or 11 return
        // false silently. While the count stays at 2 or 10, every further event repeats the
        // message.
        switch (getFireCount(xMin, xMax, yMin, yMax, zMin, zMax)) {
            case 0:
                return true;
            case 2:
                p.sendMessage(" §4<>§c----------§c<§4Feuerwehr-Funk§c>§c----------§4<>");
                p.sendMessage(" §4<>");
                p.sendMessage(" §cDer Brand ist fast gelöscht!");
                p.sendMessage(" §cWenn der Rest auch noch gelöscht ist, denk bitte daran, deinen Eimer wieder mit Wasser zu befüllen, um auf weitere Einsätze vorbereitet zu sein!");
                p.sendMessage("");
                p.sendMessage(" §4<>§c------------------------------------§4<>");
                break;
            case 10:
                p.sendMessage(" §4<>§c----------§c<§4Feuerwehr-Funk§c>§c----------§4<>");
                p.sendMessage(" §4<>");
                p.sendMessage(" §c Wir bekommen den Brand langsam unter Kontrolle!");
                p.sendMessage(" ");
                p.sendMessage(" §4<>§c------------------------------------§4<>");

                 break;

        }

        // Any non-zero count ends here, so only an empty box counts as finished.
        return false;
    }

    // Counts lava, campfire and fire blocks inside the given area
    private int getFireCount(int xMin, int xMax, int yMin, int yMax, int zMin, int zMax) {

        // Each matching position adds one; there is no early exit, so the whole box is always
        // scanned.
        int count = 0;

        // Bounds are inclusive, so the mission box gives 15 × 15 × 6 = 1350 positions per call.
        for(int x = xMax; x >= xMin; x--) {
            for(int z = zMax; z >= zMin; z--) {
                for(int y = yMax; y >= yMin; y--) {
                    // The world is always "creative", whatever box the caller passes. Each
                    // position is looked up three times, but a block has one type, so it adds at
                    // most one to the count.
                    if (Bukkit.getWorld("creative").getBlockAt(x, y, z).getType() == Material.LAVA) {
                        count++;
                    }
                    if (Bukkit.getWorld("creative").getBlockAt(x, y, z).getType() == Material.CAMPFIRE) {
                        count++;
                    }
                    if (Bukkit.getWorld("creative").getBlockAt(x, y, z).getType() == Material.FIRE) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Public counterpart to resetMission that writes blocks directly instead of through
     * placeBlocksInArea, so it logs nothing per block. The loops use strict bounds: x -3988 down
     * to -4001, z -3596 down to -3609 and y 64..67, which is 14 × 14 × 4 = 784 blocks. Positions
     * at x -4002, at z -3610, and at y 68 or 69 keep their blocks unless listed below, and the two
     * strips east of the box are not cleared.
     */
    public void resetShop() {
        World world = Bukkit.getWorld("creative");
        for (int x = -3988; x > -4002; x--) {
            for (int z = -3596; z > -3610; z--) {
                for (int y = 64; y < 68; y++) {
                    world.getBlockAt(new Location(Bukkit.getWorld("creative"), x, y, z)).setType(Material.AIR);
                }
            }
        }

        // These placements repeat resetMission's block for block, so an edit to the layout there
        // does not reach here.
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3598)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3599)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3601)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 65, -3600)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 65, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3605)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3607)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3998, 64, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3998, 65, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3998, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3998, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3998, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3998, 65, -3600)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3997, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3997, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3996, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3996, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 65, -3600)).setType(Material.BOOKSHELF);

        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3601)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 65, -3601)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3602)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 65, -3602)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 66, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 65, -3604)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3605)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 65, -3605)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3995, 64, -3606)).setType(Material.BOOKSHELF);


        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3994, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3994, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3993, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3993, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3993, 66, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3992, 64, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3992, 65, -3606)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3992, 64, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3992, 65, -3603)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3992, 64, -3600)).setType(Material.BOOKSHELF);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3992, 65, -3600)).setType(Material.BOOKSHELF);

        // The anvils at x -4002 or z -3610 lie outside the air loop's range, so they simply
        // overwrite whatever block stood there.
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3988, 64, -3596)).setType(Material.ANVIL);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3988, 64, -3610)).setType(Material.ANVIL);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3596)).setType(Material.ANVIL);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 64, -3610)).setType(Material.ANVIL);

        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3988, 65, -3596)).setType(Material.BEACON);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -3988, 65, -3610)).setType(Material.BEACON);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 65, -3596)).setType(Material.BEACON);
        world.getBlockAt(new Location(Bukkit.getWorld("creative"), -4002, 65, -3610)).setType(Material.BEACON);
    }
}
