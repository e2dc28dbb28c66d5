/* Stand-in server: a snapshot of a block (org.bukkit.block.BlockState); update() writes it back. */
package standin.server;

import org.bukkit.CropState;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.Crops;
import org.bukkit.material.MaterialData;

public class StandinBlockState implements BlockState {
    protected final StandinBlock block;
    protected BlockData data;

    public StandinBlockState(StandinBlock block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public BlockData getBlockData() {
        return data.clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    /** Legacy data: wheat, carrots, potatoes and beetroots give Crops (age scaled to the eight crop states). */
    @Override
    public MaterialData getData() {
        Material m = data.getMaterial();
        boolean crop = m == Material.WHEAT || m == Material.CARROTS || m == Material.POTATOES || m == Material.BEETROOTS;
        if (crop && data instanceof Ageable a) {
            return new Crops(CropState.values()[a.getAge() * 7 / a.getMaximumAge()]);
        }
        return new MaterialData();
    }

    @Override
    public boolean update() {
        return update(false, true);
    }

    /** Without force, nothing is written when the block's type changed since the snapshot. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != data.getMaterial()) return false;
        block.setBlockData(data, applyPhysics);
        writeExtra();
        return true;
    }

    /** Kinds with more than block data (sign lines) write it here. */
    protected void writeExtra() {
    }
}
