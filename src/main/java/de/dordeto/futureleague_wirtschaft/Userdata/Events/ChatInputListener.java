/*
 * Turns a pending cash request into a coin transfer between two players. AWAITING_CASH_AMOUNT maps
 * a sender's UUID to the recipient's UUID and is filled from outside, after which startTimeout
 * schedules a task that drops the request after ten seconds. When the sender next chats, onChat
 * claims the request, hides the message, cancels the timeout and parses the text as an amount. A
 * positive amount is then moved between balances through UserDataManager on the main thread and
 * logged. The request must be in the map before startTimeout runs, since the timeout task only
 * acts on an entry it can remove.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Events;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ChatInputListener implements Listener {

    /**
     * Owner of both scheduled tasks, the timeout and the main-thread transfer.
     */
    private final FutureLeagueWirtschaft plugin;

    // Offene Bargeld-Anfragen, befüllt vom ActionsGUIListener.
    // Key: UUID des Senders, Value: UUID des Empfängers
    public static final Map<UUID, UUID> AWAITING_CASH_AMOUNT = new ConcurrentHashMap<>();

    // Laufende Timeout-Tasks je Sender (Task-ID)
    private final Map<UUID, Integer> timeoutTasks = new ConcurrentHashMap<>();
    /**
     * Converted to ticks at 20 per second, so 10 seconds become 200 ticks.
     */
    private static final int CASH_TRANSFER_TIMEOUT_SECONDS = 10;

    public ChatInputListener(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
    }

    /**
     * Setzt einen Timeout, um verwaiste Anfragen zu bereinigen.
     */
    public void startTimeout(Player player) {
        UUID senderUUID = player.getUniqueId();

        // 1. Vorhandenen Timeout abbrechen (falls Spieler zweimal klickt)
        if (timeoutTasks.containsKey(senderUUID)) {
            // remove hands back the stored task id, so the old task is cancelled and its entry
            // cleared in one step; a second click restarts the full ten seconds instead of leaving
            // two timeouts running.
            Bukkit.getScheduler().cancelTask(timeoutTasks.remove(senderUUID));
        }

        // 2. Neuen Task planen
        int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                // Prüfen, ob die Anfrage noch aktiv ist, bevor löschen und Nachricht senden
                if (AWAITING_CASH_AMOUNT.remove(senderUUID) != null) {
                    timeoutTasks.remove(senderUUID);
                    player.sendMessage(ChatColor.RED + "Zeitüberschreitung. Bargeld-Übertragung abgebrochen.");
                }
            }
        }.runTaskLater(plugin, CASH_TRANSFER_TIMEOUT_SECONDS * 20L).getTaskId(); // 20 Ticks = 1 Sekunde

        // Stored so a later restart or onChat can cancel this task.
        timeoutTasks.put(senderUUID, taskId);
    }

    /**
     * Verarbeitet die Chat-Nachricht, wenn der Spieler auf eine Betragseingabe wartet.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID senderUUID = player.getUniqueId();

        // Prüfe, ob der Spieler auf eine Betragseingabe wartet
        UUID targetUUID = AWAITING_CASH_AMOUNT.remove(senderUUID);
        if (targetUUID == null) {
            return;
        }

        // From here on the request is gone, so on any error below the player must open the menu
        // again.
        event.setCancelled(true); // Nachricht unterdrücken

        String message = event.getMessage();
        Integer pendingTask = timeoutTasks.remove(senderUUID);
        if (pendingTask != null) {
            Bukkit.getScheduler().cancelTask(pendingTask);
        }

        double amount;
        try {
            // Accepts forms like "2.5" or "1e3" (1000); text such as "abc" or an empty message
            // ends the request with an error.
            amount = Double.parseDouble(message);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Ungültiger Betrag. Bitte gib eine gültige Zahl ein.");
            return;
        }

        // NaN needs its own test because NaN <= 0 is false; zero and negative values such as "-5"
        // are rejected here.
        if (Double.isNaN(amount) || amount <= 0) {
            player.sendMessage(ChatColor.RED + "Der Betrag muss größer als 0 sein.");
            return;
        }

        final double transferAmount = amount;

        // --- Finanzprüfung und Transaktion (im Haupt-Thread) ---
        Bukkit.getScheduler().runTask(plugin, () -> {
            // The chat event can fire off the main thread, so the balance check and writes are
            // handed to a task on the main thread.
            double senderBalance = UserDataManager.getBalance(senderUUID);

            // An equal balance passes: 50 coins and a transfer of 50 leaves the sender at 0.
            if (senderBalance < transferAmount) {
                player.sendMessage(ChatColor.RED + "Du hast nicht genug Coins für diese Transaktion.");
                return;
            }

            // Guthaben anpassen
            UserDataManager.setBalance(senderUUID, senderBalance - transferAmount);
            // The recipient's current balance is read just before writing, e.g. 20 + 50 gives 70.
            UserDataManager.setBalance(targetUUID, UserDataManager.getBalance(targetUUID) + transferAmount);

            // Transaktion protokollieren (keine Steuern, Grund: Bargeldhandel)
            UserDataManager.logTransaction(targetUUID, senderUUID, transferAmount, "Bargeldhandel");

            // Nachrichten senden
            player.sendMessage(ChatColor.GREEN + "Du hast erfolgreich " + transferAmount + " Coins als Bargeld an " + ChatColor.GREEN + Bukkit.getOfflinePlayer(targetUUID).getName() + ChatColor.GREEN + " gesendet.");

            // getPlayer gives null for an offline recipient, who then gets no message; the coins
            // have already moved.
            Player target = Bukkit.getPlayer(targetUUID);
            if (target != null && target.isOnline()) {
                target.sendMessage(ChatColor.GREEN + "Du hast " + transferAmount + " Coins als Bargeld von " + ChatColor.GREEN + player.getName() + ChatColor.GREEN + " erhalten.");
            }
        });
    }
}
