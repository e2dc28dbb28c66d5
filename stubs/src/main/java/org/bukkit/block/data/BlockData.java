/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.BlockData): only the members this plug-in calls. */
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    String getAsString();

    BlockData clone();
}
