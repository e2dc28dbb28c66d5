/* Stand-in for the Paper/Bukkit API (org.bukkit.event.block.Action): only the members this plug-in calls. */
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
