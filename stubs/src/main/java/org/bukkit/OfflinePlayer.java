/* Stand-in for the Paper/Bukkit API (org.bukkit.OfflinePlayer): only the members this plug-in calls. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    boolean hasPlayedBefore();
}
