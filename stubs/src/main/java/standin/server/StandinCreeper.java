/* Stand-in server: a creeper (org.bukkit.entity.Creeper). */
package standin.server;

import org.bukkit.Location;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;

public class StandinCreeper extends StandinLivingEntity implements Creeper {
    public StandinCreeper(Location location) {
        super(EntityType.CREEPER, location);
    }
}
