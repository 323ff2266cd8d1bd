package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of a chat line about to go to every player; cancelled, it goes to
 * none. Here it is called on the server's own thread.
 */
public class AsyncPlayerChatEvent extends Event {
	
	private final Player player;
	private final String message;
	/**
	 * Lacks Cancellable, unlike Bukkit; ignoreCancelled won't skip handlers.
	 */
	private boolean cancelled;
	
	public AsyncPlayerChatEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
