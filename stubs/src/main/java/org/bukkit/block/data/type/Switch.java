/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.type.Switch): only the members this plug-in calls. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;
import org.bukkit.block.data.FaceAttachable;

public interface Switch extends Directional, FaceAttachable {
}
