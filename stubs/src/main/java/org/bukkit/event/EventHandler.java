package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Bukkit's mark on a listener method that handles the event of its parameter type;
 * with ignoreCancelled, an event already cancelled does not reach it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	
	EventPriority priority() default EventPriority.NORMAL;
	
	boolean ignoreCancelled() default false;
}
