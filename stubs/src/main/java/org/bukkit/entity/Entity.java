/* Stand-in for the Paper/Bukkit API (org.bukkit.entity.Entity): only the members this plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    EntityType getType();

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean fromMobSpawner();

    void setFireTicks(int ticks);

    boolean isInvulnerable();

    void setInvulnerable(boolean flag);
}
