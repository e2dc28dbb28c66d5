/* Stand-in for the Paper/Bukkit API (org.bukkit.enchantments.Enchantment): the game's enchantments with key and level range. */
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {
    private static final List<Enchantment> ALL = new ArrayList<>();

    public static final Enchantment PROTECTION = of("protection", 4);
    public static final Enchantment FIRE_PROTECTION = of("fire_protection", 4);
    public static final Enchantment FEATHER_FALLING = of("feather_falling", 4);
    public static final Enchantment BLAST_PROTECTION = of("blast_protection", 4);
    public static final Enchantment PROJECTILE_PROTECTION = of("projectile_protection", 4);
    public static final Enchantment RESPIRATION = of("respiration", 3);
    public static final Enchantment AQUA_AFFINITY = of("aqua_affinity", 1);
    public static final Enchantment THORNS = of("thorns", 3);
    public static final Enchantment DEPTH_STRIDER = of("depth_strider", 3);
    public static final Enchantment FROST_WALKER = of("frost_walker", 2);
    public static final Enchantment BINDING_CURSE = of("binding_curse", 1);
    public static final Enchantment SOUL_SPEED = of("soul_speed", 3);
    public static final Enchantment SWIFT_SNEAK = of("swift_sneak", 3);
    public static final Enchantment SHARPNESS = of("sharpness", 5);
    public static final Enchantment SMITE = of("smite", 5);
    public static final Enchantment BANE_OF_ARTHROPODS = of("bane_of_arthropods", 5);
    public static final Enchantment KNOCKBACK = of("knockback", 2);
    public static final Enchantment FIRE_ASPECT = of("fire_aspect", 2);
    public static final Enchantment LOOTING = of("looting", 3);
    public static final Enchantment SWEEPING_EDGE = of("sweeping_edge", 3);
    public static final Enchantment EFFICIENCY = of("efficiency", 5);
    public static final Enchantment SILK_TOUCH = of("silk_touch", 1);
    public static final Enchantment UNBREAKING = of("unbreaking", 3);
    public static final Enchantment FORTUNE = of("fortune", 3);
    public static final Enchantment POWER = of("power", 5);
    public static final Enchantment PUNCH = of("punch", 2);
    public static final Enchantment FLAME = of("flame", 1);
    public static final Enchantment INFINITY = of("infinity", 1);
    public static final Enchantment LUCK_OF_THE_SEA = of("luck_of_the_sea", 3);
    public static final Enchantment LURE = of("lure", 3);
    public static final Enchantment LOYALTY = of("loyalty", 3);
    public static final Enchantment IMPALING = of("impaling", 5);
    public static final Enchantment RIPTIDE = of("riptide", 3);
    public static final Enchantment CHANNELING = of("channeling", 1);
    public static final Enchantment MULTISHOT = of("multishot", 1);
    public static final Enchantment QUICK_CHARGE = of("quick_charge", 3);
    public static final Enchantment PIERCING = of("piercing", 4);
    public static final Enchantment MENDING = of("mending", 1);
    public static final Enchantment VANISHING_CURSE = of("vanishing_curse", 1);
    public static final Enchantment DENSITY = of("density", 5);
    public static final Enchantment BREACH = of("breach", 4);
    public static final Enchantment WIND_BURST = of("wind_burst", 3);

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

    public static Enchantment[] values() {
        return ALL.toArray(new Enchantment[0]);
    }

    @Override
    public String toString() {
        return "Enchantment[minecraft:" + key + "]";
    }
}
