/* Stand-in for the Paper/Bukkit API (org.bukkit.block.Block): only the members this plug-in calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * Gets or sets a block's type and data, optionally without physics, and gives its state, a
 * neighbouring block, its location and coordinates.
 */
public interface Block {
    Material getType();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    void setBlockData(BlockData data, boolean applyPhysics);

    BlockState getState();

    Block getRelative(BlockFace face);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
