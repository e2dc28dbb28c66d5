/* Stand-in for the Paper/Bukkit API (org.bukkit.event.EventHandler): marks a listener method with one event parameter. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** When true the handler is skipped for events another handler already cancelled. */
    boolean ignoreCancelled() default false;
}
