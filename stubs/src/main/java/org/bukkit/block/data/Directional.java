/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.Directional): only the members this plug-in calls. */
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();

    void setFacing(BlockFace facing);
}
