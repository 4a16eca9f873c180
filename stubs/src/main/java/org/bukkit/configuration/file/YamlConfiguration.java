// Stand-in for the Bukkit API, written for this project: settings read from a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object data = new Yaml().load(reader);
            if (data instanceof Map) {
                config.root = (Map<String, Object>) data;
            }
        } catch (IOException e) {
            // Errors go to System.err; Bukkit logs them through its logger, and both return an
            // empty configuration.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
