/*
 * Stand-in for the Paper/Bukkit API (org.bukkit.configuration.MemorySection): a section held in memory.
 * Values live in an insertion-ordered map; nested sections are MemorySections. The root section also holds
 * the defaults (addDefault) and the copyDefaults flag. Number getters convert like the real API:
 * getInt on a Double truncates, getDouble on an Integer widens, strings are not parsed.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class MemorySection implements ConfigurationSection {
    private static final Object NONE = new Object();

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String name;
    /* used on the root only */
    protected MemorySection defaults;
    protected boolean copyDefaults;

    /** A root section. */
    protected MemorySection() {
        this.parent = null;
        this.name = "";
    }

    protected MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    protected MemorySection root() {
        MemorySection s = this;
        while (s.parent != null) s = s.parent;
        return s;
    }

    public String getCurrentPath() {
        if (parent == null) return "";
        String p = parent.getCurrentPath();
        return p.isEmpty() ? name : p + "." + name;
    }

    private String fullPath(String path) {
        String cur = getCurrentPath();
        return cur.isEmpty() ? path : cur + "." + path;
    }

    /** The value stored at the path in this section's tree, or NONE. */
    private Object find(String path) {
        if (path.isEmpty()) return this;
        // Paths are always split at '.' here, whereas Bukkit uses the path separator set in the
        // root configuration's options.
        String[] parts = path.split("\\.");
        MemorySection s = this;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(s.map.get(parts[i]) instanceof MemorySection next)) return NONE;
            s = next;
        }
        String last = parts[parts.length - 1];
        return s.map.containsKey(last) ? s.map.get(last) : NONE;
    }

    /** The default for the path (from the root's defaults), or null. */
    protected Object getDefault(String path) {
        MemorySection d = root().defaults;
        return d == null ? null : d.get(fullPath(path), null);
    }

    @Override
    public Object get(String path) {
        Object v = find(path);
        return v != NONE ? v : getDefault(path);
    }

    public Object get(String path, Object def) {
        Object v = find(path);
        return v != NONE ? v : def;
    }

    @Override
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        MemorySection s = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = s.map.get(parts[i]);
            if (next instanceof MemorySection sec) {
                s = sec;
            } else {
                if (value == null) return;
                MemorySection sec = new MemorySection(s, parts[i]);
                s.map.put(parts[i], sec);
                s = sec;
            }
        }
        String last = parts[parts.length - 1];
        if (value == null) s.map.remove(last);
        else s.map.put(last, value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        MemorySection parentSection = this;
        if (dot >= 0) {
            ConfigurationSection p = getConfigurationSectionOwn(path.substring(0, dot));
            parentSection = (MemorySection) (p != null ? p : createSection(path.substring(0, dot)));
        }
        String last = path.substring(dot + 1);
        MemorySection created = new MemorySection(parentSection, last);
        parentSection.map.put(last, created);
        return created;
    }

    private ConfigurationSection getConfigurationSectionOwn(String path) {
        return find(path) instanceof ConfigurationSection cs ? cs : null;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection sec) {
                for (String k : sec.getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        MemorySection root = root();
        if (root.copyDefaults && root.defaults != null && root != root.defaults) {
            Object d = getCurrentPath().isEmpty() ? root.defaults : root.defaults.get(getCurrentPath(), null);
            if (d instanceof MemorySection ds) keys.addAll(ds.getKeys(deep));
        }
        return keys;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : getKeys(deep)) values.put(key, get(key));
        return values;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    public String getString(String path, String def) {
        Object v = get(path, def);
        return v != null ? v.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, getDefault(path) instanceof Number n ? n.intValue() : 0);
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, getDefault(path) instanceof Boolean b && b);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, getDefault(path) instanceof Number n ? n.doubleValue() : 0);
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number n ? n.doubleValue() : def;
    }

    public List<?> getList(String path) {
        return getList(path, getDefault(path) instanceof List<?> l ? l : null);
    }

    public List<?> getList(String path, List<?> def) {
        return get(path, def) instanceof List<?> l ? l : def;
    }

    /** Strings and primitive wrappers as strings; other entries are skipped. */
    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object o : list) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                result.add(String.valueOf(o));
            }
        }
        return result;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object o : list) {
            if (o instanceof Number n) {
                result.add(n.intValue());
            } else if (o instanceof Character c) {
                result.add((int) c);
            } else if (o instanceof String s) {
                try {
                    result.add(Integer.valueOf(s.trim()));
                } catch (NumberFormatException ignored) {
                    // not a number: skipped
                }
            }
        }
        return result;
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object o : list) {
            if (o instanceof Map<?, ?> m) result.add(m);
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path, null);
        if (v != null) return v instanceof ConfigurationSection cs ? cs : null;
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public Location getLocation(String path) {
        Location def = getDefault(path) instanceof Location l ? l : null;
        return get(path, def) instanceof Location l ? l : def;
    }

    @Override
    public ItemStack getItemStack(String path) {
        ItemStack def = getDefault(path) instanceof ItemStack i ? i : null;
        return get(path, def) instanceof ItemStack i ? i : def;
    }

    public void addDefault(String path, Object value) {
        MemorySection root = root();
        if (root.defaults == null) root.defaults = new MemorySection();
        root.defaults.set(fullPath(path), value);
    }

    /** With copyDefaults on, writes every default that has no value of its own into the values. */
    protected void copyDefaultsIn() {
        if (!copyDefaults || defaults == null) return;
        for (String key : defaults.getKeys(true)) {
            Object d = defaults.get(key, null);
            if (!(d instanceof MemorySection) && find(key) == NONE) set(key, d);
        }
    }
}
