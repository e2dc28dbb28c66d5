package de.dordeto.futureleague_wirtschaft.Regions;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/**
 * Ein gespeicherter Block einer Region: Koordinaten, Material und BlockData. Die Welt wird nicht
 * gespeichert, sie kommt beim Zurücksetzen von der Region.
 */
public class BlockStateData {

    private final int x;
    private final int y;
    private final int z;
    private final Material material;
    private final BlockData blockData;

    /**
     * Nimmt den aktuellen Stand des Blocks auf (RegionManager.saveRegionBlocks).
     */
    public BlockStateData(Block block) {
        this(block.getX(), block.getY(), block.getZ(), block.getType(), block.getBlockData());
    }

    /**
     * Für Blöcke, die aus der Datenbank geladen werden (BlockStorage.loadBlocks).
     */
    public BlockStateData(int x, int y, int z, Material material, BlockData blockData) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.material = material;
        this.blockData = blockData;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getMaterial() {
        return material;
    }

    public BlockData getBlockData() {
        return blockData;
    }

    /**
     * Setzt Material und BlockData an x/y/z in der übergebenen Welt zurück. Ohne Physik, damit
     * z.B. Fackeln oder Türen nicht abfallen, bevor ihr Nachbarblock wieder steht.
     *
     * @param world die Welt der Region
     */
    public void restoreBlock(World world) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(material, false);
        block.setBlockData(blockData, false);
    }
}
