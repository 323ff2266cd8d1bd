package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration; snakeyaml reads and writes the text.
 */
public class YamlConfiguration extends FileConfiguration {
	
	private YamlConfiguration(Map<String, Object> map) {
		super(map);
	}
	
	/** A file that does not exist reads as an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (NoSuchFileException e) {
			return new YamlConfiguration(new LinkedHashMap<String, Object>());
		} catch (IOException e) {
			// Read errors other than a missing file throw here, where Bukkit logs them and returns
			// an empty configuration.
			throw new UncheckedIOException(e);
		}
	}
	
	public static YamlConfiguration loadConfiguration(Reader reader) {
		Object data = yaml().load(reader);
		return new YamlConfiguration(data instanceof Map ? stringKeys((Map<?, ?>) data) : new LinkedHashMap<String, Object>());
	}
	
	@Override
	protected String saveToString() {
		return yaml().dump(map);
	}
	
	/** YAML keys may read as numbers or booleans; paths are strings. */
	private static Map<String, Object> stringKeys(Map<?, ?> data) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			Object value = entry.getValue();
			map.put(String.valueOf(entry.getKey()), value instanceof Map ? stringKeys((Map<?, ?>) value) : value);
		}
		return map;
	}
	
	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}
}
