package org.bukkit.event;

/**
 * Stand-in for Bukkit's per-event handler list; the plugin manager here keeps the handlers itself.
 */
public class HandlerList {
}
