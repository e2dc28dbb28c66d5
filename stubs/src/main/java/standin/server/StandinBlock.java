/* Stand-in server: a block position in a StandinWorld (org.bukkit.block.Block); contents live in the world. */
package standin.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class StandinBlock implements Block {
    private final StandinWorld world;
    private final int x;
    private final int y;
    private final int z;

    public StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.typeAt(x, y, z);
    }

    @Override
    public void setType(Material type) {
        setType(type, true);
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        if (!type.isBlock()) throw new IllegalArgumentException("Material must be a block: " + type);
        world.set(x, y, z, type.createBlockData());
    }

    @Override
    public BlockData getBlockData() {
        return world.dataAt(x, y, z);
    }

    @Override
    public void setBlockData(BlockData data) {
        setBlockData(data, true);
    }

    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        world.set(x, y, z, data);
    }

    /** Signs give a Sign, chests a Chest, other blocks with an inventory (barrel, furnace, hopper ...) a
        Container, anything else a plain snapshot. */
    @Override
    public BlockState getState() {
        Material type = getType();
        if (type.name().endsWith("_SIGN")) return new StandinSign(this);
        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) return new StandinChest(this);
        if (StandinWorld.inventoryType(type) != null) return new StandinContainer(this);
        return new StandinBlockState(this);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}";
    }
}
