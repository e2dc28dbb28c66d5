/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerJoinEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player joined; the join message (null for none) is broadcast afterwards. */
public class PlayerJoinEvent extends PlayerEvent {
    private String joinMessage;

    public PlayerJoinEvent(Player playerJoined, String joinMessage) {
        super(playerJoined);
        this.joinMessage = joinMessage;
    }

    public String getJoinMessage() {
        return joinMessage;
    }

    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
    }
}
