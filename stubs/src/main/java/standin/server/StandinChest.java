/* Stand-in server: chest state (org.bukkit.block.Chest); beside a chest of the same type and facing it is one half of a double chest. */
package standin.server;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.Inventory;

public class StandinChest extends StandinContainer implements Chest {
    public StandinChest(StandinBlock block) {
        super(block);
    }

    /** The double chest's 54 slots when a chest of the same type and facing stands to the left or right, else this chest's. */
    @Override
    public Inventory getInventory() {
        if (!(data instanceof Directional directional)) return getBlockInventory();
        BlockFace facing = directional.getFacing();
        BlockFace side = facing.getModX() == 0 ? BlockFace.EAST : BlockFace.SOUTH;
        for (BlockFace face : new BlockFace[] {side, side.getOppositeFace()}) {
            Block other = block.getRelative(face);
            if (other.getType() == block.getType() && other.getBlockData() instanceof Directional d && d.getFacing() == facing) {
                StandinChest partner = new StandinChest((StandinBlock) other);
                // The half with the lower coordinate is the left side.
                return face == side ? new DoubleChest(this, partner).getInventory() : new DoubleChest(partner, this).getInventory();
            }
        }
        return getBlockInventory();
    }

    @Override
    public Inventory getBlockInventory() {
        return super.getInventory();
    }
}
