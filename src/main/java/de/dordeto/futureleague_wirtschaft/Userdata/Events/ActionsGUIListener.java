package de.dordeto.futureleague_wirtschaft.Userdata.Events;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles clicks in the "Aktionen" inventory. The cash button moves the sender-to-target pair from
 * PlayerInteractEntityListener over to ChatInputListener.
 */
public class ActionsGUIListener implements Listener {

    /**
     * At 20 ticks per second, 200 ticks are 10 seconds.
     */
    private static final long CASH_INPUT_TIMEOUT_TICKS = 200L;
    private final PlayerInteractEntityListener interactListener;
    private final JavaPlugin plugin;
    private final Map<UUID, BukkitTask> timeouts = new HashMap<>();

    /**
     * Konstruktor mit zwei Parametern.
     * @param playerInteractEntityListener Der Listener, der die Spielerinteraktion erkennt.
     * @param wirtschaftsPlugin Die Instanz des Haupt-Plugins (JavaPlugin).
     */
    public ActionsGUIListener(PlayerInteractEntityListener playerInteractEntityListener, JavaPlugin wirtschaftsPlugin) {
        this.interactListener = playerInteractEntityListener;
        this.plugin = wirtschaftsPlugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        // Inventories are recognised only by this title. It must match GUI_TITLE in
        // PlayerInteractEntityListener exactly, colour code included.
        if (event.getView().getTitle().equals(ChatColor.GOLD + "Aktionen")) {

            // Cancelled before any item check, so clicks on empty slots or unlabelled items also
            // move nothing.
            event.setCancelled(true);

            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || !clicked.hasItemMeta()) return;

            ItemMeta meta = clicked.getItemMeta();
            String name = meta.getDisplayName();
            if (name == null) return;

            // 1. Button: Bargeld senden
            if (name.equals(ChatColor.GREEN + "Bargeld senden")) {

                player.closeInventory();

                // The entry is written when the GUI opens. It is null if the entry was already
                // moved by an earlier click.
                UUID targetUUID = interactListener.getAwaitingAmountInput().get(player.getUniqueId());

                if (targetUUID == null) {
                    player.sendMessage(ChatColor.RED + "Fehler: Kein Zielspieler gefunden.");
                    return;
                }

                // 1. Spieler zur Chat-Eingabe auffordern
                player.sendMessage(ChatColor.YELLOW + "Gib nun im Chat den Betrag ein, den du als Bargeld an " + ChatColor.GREEN + Bukkit.getOfflinePlayer(targetUUID).getName() + ChatColor.YELLOW + " senden möchtest.");

                // 2. UUIDs in den ChatInputListener verschieben
                ChatInputListener.AWAITING_CASH_AMOUNT.put(player.getUniqueId(), targetUUID);

                // 3. Eintrag aus dem interactListener entfernen, der Chat-Listener übernimmt
                interactListener.getAwaitingAmountInput().remove(player.getUniqueId());

                // 4. Timeout starten (10 Sekunden), um die Anfrage automatisch zu löschen. Ein
                // noch laufender Timeout einer früheren Anfrage wird abgebrochen.
                BukkitTask previous = timeouts.put(player.getUniqueId(), Bukkit.getScheduler().runTaskLater(plugin,
                        () -> {
                            // Nach dem Timeout entfernen, falls der Spieler nicht getippt hat
                            if (ChatInputListener.AWAITING_CASH_AMOUNT.remove(player.getUniqueId()) != null) {
                                // The message is sent only if remove still found the entry. If the
                                // chat answer already consumed it, the task does nothing.
                                player.sendMessage(ChatColor.RED + "Zeitüberschreitung. Bargeld-Übertragung abgebrochen.");
                            }
                        },
                        CASH_INPUT_TIMEOUT_TICKS // 200 Ticks = 10 Sekunden
                ));
                if (previous != null) previous.cancel();

            }

            // 2. Button: Schließen
            else if (name.equals(ChatColor.RED + "Schließen")) {
                // Daten bleiben unberührt
                player.closeInventory();
            }
        }
    }
}
