/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerJoinEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player joined; the join message is not kept here. */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player playerJoined, String joinMessage) {
        super(playerJoined);
    }
}
