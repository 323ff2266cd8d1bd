package org.bukkit.plugin;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for Bukkit's plugin description: a plugin's plugin.yml.
 */
public class PluginDescriptionFile {
	
	private final String name, main;
	private final Map<String, String> commandUsages = new LinkedHashMap<String, String>();
	
	public PluginDescriptionFile(Reader reader) {
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(reader);
		// A missing name or main is kept as null here, whereas Bukkit's description rejects it
		// with InvalidDescriptionException.
		name = yml.getString("name");
		main = yml.getString("main");
		ConfigurationSection commands = yml.getConfigurationSection("commands");
		if (commands != null)
			for (String command : commands.getKeys(false))
				commandUsages.put(command, commands.getString(command + ".usage"));
	}
	
	public String getName() {
		return name;
	}
	
	public String getMain() {
		return main;
	}
	
	/** Each command's name and its usage line. */
	public Map<String, String> getCommandUsages() {
		return commandUsages;
	}
}
