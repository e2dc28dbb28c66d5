/* Stand-in for the Paper server: the item meta behind org.bukkit.inventory.meta.ItemMeta (name, lore, enchantments). */
package standin.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class StandinItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public StandinItemMeta() {
    }

    /** Copies the name, lore and enchantments of from (null for none). */
    public StandinItemMeta(ItemMeta from) {
        if (!(from instanceof StandinItemMeta meta)) return;
        displayName = meta.displayName;
        if (meta.lore != null) lore = new ArrayList<>(meta.lore);
        enchants.putAll(meta.enchants);
    }

    /** A fresh meta fitting the material (a book meta for written books), copying from's data. */
    public static StandinItemMeta forType(Material type, ItemMeta from) {
        // Only written books get a book meta here; the server also gives writable books a book
        // meta and many materials, such as potions or skulls, their own meta types.
        if (type == Material.WRITTEN_BOOK) return new StandinBookMeta(from);
        return new StandinItemMeta(from);
    }

    /** True when nothing is set. */
    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty();
    }

    protected String metaType() {
        return "UNSPECIFIC";
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public StandinItemMeta clone() {
        return new StandinItemMeta(this);
    }

    /** meta-type, display-name, lore, enchants (key name -> level). */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", metaType());
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((ench, level) -> e.put(ench.getKey().getKey(), level));
            map.put("enchants", e);
        }
        return map;
    }

    /** Reads what serialize() wrote (of this class or of StandinBookMeta). */
    public static StandinItemMeta deserialize(Map<String, Object> map) {
        String type = String.valueOf(map.get("meta-type"));
        StandinItemMeta meta = type.startsWith("BOOK") ? new StandinBookMeta(null) : new StandinItemMeta();
        meta.read(map);
        return meta;
    }

    protected void read(Map<String, Object> map) {
        if (map.get("display-name") != null) displayName = String.valueOf(map.get("display-name"));
        if (map.get("lore") instanceof List) setLore(strings((List<?>) map.get("lore")));
        if (map.get("enchants") != null) {
            asMap(map.get("enchants")).forEach((name, level) -> {
                for (Enchantment ench : Enchantment.values()) {
                    if (ench.getKey().getKey().equals(name)) enchants.put(ench, ((Number) level).intValue());
                }
            });
        }
    }

    protected static List<String> strings(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object o : list) out.add(String.valueOf(o));
        return out;
    }

    /** A map, or a configuration section read back from YAML (through its getValues(false)). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> asMap(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        try {
            Method m = o.getClass().getMethod("getValues", boolean.class);
            return (Map<String, Object>) m.invoke(o, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a map: " + o);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        StandinItemMeta other = (StandinItemMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && enchants.equals(other.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants);
    }

    @Override
    public String toString() {
        Map<String, Object> map = serialize();
        map.remove("meta-type");
        return metaType() + "_META:" + map;
    }
}
