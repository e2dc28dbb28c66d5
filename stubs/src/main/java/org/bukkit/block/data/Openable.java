/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.Openable): only the members this plug-in calls. */
package org.bukkit.block.data;

public interface Openable extends BlockData {
    boolean isOpen();

    void setOpen(boolean open);
}
