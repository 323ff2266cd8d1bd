package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for Bukkit's file configuration: a root section with optional defaults, which a key
 * missing here is read from, and which saving writes out when options().copyDefaults(true).
 */
public abstract class FileConfiguration extends ConfigurationSection {
	
	private ConfigurationSection defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions(separator);
	
	protected FileConfiguration(Map<String, Object> map) {
		super(map);
	}
	
	/**
	 * A null argument is taken here and drops the defaults, while Bukkit's setDefaults rejects
	 * null.
	 */
	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}
	
	public FileConfigurationOptions options() {
		return options;
	}
	
	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}
	
	public void save(File file) throws IOException {
		if (options.copyDefaults() && defaults != null)
			copyMissing(defaults, new ConfigurationSection(map));
		File folder = file.getAbsoluteFile().getParentFile();
		folder.mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
	
	protected abstract String saveToString();
	
	private static void copyMissing(ConfigurationSection from, ConfigurationSection to) {
		for (String key : from.getKeys(false)) {
			ConfigurationSection fromSection = from.getConfigurationSection(key);
			ConfigurationSection toSection = to.getConfigurationSection(key);
			if (fromSection != null && toSection != null)
				copyMissing(fromSection, toSection);
			else if (to.get(key) == null)
				to.set(key, from.get(key));
		}
	}
}
