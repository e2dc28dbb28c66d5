/* Stand-in for the Paper/Bukkit API (org.bukkit.World): only the members this plug-in calls (plus spawnEntity for tests). */
package org.bukkit;

import java.io.File;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    /**
     * Holds only NORMAL; Bukkit's Environment also has NETHER, THE_END and CUSTOM.
     */
    enum Environment { NORMAL }

    String getName();

    File getWorldFolder();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    int getMinHeight();

    int getMaxHeight();

    boolean isChunkLoaded(int x, int z);

    Location getSpawnLocation();

    <T> boolean setGameRule(GameRule<T> rule, T newValue);

    <T> T getGameRuleValue(GameRule<T> rule);

    long getTime();

    void setTime(long time);

    List<Player> getPlayers();

    Entity spawnEntity(Location location, EntityType type);

    Item dropItemNaturally(Location location, ItemStack item);

    void spawnParticle(Particle particle, Location location, int count);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
