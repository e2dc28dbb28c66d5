/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerQuitEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player is leaving; the quit message is not kept here. */
public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player who, String quitMessage) {
        super(who);
    }
}
