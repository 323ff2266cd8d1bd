package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's static access to the running server.
 */
public final class Bukkit {
	
	private static Server server;
	
	public static Server getServer() {
		return server;
	}
	
	public static void setServer(Server running) {
		// Replaces any earlier server, unlike Bukkit, which refuses a second.
		server = running;
	}
	
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
