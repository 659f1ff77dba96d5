// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The plug-in's plugin.yml: its name, version, main class and commands. */
public class PluginDescriptionFile {
    private final Map<?, ?> map;

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        // Bukkit throws InvalidDescriptionException here and also demands a version; this stub
        // throws IllegalArgumentException, and a missing version reads as "null".
        if (!(loaded instanceof Map) || ((Map<?, ?>) loaded).get("name") == null || ((Map<?, ?>) loaded).get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        this.map = (Map<?, ?>) loaded;
    }

    public String getName() {
        return map.get("name").toString();
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return map.get("main").toString();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<>();
    }
}
