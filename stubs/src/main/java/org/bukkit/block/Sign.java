/* Stand-in for the Paper/Bukkit API (org.bukkit.block.Sign): only the members this plug-in calls. */
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();

    String getLine(int index);

    void setLine(int index, String line);
}
