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
 * Löst beim Join die Wildcards aus der Datenbank ("*" oder "a.b.*") in die registrierten
 * Permissions auf und setzt diese beim Spieler, damit z.B. ein Recht "fl.*" auch
 * player.hasPermission("fl.region.tool") erfüllt.
 */
public class PermissionListener implements Listener {

    private final PermissionCache cache;
    private final FutureLeagueWirtschaft plugin;

    public PermissionListener(PermissionCache permissionCache) {
        this.cache = permissionCache;
        this.plugin = FutureLeagueWirtschaft.getInstance();
    }

    /**
     * HIGH, damit der Join-Listener aus onEnable (NORMAL) den Cache vorher geladen hat. Der
     * Server-Schlüssel ist derselbe wie dort: Bukkit.getServer().getName().
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String server = Bukkit.getServer().getName();

        Set<String> resolved = new HashSet<>();
        for (String perm : cache.getPermissions(player.getUniqueId(), server)) {
            // Nur Wildcards auflösen, normale Rechte setzt schon der Join-Listener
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
