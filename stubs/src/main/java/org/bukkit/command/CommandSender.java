package org.bukkit.command;

/**
 * Stand-in for Bukkit's command sender: a player or the console.
 */
public interface CommandSender {
	
	void sendMessage(String message);
	
	/** The console has every permission; a player has its own. */
	default boolean hasPermission(String node) {
		return true;
	}
}
