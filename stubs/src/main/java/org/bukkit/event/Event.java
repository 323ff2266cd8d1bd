package org.bukkit.event;

/**
 * Stand-in for a Bukkit event; the plugin manager hands it to every handler whose parameter type
 * accepts it.
 */
public abstract class Event {
}
