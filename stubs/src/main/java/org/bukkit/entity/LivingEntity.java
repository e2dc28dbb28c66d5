/* Stand-in for the Paper/Bukkit API (org.bukkit.entity.LivingEntity): only the members this plug-in calls. */
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Damageable {
    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    Block getTargetBlockExact(int maxDistance);
}
