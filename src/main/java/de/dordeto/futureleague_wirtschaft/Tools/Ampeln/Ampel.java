/*
 * Stores a registered light as an anchor block location plus an axis type, and resolves its red,
 * yellow and green lamps as the blocks one, two and three below that anchor. It converts to and
 * from a map with "location" and "type" keys so Bukkit configuration files can hold it. Equality
 * and hashing use only the location, so two entries at the same block are equal whatever their
 * type.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Ampeln;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

public class Ampel implements ConfigurationSerializable {

    private final Location loc;
    private AmpelType type;

    /**
     * Shifting a block coordinate right by 4 divides by 16 rounding toward negative infinity,
     * giving the chunk coordinate: x=35 gives chunk 2, x=-1 gives chunk -1.
     */
    private static final int CHUNK_COORDINATE_SHIFT = 4;
    private static final int TOP_LIGHT = 1;
    private static final int MIDDLE_LIGHT = 2;
    private static final int BOTTOM_LIGHT = 3;

    public enum AmpelType {
        NORTH_SOUTH,
        EAST_WEST
    }

    public Ampel(Location location, AmpelType ampelType) {
        this.loc = location;
        this.type = ampelType;
    }

    /**
     * Deserialization constructor fed by the map that serialize writes; valueOf throws
     * IllegalArgumentException if the stored type string is not an exact constant name.
     */
    public Ampel(Map<String, Object> map) {
        this.loc = (Location) map.get("location");
        this.type = AmpelType.valueOf((String) map.get("type"));
    }

    public Location getLocation() {
        return loc;
    }

    public AmpelType getType() {
        return type;
    }

    public void setType(AmpelType ampelType) {
        this.type = ampelType;
    }

    /**
     * The clone is needed because subtract changes the Location it is called on, which would shift
     * the stored anchor on every call.
     */
    public final Block getRed() {
        return loc.clone().subtract(0, TOP_LIGHT, 0).getBlock();
    }

    public final Block getYellow() {
        return loc.clone().subtract(0, MIDDLE_LIGHT, 0).getBlock();
    }

    public final Block getGreen() {
        return loc.clone().subtract(0, BOTTOM_LIGHT, 0).getBlock();
    }

    public final boolean isChunkLoaded() {
        return loc.getWorld().isChunkLoaded(loc.getBlockX() >> CHUNK_COORDINATE_SHIFT, loc.getBlockZ() >> CHUNK_COORDINATE_SHIFT);
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("location", this.loc);
        map.put("type", this.type.name());
        return map;
    }

    @Override
    public boolean equals(Object o) {
        // Type is left out of equality, so changing a light's type with setType keeps it matching
        // the same list entry.
        if (o == null || getClass() != o.getClass()) return false;

        Ampel ampel = (Ampel) o;
        return Objects.equals(loc, ampel.loc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loc);
    }
}
