/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.PlayerQuitEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player is leaving; the quit message (null for none) is broadcast afterwards. */
public class PlayerQuitEvent extends PlayerEvent {
    private String quitMessage;

    public PlayerQuitEvent(Player who, String quitMessage) {
        super(who);
        this.quitMessage = quitMessage;
    }

    public String getQuitMessage() {
        return quitMessage;
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
    }
}
