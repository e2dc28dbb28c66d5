package de.dordeto.futureleague_wirtschaft.Permissions;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.PermissionAttachment;

/**
 * On join, resolves the wildcards from the database ("*" or "a.b.*") into the registered
 * permissions and sets them on the player, so that e.g. a grant of "fl.*" also satisfies
 * player.hasPermission("fl.region.tool").
 */
public class PermissionListener implements Listener {

    private final PermissionCache cache;
    private final FutureLeagueWirtschaft plugin;

    public PermissionListener(PermissionCache permissionCache) {
        this.cache = permissionCache;
        this.plugin = FutureLeagueWirtschaft.getInstance();
    }

    /**
     * HIGH, so that the join listener from onEnable (NORMAL) has loaded the cache first. The server
     * key is the same as there: Bukkit.getServer().getName().
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String server = Bukkit.getServer().getName();

        Set<String> resolved = new HashSet<>();
        for (String perm : cache.getPermissions(player.getUniqueId(), server)) {
            // Only wildcards are resolved; the join listener already sets plain permissions
            if (perm.equals("*") || perm.endsWith(".*")) {
                resolved.addAll(PermissionWildcardResolver.resolve(perm));
            }
        }

        if (resolved.isEmpty()) return;

        PermissionAttachment attachment = player.addAttachment(plugin);
        for (String permName : resolved) {
            attachment.setPermission(permName, true);
        }
    }
}
