/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.Bisected): only the members this plug-in calls. */
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    enum Half { TOP, BOTTOM }

    Half getHalf();
}
