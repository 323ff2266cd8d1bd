package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's file configuration options: whether saving writes the defaults too, and
 * the character that separates the keys of a path.
 */
public class FileConfigurationOptions {
	
	private boolean copyDefaults;
	private final char[] separator;
	
	FileConfigurationOptions(char[] separator) {
		this.separator = separator;
	}
	
	public FileConfigurationOptions pathSeparator(char value) {
		separator[0] = value;
		return this;
	}
	
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
	
	public boolean copyDefaults() {
		return copyDefaults;
	}
}
