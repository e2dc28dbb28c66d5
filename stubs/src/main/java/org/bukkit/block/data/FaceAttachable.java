/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.FaceAttachable): only the members this plug-in calls. */
package org.bukkit.block.data;

public interface FaceAttachable extends BlockData {
    enum AttachedFace { FLOOR, WALL, CEILING }

    AttachedFace getAttachedFace();
}
