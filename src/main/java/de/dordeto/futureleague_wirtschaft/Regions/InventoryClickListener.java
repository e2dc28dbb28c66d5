/*
 * Handles clicks in two chest menus, told apart by their colour-stripped title, and chat input for
 * managing a region's co-builders. Clicks in the "Verwalte Region: <name>" menu get the region
 * from the title and are routed by the clicked item's display name in handleMainGUI. Clicks in the
 * "Interaktionen" menu use the region stored in INTERACTION_EDITING when that menu was opened,
 * toggle one flag and reopen the menu. The "mitbauer verwalten" button puts the player into
 * PENDING_REGION_EDITOR, and onChat then reads their chat lines as add, remove, list or stop
 * commands. Changes are written through RegionManager.saveRegion, and changes to sale status also
 * refresh the region's signs.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClickListener implements Listener {

    /**
     * Players whose chat lines are read as co-builder commands, each mapped to the region they
     * edit. The "mitbauer verwalten" button adds an entry. The entry is removed on "stop" and
     * after each add or remove attempt. It stays after "list" and after an unknown name.
     */
    public static final Map<UUID, Region> PENDING_REGION_EDITOR = new ConcurrentHashMap<>();
    /**
     * The region each player is editing in the "Interaktionen" menu. That menu's title carries no
     * region name, so its clicks look the region up here. The "interaktionen" button fills the
     * entry, and only the "Zurück" button clears it.
     */
    public static final Map<UUID, Region> INTERACTION_EDITING = new HashMap<>();
    /**
     * Share of the region price paid back when a buyable region is returned; a price of 1000 gives
     * 600.
     */
    private final double percentualRefund = 0.6;

    @EventHandler
    public final void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;

        ItemStack clicked = e.getCurrentItem();
        // Only named items can act as buttons, because every branch below routes on the display
        // name.
        if (clicked == null || !clicked.hasItemMeta() || !clicked.getItemMeta().hasDisplayName()) return;

        // Colour codes are stripped so the title can be compared as plain text.
        String rawTitle = ChatColor.stripColor(e.getView().getTitle());

        if (rawTitle.startsWith("Verwalte Region: ")) {
            e.setCancelled(true);
            // Only the menu's own items count, not items in the player's inventory below it.
            if (e.getClickedInventory() != e.getView().getTopInventory()) return;
            // The region name is the rest of the title, lowercased to match how names are stored
            // on define. For example, "Verwalte Region: Markt" becomes "markt".
            String regionName = rawTitle.replace("Verwalte Region: ", "").toLowerCase();
            Region region = RegionManager.getInstance().getRegion(regionName);
            // If no region exists under that name, the click stays cancelled and nothing else
            // happens.
            if (region == null) return;

            handleMainGUI(p, clicked, region);
        } else if (rawTitle.equalsIgnoreCase("Interaktionen")) {
            e.setCancelled(true);
            if (e.getClickedInventory() != e.getView().getTopInventory()) return;
            Region region = INTERACTION_EDITING.get(p.getUniqueId());
            if (region == null) {
                p.sendMessage("§cRegion konnte nicht geladen werden.");
                return;
            }

            String displayName = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());

            // The checks run in this order and the first substring match wins. A label that
            // contains several of these phrases therefore toggles only the earliest key.
            if (displayName.contains("Truhen öffnen")) {
                toggleInteraction(region, p, "truhen");
            } else if (displayName.contains("Redstone-Truhen")) {
                toggleInteraction(region, p, "redstone_truhen");
            } else if (displayName.contains("Türen öffnen")) {
                toggleInteraction(region, p, "tueren");
            } else if (displayName.contains("Druckplatten")) {
                toggleInteraction(region, p, "druckplatten");
            } else if (displayName.contains("Knöpfe benutzen")) {
                toggleInteraction(region, p, "knoepfe");
            } else if (displayName.contains("Doppeltüren")) {
                toggleInteraction(region, p, "doppeltueren");
            } else if (displayName.equalsIgnoreCase("Zurück")) {

                // The entry is removed before the main menu reopens, because the main menu gets
                // its region from its title rather than from this map.
                INTERACTION_EDITING.remove(p.getUniqueId());
                RegionGUI.open(p, region);
                return;
            }

            // GUI aktualisieren mit frischen Daten aus der Instanz
            InteractionSettingsGUI.open(p, region);
        }
    }

    /**
     * Reads co-builder commands from players with a pending entry. "stop" cancels and "list"
     * prints the co-builders. "-Name" removes a player, and any other text adds one by name.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // A pending ChatInput prompt takes precedence, so the message is left to that prompt and
        // the co-builder entry stays pending.
        if (ChatInput.WAITING_FOR_PLAYER.containsKey(uuid)) return;

        if (!PENDING_REGION_EDITOR.containsKey(uuid)) return;

        // The message is cancelled so the typed name or command does not reach public chat.
        event.setCancelled(true);

        String message = event.getMessage().trim();
        Region region = PENDING_REGION_EDITOR.get(uuid);

        if (message.equalsIgnoreCase("stop")) {
            PENDING_REGION_EDITOR.remove(uuid);
            player.sendMessage("§cMitbauer-Verwaltung abgebrochen.");
            return;
        }

        if (message.equalsIgnoreCase("list")) {
            List<UUID> staff = region.getStaff();
            if (staff.isEmpty()) {
                player.sendMessage("§7Diese Region hat keine Mitbauer.");
            } else {
                player.sendMessage("§eMitbauer dieser Region:");
                for (UUID staffUUID : staff) {
                    OfflinePlayer op = Bukkit.getOfflinePlayer(staffUUID);
                    player.sendMessage("§8- §a" + op.getName());
                }
            }
            return;
        }

        // A leading "-" selects removal. For example, "-Name" removes the player called Name, and
        // "Name" adds them.
        boolean remove = message.startsWith("-");
        String name = remove ? message.substring(1) : message;

        OfflinePlayer target = Bukkit.getOfflinePlayer(name);
        // Only players who have joined before or are online are accepted. An unknown name leaves
        // the input mode open, so the player can type again.
        if (target == null || target.getUniqueId() == null || (!target.hasPlayedBefore() && !target.isOnline())) {
            player.sendMessage("§cSpieler nicht gefunden: §7" + name);
            return;
        }

        if (remove) {
            // The return value of remove tells whether the UUID was in the list, and that picks
            // the message. Both outcomes end the input mode.
            if (region.getStaff().remove(target.getUniqueId())) {
                player.sendMessage("§c" + target.getName() + " wurde als Mitbauer entfernt.");
                PENDING_REGION_EDITOR.remove(uuid);
            } else {
                player.sendMessage("§7" + target.getName() + " ist kein Mitbauer.");
                PENDING_REGION_EDITOR.remove(uuid);
            }
        } else {
            if (region.getStaff().contains(target.getUniqueId())) {
                player.sendMessage("§7" + target.getName() + " ist bereits Mitbauer.");
                PENDING_REGION_EDITOR.remove(uuid);
            } else {
                region.getStaff().add(target.getUniqueId());
                player.sendMessage("§a" + target.getName() + " wurde als Mitbauer hinzugefügt.");
                PENDING_REGION_EDITOR.remove(uuid);
            }
        }

        // The region is saved after every add or remove attempt, including when the list did not
        // change.
        RegionManager.getInstance().saveRegion(region);
    }

    /**
     * Flips the stored flag for the key and saves it. The reported state is read back from the
     * region: for example, "truhen" going from false to true reports "aktiviert".
     */
    private void toggleInteraction(Region region, Player player, String key) {
        boolean current = region.getInteraction(key);
        region.setInteraction(key, !current);
        RegionManager.getInstance().saveRegion(region);
        player.sendMessage(ChatColor.YELLOW + "Interaktion '" + key + "' ist jetzt "
                + (region.getInteraction(key) ? "§aaktiviert" : "§cdeaktiviert") + "§e.");
    }

    /**
     * Routes on the whole lowercased, colour-stripped display name, so a button matches only if
     * its name equals a case label exactly. Any other name gets the unknown-action message.
     */
    private void handleMainGUI(Player p, ItemStack clicked, Region region) {
        String displayName = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());

        switch (displayName.toLowerCase()) {
            case "mitbauer verwalten" -> {
                // Starts chat mode for this region; onChat handles the player's following
                // messages.
                PENDING_REGION_EDITOR.put(p.getUniqueId(), region);
                p.closeInventory();
                p.sendMessage("§eMitbauer-Verwaltung:");
                p.sendMessage("§7Gib den Namen des Spielers im Chat ein.");
                p.sendMessage("§8• §6Name§7 → Mitbauer hinzufügen");
                p.sendMessage("§8• §6-Name§7 → Mitbauer entfernen");
                p.sendMessage("§8• §6list§7 → Mitbauer auflisten");
                p.sendMessage("§8• §cstop§7 → Eingabe abbrechen");
            }



            case "verkaufen" -> {
                // Works as a toggle. An active owner offer is withdrawn; otherwise price entry
                // starts and the region is marked free and offered.
                if (region.isUserOffer()) {
                    region.setUserOffer(false);
                    region.setFree(false);
                    p.closeInventory();
                    p.sendMessage("§2Deine Region wird nun nicht mehr zum Verkauf angeboten.");
                } else {
                    RegionManager.getInstance().startPriceChange(p, region);
                    region.setFree(true);
                    // These flags are set right after startPriceChange returns, before any price
                    // has been typed.
                    region.setUserOffer(true);
                    p.sendMessage(ChatColor.GREEN + "Region " + region.getName() + " wird zum Verkauf angeboten. Gib nun den Preis im Chat ein.");
                    p.closeInventory();
                }
                // Both branches save and refresh the sign, so the sign matches the new offer
                // state.
                RegionManager.getInstance().saveRegion(region);
                RegionManager.getInstance().updateSignStatus(region);
            }

            case "interaktionen" -> {
                INTERACTION_EDITING.put(p.getUniqueId(), region);
                InteractionSettingsGUI.open(p, region);
            }

            case "frei:" -> {
                // Flips the free flag and reopens the menu so the button shows the new value.
                region.setFree(!region.isFree());
                p.sendMessage(ChatColor.GREEN + "Region " + region.getName() + " ist jetzt " + (region.isFree() ? "frei" : "nicht frei") + ".");
                RegionManager.getInstance().saveRegion(region);
                RegionGUI.open(p, region);
                RegionManager.getInstance().updateSignStatus(region);
            }

            case "aktiv:" -> {
                // Same toggle pattern as "frei:", applied to the active flag.
                region.setActive(!region.isActive());
                p.sendMessage(ChatColor.GREEN + "Region " + region.getName() + " ist jetzt " + (region.isActive() ? "aktiv" : "inaktiv") + ".");
                RegionManager.getInstance().saveRegion(region);
                RegionGUI.open(p, region);
                RegionManager.getInstance().updateSignStatus(region);
            }

            case "preis festlegen" -> {
                p.closeInventory();
                RegionManager.getInstance().startPriceChange(p, region);
            }

            case "kaufen oder mieten" -> {
                // Switching between sale and rent sets the co-owner to the text "null". Switching
                // to rent also marks the region free.
                region.setBuyable(!region.isBuyable());
                region.setCoOwner("null");
                p.sendMessage(ChatColor.GREEN + "Region " + region.getName() + " ist jetzt " + (region.isBuyable() ? "zum Kaufen" : "zum Vermieten") + ".");
                if(!region.isBuyable()){
                    region.setFree(true);
                }
                RegionManager.getInstance().saveRegion(region);
                RegionManager.getInstance().updateSignStatus(region);
                RegionGUI.open(p, region);
                p.closeInventory();

                // A fresh block snapshot of the region's current state is stored on the region
                // object.
                List<BlockStateData> savedBlocks = RegionManager.getInstance().saveRegionBlocks(region);
                region.setSavedBlocks(savedBlocks);
            }

            case "besitzer ändern" -> {
                p.sendMessage("§eDie Besitzer-Änderung ist noch nicht implementiert."); // TODO: Implementieren
            }

            case "schließen" -> {
                p.closeInventory();
            }

            case "zurück geben" -> {
                // Returning a region marks it free, refreshes its sign and resets it through
                // resetRegion.
                region.setFree(true);
                RegionManager.getInstance().updateSignStatus(region);
                RegionManager.getInstance().resetRegion(region, p);

                p.sendMessage("§2Du hast die Region erfolgreich zurückgegeben!");
                p.closeInventory();

                // A buyable region loses its owner and refunds part of its price. A rented region
                // only has its co-owner set to the text "null".
                if (region.isBuyable()) {
                    region.setOwner(null);
                    // An open offer of the returned region ends with it, so nobody pays the old owner.
                    region.setUserOffer(false);
                    // For a price of 2000, 1200 is credited, and the same amount is logged as a
                    // receipt.
                    UserDataManager.addBalance(p.getUniqueId(), region.getPrice() * percentualRefund);
                    UserDataManager.logTransactionAsReceipt(p.getUniqueId(), "FL Immobilien", region.getPrice() * percentualRefund, "Region an den Server zurück gegeben.");
                    p.sendMessage("§2Du hast 60% vom Grundstückspreis erstattet bekommen.");
                } else {
                    region.setCoOwner("null");
                }
                // A single save at the end stores all the flag and owner changes made above.
                RegionManager.getInstance().saveRegion(region);
            }

            case "schild entfernen" -> {
                removeSign(p, region);
            }

            default -> p.sendMessage("§cUnbekannte Aktion: " + displayName);
        }
    }

    /**
     * Removes the region sign nearest to the player. Squared distances give the same order as real
     * distances without a square root. Starting from Double.MAX_VALUE means the first sign always
     * becomes the first candidate.
     */
    private void removeSign(Player p, Region region) {
        List<Location> signs = region.getSigns();
        Location playerLocation = p.getLocation();
        Location closestSign = null;
        double closestDistanceSquared = Double.MAX_VALUE;

        for (Location signLocation : signs) {
            double distanceSquared = playerLocation.distanceSquared(signLocation);
            if (distanceSquared < closestDistanceSquared) {
                closestDistanceSquared = distanceSquared;
                closestSign = signLocation;
            }
        }

        // Region ohne Schilder: nichts zu entfernen
        if (closestSign == null) {
            return;
        }
        // The sign block is replaced with air in the world, and then the location is dropped from
        // the region and saved.
        closestSign.getBlock().setType(Material.AIR);
        region.removeSign(closestSign);
        RegionManager.getInstance().saveRegion(region);

        p.sendMessage("§2Das Schild wurde erfolgreich entfernt.");
    }
}
