/* Stand-in for the Paper/Bukkit API (org.bukkit.event.world.WorldLoadEvent): only the members this plug-in calls. */
package org.bukkit.event.world;

import org.bukkit.World;

/** A world has been loaded. */
public class WorldLoadEvent extends WorldEvent {
    public WorldLoadEvent(World world) {
        super(world);
    }
}
