/*
 * Opens a one-row "Aktionen" inventory when a player right-clicks another player while sneaking,
 * with a cash button in the first slot and a close button in the last. Opening it records sender
 * to target in awaitingAmountInput, which the click handler reads through getAwaitingAmountInput
 * to learn whom to pay. The title and both display names, colour codes included, must match the
 * strings the click handler compares, or clicks on the menu are not recognised.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteractEntityListener implements Listener {

    private static final int SLOT_CASH_SEND = 0;
    private static final int SLOT_CLOSE = 8;
    /**
     * Nine slots make one row numbered 0 to 8, so SLOT_CLOSE is the last slot.
     */
    private static final int STANDARD_INVENTORY_SIZE = 9;

    // Titel des GUIs, um es im ActionsGUIListener zu identifizieren
    private static final String GUI_TITLE = ChatColor.GOLD + "Aktionen";

    /**
     * Speichert den Zustand: Wer (Key) will an wen (Value) Bargeld senden.
     * Der Spieler (Sender) muss danach im Chat einen Betrag eingeben.
     */
    private final Map<UUID, UUID> awaitingAmountInput = new HashMap<>();

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        Entity clickedEntity = event.getRightClicked();

        // Other right-clicks, and clicks on non-player entities, are left untouched and keep their
        // normal behaviour.
        if (player.isSneaking() && clickedEntity instanceof Player) {
            // Cancelled so the usual interaction with the clicked player does not happen alongside
            // the menu.
            event.setCancelled(true);

            Player targetPlayer = (Player) clickedEntity;

            // GUI öffnen
            openActionsGui(player, targetPlayer);
        }
    }

    private void openActionsGui(Player player, Player target) {
        // No holder is set, so the menu can only be told apart from others by its title.
        Inventory inv = Bukkit.createInventory(null, STANDARD_INVENTORY_SIZE, GUI_TITLE);

        // Button: Bargeld senden (Slot 0)
        ItemStack cashSend = new ItemStack(Material.MAP);
        // The meta is edited separately and only applied by setItemMeta, so that call is needed
        // for the name and lore to show.
        ItemMeta meta = cashSend.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + "Bargeld senden");

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Überweise Bargeld an " + target.getName());
        lore.add(ChatColor.GRAY + "Keine Steuern, Grund: Bargeldhandel");

        meta.setLore(lore);
        cashSend.setItemMeta(meta);

        inv.setItem(SLOT_CASH_SEND, cashSend);

        // Button: Schließen (Slot 8)
        ItemStack close = new ItemStack(Material.RED_WOOL);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.RED + "Schließen");
        close.setItemMeta(closeMeta);

        inv.setItem(SLOT_CLOSE, close);

        player.openInventory(inv);

        // A later menu for the same sender overwrites the target, so the most recent one wins;
        // closing with the close button leaves this entry in place.
        awaitingAmountInput.put(player.getUniqueId(), target.getUniqueId());
    }

    /**
     * Ermöglicht anderen Listenern (z.B. ActionsGUIListener) den Zugriff.
     */
    public Map<UUID, UUID> getAwaitingAmountInput() {
        // Returns the map itself, so callers that remove an entry change this listener's state
        // directly.
        return awaitingAmountInput;
    }
}
