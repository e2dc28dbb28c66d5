/* Stand-in for the Paper/Bukkit API (org.bukkit.event.Event): base of every event the stand-in server fires. */
package org.bukkit.event;

public abstract class Event {
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isAsynchronous() {
        return async;
    }
}
