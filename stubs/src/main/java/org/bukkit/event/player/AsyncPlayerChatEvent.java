/* Stand-in for the Paper/Bukkit API (org.bukkit.event.player.AsyncPlayerChatEvent): only the members this plug-in calls. */
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A chat line; unless cancelled, String.format(getFormat(), name, message) goes to getRecipients(). */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private String format = "<%1$s> %2$s";
    private String message;
    private final Set<Player> recipients;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        super(who, async);
        this.message = message;
        this.recipients = players;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    public Set<Player> getRecipients() {
        return recipients;
    }

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
