package de.dordeto.futureleague_wirtschaft.Userdata.Events;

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

/**
 * Handles clicks in the "Aktionen" inventory. The cash button moves the sender-to-target pair from
 * PlayerInteractEntityListener over to ChatInputListener.
 */
public class ActionsGUIListener implements Listener {

    private final PlayerInteractEntityListener interactListener;
    private final ChatInputListener chatInputListener;
    private final JavaPlugin plugin;

    /**
     * Konstruktor mit drei Parametern.
     * @param playerInteractEntityListener Der Listener, der die Spielerinteraktion erkennt.
     * @param chatInputListener Der Listener, der den Betrag im Chat liest und den Timeout führt.
     * @param wirtschaftsPlugin Die Instanz des Haupt-Plugins (JavaPlugin).
     */
    public ActionsGUIListener(PlayerInteractEntityListener playerInteractEntityListener, ChatInputListener chatInputListener, JavaPlugin wirtschaftsPlugin) {
        this.interactListener = playerInteractEntityListener;
        this.chatInputListener = chatInputListener;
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
                // noch laufender Timeout einer früheren Anfrage wird dabei abgebrochen.
                chatInputListener.startTimeout(player);

            }

            // 2. Button: Schließen
            else if (name.equals(ChatColor.RED + "Schließen")) {
                // Daten bleiben unberührt
                player.closeInventory();
            }
        }
    }
}
