package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileJobs;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the job selection menu, which is recognised only by its inventory title.
 */
public class JoinJobEvent implements Listener {

    private final ConfigManager configManager;
    private final FLAPI flapi;
    private ConfigFileJobs configFileJobs;
    private FutureLeagueWirtschaft plugin;

    private final String prefixTitle = "Job-System";

    public JoinJobEvent(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.flapi = plugin.getflapi();
        this.configFileJobs = wirtschaftsPlugin.getConfigFileJobs();

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String invName = configFileJobs.getInventoryTitle();

        // Überprüfe, ob das geöffnete Inventar dem spezifizierten Namen entspricht
        if (!event.getView().getTitle().equals(invName)) return;

        // Ein Shift-Klick im eigenen Inventar würde den Stack ins Menü verschieben
        if (event.getClickedInventory() != event.getView().getTopInventory() && event.isShiftClick()) {
            event.setCancelled(true);
            return;
        }

        // Überprüfe, ob das geklickte Item im Menü ist und nicht im Spielerinventar
        if (event.getClickedInventory() != null && event.getClickedInventory() == event.getView().getTopInventory()) {
            // Überprüfe, ob das geklickte Item ein Item im Menü ist und kein leerer Slot
            if (event.getCurrentItem() == null) {
                event.setCancelled(true); // Verhindere das Verschieben oder Entfernen von Items
                return;
            }

            // Only clicks in the menu's top inventory get this far. Clicks in the player's own
            // inventory, other than shift-clicks, are not handled.
            int slot = event.getSlot();
            List<String> jobNames = configFileJobs.getJobName();

            // The slot index maps straight to the position in the configured job list, so job i
            // must sit in slot i. Clicks on other filled slots are cancelled without choosing a
            // job.
            if (slot >= 0 && slot < jobNames.size()) {
                Player player = (Player) event.getWhoClicked();
                // This overwrites any earlier currentJob. The job listeners compare against the
                // name stored here.
                configManager.setValue(player.getName(), "hasJob", true);
                configManager.setValue(player.getName(), "currentJob", jobNames.get(slot));
                event.setCancelled(true);
                player.closeInventory();
                flapi.sendPrefixMessage(player, prefixTitle);
                player.sendMessage(" §2<> §aDu hast folgenden Job angenommen: §2" + jobNames.get(slot));
                flapi.sendSuffixMessage(player);
            } else {
                // Verhindere das Verschieben von Items in Slots ohne zugehörigen Job
                event.setCancelled(true);
                return;
            }
        }
    }

}
