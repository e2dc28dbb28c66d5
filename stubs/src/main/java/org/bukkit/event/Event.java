/* Stand-in for the Paper/Bukkit API (org.bukkit.event.Event): base of every event the stand-in server fires. */
package org.bukkit.event;

public abstract class Event {
    public Event() {
    }

    /** The stand-in does not keep isAsync (nothing asks for it). */
    public Event(boolean isAsync) {
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
