/* Stand-in server: a dropped item (org.bukkit.entity.Item). */
package standin.server;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandinItem extends StandinEntity implements Item {
    private ItemStack stack;

    public StandinItem(Location location, ItemStack stack) {
        super(EntityType.ITEM, UUID.randomUUID(), "Item", location);
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() {
        // A copy; the server returns a live mirror instead.
        return stack.clone();
    }
}
