/* Stand-in for the Paper/Bukkit API (org.bukkit.event.Cancellable): an event handlers may cancel. */
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
