package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's record of a service and the plugin that provides it.
 */
public class RegisteredServiceProvider<T> {
	
	private final T provider;
	private final JavaPlugin plugin;
	
	public RegisteredServiceProvider(T provider, JavaPlugin plugin) {
		this.provider = provider;
		this.plugin = plugin;
	}
	
	public T getProvider() {
		return provider;
	}
	
	public JavaPlugin getPlugin() {
		return plugin;
	}
}
