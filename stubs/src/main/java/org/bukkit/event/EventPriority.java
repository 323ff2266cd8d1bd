package org.bukkit.event;

/**
 * Stand-in for Bukkit's event priorities, called in this order.
 */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
