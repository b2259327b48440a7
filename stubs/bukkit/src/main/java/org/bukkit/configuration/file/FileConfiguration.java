// Stand-in for the Bukkit API (see README.md): a YAML file read and written with SnakeYAML, whose
// values are reached by dotted paths into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	public static class Options {

		private String header;
		private boolean copyHeader = true;
		private boolean copyDefaults;

		/** Lines written as comments at the top of the file when copyHeader is on. */
		public Options header(String value) {
			header = value;
			return this;
		}

		public Options copyHeader(boolean value) {
			copyHeader = value;
			return this;
		}

		/** With this on, saving also writes each default whose key is not set yet. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	/** Reads the file's values, and the comment lines at its top as the header; a missing file is empty. */
	@SuppressWarnings("unchecked")
	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if (!file.isFile()) {
			return config;
		}
		String text = Files.readString(file.toPath());
		StringBuilder header = new StringBuilder();
		for (String line : text.split("\\R")) {
			if (!line.startsWith("#")) {
				break;
			}
			header.append(line.substring(line.startsWith("# ") ? 2 : 1)).append('\n');
		}
		if (header.length() > 0) {
			config.options.header = header.toString();
		}
		Object loaded = new Yaml().load(text);
		if (loaded instanceof Map) {
			config.values.putAll((Map<String, Object>) loaded);
		}
		return config;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (get(path) == null) {
					set(path, value);
				}
			});
		}
		StringBuilder text = new StringBuilder();
		if (options.copyHeader && options.header != null) {
			for (String line : options.header.split("\\R")) {
				text.append("# ").append(line).append('\n');
			}
			text.append('\n');
		}
		if (!values.isEmpty()) {
			DumperOptions dumper = new DumperOptions();
			dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
			text.append(new Yaml(dumper).dump(values));
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		section.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	/** The fallback is given only when the key is absent or holds no boolean. */
	public boolean getBoolean(String path, boolean fallback) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : fallback;
	}

	private Object get(String path) {
		Object node = values;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}
}
