/*
 * Replaces the server's own chat delivery. Each message is rebuilt with the sender's rank prefix
 * from PermissionManager and sent to every online player. It is also logged through
 * DatabaseManager with the configured server name and, if enabled, echoed to the console.
 */
package de.dordeto.futureleague_wirtschaft.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatListener implements Listener {

    private final PermissionManager permManager;
    private final JavaPlugin plugin;
    private final DatabaseManager databaseManager;
    private final String serverName;

    public ChatListener(JavaPlugin wirtschaftsPlugin, PermissionManager permissionManager, DatabaseManager dbManager) {
        this.plugin = wirtschaftsPlugin;
        this.permManager = permissionManager;
        this.databaseManager = dbManager;
        this.serverName = wirtschaftsPlugin.getConfig().getString("server-name", "unknown");
    }

    /**
     * Because ignoreCancelled is true, messages already cancelled by an earlier handler are
     * skipped here; the handler runs on an async chat thread, so the prefix and log database calls
     * do not block the main thread.
     */
    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {

        Player player = event.getPlayer();
        String prefix = permManager.getPrefix(player.getUniqueId().toString());

        String finalMessage = prefix + " " + player.getName() + " §4>> §2" + event.getMessage();

        // Cancelling stops the server's own delivery, so the manual broadcast below is the only
        // copy players see; the raw text is still read from getMessage for logging.
        event.setCancelled(true);

        broadcastMessage(finalMessage);

        String serverName = plugin.getConfig().getString("server-name", "unknown");
        databaseManager.logChat(player.getUniqueId(), event.getMessage(), serverName);

        // Read from config on every message, defaulting to true when the key is absent.
        boolean logChatToConsole = plugin.getConfig().getBoolean("chat-in-console", true);
        if ( logChatToConsole ) {
            Bukkit.getConsoleSender().sendMessage(finalMessage);
        }

    }

    /**
     * Sends the same preformatted string to each player online at call time, with no per-recipient
     * filtering.
     */
    public void broadcastMessage(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(message);
        }
    }
}
