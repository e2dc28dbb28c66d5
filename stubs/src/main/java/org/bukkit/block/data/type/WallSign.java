/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.type.WallSign): only the members this plug-in calls. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface WallSign extends Directional {
}
