/*
 * Stand-in for the Paper/Bukkit API (org.bukkit.configuration.file.YamlConfiguration): a file configuration in YAML
 * (snakeyaml; block style, 2-space indent). Sections are written as nested maps; serializable objects as maps
 * whose "==" key names the alias. On load, maps with "==" become objects again (at any depth, also in lists),
 * other maps directly under sections become sections, maps inside lists stay maps.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The indent is fixed at 2 here, whereas Bukkit's YamlConfiguration takes it from its
        // options.
        dump.setIndent(2);
        dump.setAllowUnicode(true);
        dump.setSplitLines(false);
        LoaderOptions load = new LoaderOptions();
        load.setMaxAliasesForCollections(Integer.MAX_VALUE);
        load.setCodePointLimit(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
    }

    @Override
    public String saveToString() {
        // Saving here writes the missing defaults into this configuration's own values, so later
        // reads find them as set. Bukkit only reads the defaults while dumping and leaves the
        // values unchanged.
        copyDefaultsIn();
        Map<String, Object> plain = sectionToMap(this);
        return plain.isEmpty() ? "" : yaml().dump(plain);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (loaded != null) fill(this, (Map<?, ?>) loaded);
    }

    /** An empty configuration when the file is missing; a logged error when it cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a new file: starts empty
        } catch (IOException | InvalidConfigurationException e) {
            logger().log(Level.SEVERE, "Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    private static Logger logger() {
        return Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getLogger("YamlConfiguration");
    }

    /* ---- writing: everything becomes maps, lists, strings, numbers and booleans ---- */

    private static Map<String, Object> sectionToMap(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object v = section.get(key);
            if (v != null) out.put(key, toPlain(v));
        }
        return out;
    }

    private static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        if (v instanceof ConfigurationSection s) return sectionToMap(s);
        if (v instanceof ConfigurationSerializable s) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(s.getClass()));
            s.serialize().forEach((k, x) -> out.put(k, toPlain(x)));
            return out;
        }
        if (v instanceof Map<?, ?> m) {
            Map<Object, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(k instanceof Number || k instanceof Boolean ? k : String.valueOf(k), toPlain(x)));
            return out;
        }
        if (v instanceof Collection<?> c) {
            List<Object> out = new ArrayList<>();
            c.forEach(x -> out.add(toPlain(x)));
            return out;
        }
        if (v instanceof Object[] a) {
            List<Object> out = new ArrayList<>();
            for (Object x : a) out.add(toPlain(x));
            return out;
        }
        if (v instanceof Enum<?> e) return e.name();
        return v.toString();
    }

    /* ---- reading ---- */

    private static void fill(ConfigurationSection section, Map<?, ?> input) {
        for (Map.Entry<?, ?> e : input.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object v = e.getValue();
            if (v instanceof Map<?, ?> m && !m.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                fill(section.createSection(key), m);
            } else {
                section.set(key, fromPlain(v));
            }
        }
    }

    private static Object fromPlain(Object v) {
        if (v instanceof Map<?, ?> m) {
            Map<Object, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(k, fromPlain(x)));
            if (!out.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) return out;
            Map<String, Object> args = new LinkedHashMap<>();
            out.forEach((k, x) -> args.put(String.valueOf(k), x));
            return ConfigurationSerialization.deserializeObject(args);
        }
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            l.forEach(x -> out.add(fromPlain(x)));
            return out;
        }
        return v;
    }
}
