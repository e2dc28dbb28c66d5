/*
 * Queues text messages per player UUID in memory and, when that player joins, sends all of them in
 * the order they were added, then discards them. The queue is static and not persisted, and
 * delivery only happens if this listener is registered.
 */
package de.dordeto.futureleague_wirtschaft.ChestShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OfflineMessageManager implements Listener {
    private static final Map<UUID, List<String>> PENDING_MESSAGES = new HashMap<>();

    public static void addMessage(UUID uuid, String message) {
        // The list is created on the first message for a UUID and reused afterwards.
        PENDING_MESSAGES.computeIfAbsent(uuid, k -> new ArrayList<>()).add(message);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        if (!PENDING_MESSAGES.containsKey(uuid)) return;

        // Removing before sending means each queued message is delivered at most once.
        List<String> messages = PENDING_MESSAGES.remove(uuid);
        for (String msg : messages) {
            event.getPlayer().sendMessage(msg);
        }
    }
}
