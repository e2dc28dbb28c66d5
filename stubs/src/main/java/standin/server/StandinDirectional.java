/* Stand-in server: block data with a facing (org.bukkit.block.data.Directional): chests, furnaces, ... */
package standin.server;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

public class StandinDirectional extends StandinBlockData implements Directional {
    private static final Set<String> ANY_FACE = Set.of("BARREL", "DISPENSER", "DROPPER", "HOPPER");

    private BlockFace facing = BlockFace.NORTH;

    public StandinDirectional(Material material) {
        super(material);
    }

    @Override
    public BlockFace getFacing() {
        return facing;
    }

    @Override
    public void setFacing(BlockFace facing) {
        boolean horizontal = facing == BlockFace.NORTH || facing == BlockFace.EAST
                || facing == BlockFace.SOUTH || facing == BlockFace.WEST;
        boolean vertical = facing == BlockFace.UP || facing == BlockFace.DOWN;
        // Unlike the server, a hopper may face UP here, while a piston or observer of this class
        // throws for UP or DOWN.
        if (!horizontal && !(vertical && ANY_FACE.contains(material.name()))) {
            throw new IllegalArgumentException("Invalid face " + facing + " for " + material);
        }
        this.facing = facing;
    }

    @Override
    protected void properties(Map<String, String> p) {
        p.put("facing", facing.name().toLowerCase(Locale.ROOT));
    }

    @Override
    protected void apply(String key, String value) {
        if (key.equals("facing")) setFacing(BlockFace.valueOf(value.toUpperCase(Locale.ROOT)));
    }
}
