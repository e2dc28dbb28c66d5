/*
 * Remembers each player's two selected corner locations, keyed by UUID in two static maps. A
 * setter overwrites that player's previous point, and hasBoth is true only when both corners are
 * set.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class RegionSelectionTool {

    private static final Map<UUID, Location> POS_1 = new HashMap<>();
    private static final Map<UUID, Location> POS_2 = new HashMap<>();

    /**
     * The constructor throws, so the class cannot be instantiated, even reflectively.
     */
    private RegionSelectionTool() {
        throw new UnsupportedOperationException("Utility class");
    }

    public static void setPos1(Player p, Location loc) {
        POS_1.put(p.getUniqueId(), loc);
    }

    public static void setPos2(Player p, Location loc) {
        POS_2.put(p.getUniqueId(), loc);
    }

    public static Location getPos1(Player p) {
        return POS_1.get(p.getUniqueId());
    }

    public static Location getPos2(Player p) {
        return POS_2.get(p.getUniqueId());
    }

    public static boolean hasBoth(Player p) {
        return getPos1(p) != null && getPos2(p) != null;
    }
}
