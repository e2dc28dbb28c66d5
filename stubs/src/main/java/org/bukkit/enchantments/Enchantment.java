/* Stand-in for the Paper/Bukkit API (org.bukkit.enchantments.Enchantment): the enchantments that de_de.json names, with key and level range. */
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {
    private static final List<Enchantment> ALL = new ArrayList<>();

    public static final Enchantment PROTECTION = of("protection", 4);
    public static final Enchantment FEATHER_FALLING = of("feather_falling", 4);
    public static final Enchantment THORNS = of("thorns", 3);
    public static final Enchantment SHARPNESS = of("sharpness", 5);
    public static final Enchantment SMITE = of("smite", 5);
    public static final Enchantment KNOCKBACK = of("knockback", 2);
    public static final Enchantment FIRE_ASPECT = of("fire_aspect", 2);
    public static final Enchantment LOOTING = of("looting", 3);
    public static final Enchantment EFFICIENCY = of("efficiency", 5);
    public static final Enchantment SILK_TOUCH = of("silk_touch", 1);
    public static final Enchantment UNBREAKING = of("unbreaking", 3);
    public static final Enchantment FORTUNE = of("fortune", 3);
    public static final Enchantment POWER = of("power", 5);
    public static final Enchantment INFINITY = of("infinity", 1);
    public static final Enchantment LUCK_OF_THE_SEA = of("luck_of_the_sea", 3);
    public static final Enchantment LURE = of("lure", 3);
    public static final Enchantment MENDING = of("mending", 1);

    private final String key;
    private final int maxLevel;
    private NamespacedKey namespacedKey;

    private Enchantment(String key, int maxLevel) {
        this.key = key;
        this.maxLevel = maxLevel;
    }

    private static Enchantment of(String key, int maxLevel) {
        Enchantment e = new Enchantment(key, maxLevel);
        ALL.add(e);
        return e;
    }

    /** minecraft:&lt;name&gt;, e.g. minecraft:fire_aspect. */
    @Override
    public NamespacedKey getKey() {
        if (namespacedKey == null) namespacedKey = NamespacedKey.minecraft(key);
        return namespacedKey;
    }

    public int getStartLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Gives only the seventeen constants above, whereas Bukkit's values() lists every registered
     * enchantment, including ones such as RESPIRATION that this stub lacks.
     */
    public static Enchantment[] values() {
        return ALL.toArray(new Enchantment[0]);
    }
}
