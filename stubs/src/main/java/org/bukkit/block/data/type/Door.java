/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.type.Door): only the members this plug-in calls. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Openable;

public interface Door extends Bisected, Directional, Openable {
    enum Hinge { LEFT, RIGHT }

    Hinge getHinge();

    void setHinge(Hinge hinge);
}
