package org.bukkit.plugin;

/**
 * Stand-in for Bukkit's services manager; no plugin here provides a service.
 */
public class ServicesManager {
	
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		// Always null in this stub; Bukkit returns the registered provider, if any.
		return null;
	}
}
