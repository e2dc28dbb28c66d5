/* Stand-in server: a living entity (org.bukkit.entity.LivingEntity): health, potion effects, line of sight. */
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandinLivingEntity extends StandinEntity implements LivingEntity {
    private double health = 20;
    /**
     * Fixed at 20 for every entity type here; in Bukkit the maximum comes from the entity's
     * max-health attribute and differs by type.
     */
    private final double maxHealth = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public StandinLivingEntity(EntityType type, Location location) {
        this(type, UUID.randomUUID(), defaultName(type), location);
    }

    protected StandinLivingEntity(EntityType type, UUID uuid, String name, Location location) {
        super(type, uuid, name, location);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health value (" + health + ") must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    @Override
    @Deprecated
    public double getMaxHealth() {
        return maxHealth;
    }

    /** Replaces an effect of the same type. Effects do not run out. */
    @Override
    public synchronized boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public synchronized void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public synchronized boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public synchronized Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    protected double getEyeHeight() {
        // A fixed 1.0 for every type unless a subclass overrides it, while real entities have eye
        // heights that depend on their type and pose.
        return 1.0;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    /** Walks the line of sight (yaw/pitch) from the eyes; the first block that is not air or liquid, or null. */
    @Override
    public Block getTargetBlockExact(int maxDistance) {
        Location eye = getEyeLocation();
        World world = eye.getWorld();
        double yaw = Math.toRadians(eye.getYaw());
        double pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        for (double d = 0; d <= maxDistance; d += 0.05) {
            Block b = world.getBlockAt(Location.locToBlock(eye.getX() + dx * d), Location.locToBlock(eye.getY() + dy * d),
                    Location.locToBlock(eye.getZ() + dz * d));
            Material t = b.getType();
            if (!t.isAir() && t != Material.WATER && t != Material.LAVA) return b;
        }
        return null;
    }
}
