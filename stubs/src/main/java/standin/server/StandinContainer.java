/* Stand-in server: state of a block holding items (org.bukkit.block.Container); the inventory is kept per block. */
package standin.server;

import org.bukkit.block.Container;
import org.bukkit.inventory.Inventory;

public class StandinContainer extends StandinBlockState implements Container {
    public StandinContainer(StandinBlock block) {
        super(block);
    }

    /** The live inventory of the block (the same object every time, while the block keeps its type). */
    @Override
    public Inventory getInventory() {
        return ((StandinWorld) block.getWorld()).inventoryAt(block);
    }
}
