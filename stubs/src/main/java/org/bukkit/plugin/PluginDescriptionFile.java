/* Stand-in for the Paper/Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    /** Reads plugin.yml; name and main are required. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException("plugin.yml is not valid YAML: " + e.getMessage());
        }
        if (!(loaded instanceof Map<?, ?> map)) throw new InvalidDescriptionException("plugin.yml is not a map");
        if (map.get("name") == null || map.get("main") == null) {
            throw new InvalidDescriptionException("plugin.yml needs name and main");
        }
        name = String.valueOf(map.get("name"));
        main = String.valueOf(map.get("main"));
        // A missing version becomes "" here, so getFullName ends in " v"; Bukkit instead rejects a
        // plugin.yml that has no version.
        version = map.get("version") == null ? "" : String.valueOf(map.get("version"));
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            cmds.forEach((k, v) -> commands.put(String.valueOf(k),
                    v instanceof Map<?, ?> m ? new LinkedHashMap<>((Map<String, Object>) m) : new LinkedHashMap<>()));
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    /** Command name to its settings (usage, aliases, description). */
    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
