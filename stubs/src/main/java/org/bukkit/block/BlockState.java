/* Stand-in for the Paper/Bukkit API (org.bukkit.block.BlockState): only the members this plug-in calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.MaterialData;

public interface BlockState {
    Block getBlock();

    Location getLocation();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    MaterialData getData();

    boolean update();

    boolean update(boolean force, boolean applyPhysics);
}
