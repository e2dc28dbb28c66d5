/* Stand-in for the Paper/Bukkit API (org.bukkit.potion.PotionEffect): only the members this plug-in calls. */
package org.bukkit.potion;

public final class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        if (type == null) throw new IllegalArgumentException("effect type cannot be null");
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PotionEffect p && p.type == type && p.duration == duration && p.amplifier == amplifier;
    }

    @Override
    public int hashCode() {
        return (type.hashCode() * 31 + duration) * 31 + amplifier;
    }

    @Override
    public String toString() {
        // The format differs from Bukkit's: here amplifier 1 shows as "x2" before the colon, where
        // Bukkit writes "t-x1" after the duration.
        return type.getName() + (amplifier > 0 ? "x" + (amplifier + 1) : "") + ":" + duration + "t";
    }
}
