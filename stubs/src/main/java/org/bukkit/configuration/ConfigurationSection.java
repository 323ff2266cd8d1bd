package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's configuration section: a view on one map of a YAML tree, where a dotted
 * path reaches into nested sections. A missing key reads as null, 0 or false.
 */
public class ConfigurationSection {
	
	protected final Map<String, Object> map;
	/** The path separator, shared with every section below; the root's options may change it. */
	protected final char[] separator;
	
	public ConfigurationSection(Map<String, Object> map) {
		this(map, new char[] { '.' });
	}
	
	protected ConfigurationSection(Map<String, Object> map, char[] separator) {
		this.map = map;
		this.separator = separator;
	}
	
	/** A copy, so that keys can be removed while it is looped over. */
	public Set<String> getKeys(boolean deep) {
		// Ignores deep. In Bukkit, true also lists the nested paths.
		return new LinkedHashSet<String>(map.keySet());
	}
	
	public Object get(String path) {
		int dot = path.indexOf(separator[0]);
		if (dot < 0)
			return map.get(path);
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.get(path.substring(dot + 1));
	}
	
	/** A null value removes the key. */
	public void set(String path, Object value) {
		int dot = path.indexOf(separator[0]);
		if (dot >= 0) {
			ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
			if (section == null)
				section = createSection(path.substring(0, dot));
			section.set(path.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}
	
	public ConfigurationSection createSection(String path) {
		Map<String, Object> child = new LinkedHashMap<String, Object>();
		set(path, child);
		return new ConfigurationSection(child, separator);
	}
	
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, separator) : null;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	
	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}
	
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
