/* Stand-in for the Paper/Bukkit API (org.bukkit.entity.Player): only the members this plug-in calls. */
package org.bukkit.entity;

import java.net.InetSocketAddress;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

/**
 * Declares player address, action-bar, walk-speed, sneaking, sound and book calls.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    InetSocketAddress getAddress();

    String getClientBrandName();

    void sendActionBar(Component message);

    float getWalkSpeed();

    void setWalkSpeed(float value);

    boolean isSneaking();

    void setSneaking(boolean sneak);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void openBook(ItemStack book);
}
