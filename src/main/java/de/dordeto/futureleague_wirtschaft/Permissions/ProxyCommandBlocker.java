/*
 * Cancels /server, /bungee and /send commands for players without proxy.command.server, deciding
 * only from the in-memory PermissionCache.
 */
package de.dordeto.futureleague_wirtschaft.Permissions;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ProxyCommandBlocker implements Listener {

    private final PermissionCache cache;
    private final FutureLeagueWirtschaft plugin;

    public ProxyCommandBlocker(PermissionCache permissionCache) {
        this.cache = permissionCache;
        this.plugin = FutureLeagueWirtschaft.getInstance();
    }

    /**
     * HIGHEST priority makes this run after lower-priority handlers, so its cancellation is the
     * later decision.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {

        // Lowercasing makes the prefix test case-insensitive; startsWith also matches longer
        // commands such as /sendall.
        String msg = event.getMessage().toLowerCase();
        Player player = event.getPlayer();

        if (msg.startsWith("/server") ||
                msg.startsWith("/bungee") ||
                msg.startsWith("/send")) {

            // This key must equal the one passed to PermissionCache.load, otherwise the lookup
            // finds no set and the command is blocked.
            String server = Bukkit.getServer().getName();
            boolean allowed = cache.hasPermission(player.getUniqueId(), "proxy.command.server", server);
            if (!allowed) {

                event.setCancelled(true);

                player.sendMessage("§cDu darfst Server nicht manuell wechseln.");
            }
        }
    }
}
