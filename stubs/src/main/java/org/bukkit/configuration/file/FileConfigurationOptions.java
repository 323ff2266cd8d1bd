package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's file configuration options: whether saving writes the defaults too.
 */
public class FileConfigurationOptions {
	
	private boolean copyDefaults;
	
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
	
	public boolean copyDefaults() {
		return copyDefaults;
	}
}
