/*
 * Shows a 27-slot menu that offers a region for purchase or rent, and settles the player's click
 * on it. open() fills the menu and records the region under the player's UUID in a static map,
 * which the click handler reads to find the region the menu belongs to. The handler recognises the
 * menu by its title, fetches the region again from RegionManager, and refuses it unless it is
 * still free and active. A "ja" click then rents, buys from the server, or buys a player's offer
 * through handleUserRegionPurchase; each path debits balances through UserDataManager, logs the
 * transfer, updates the region and saves it.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RegionPurchaseGUI implements Listener {
    /**
     * Maps a player's UUID to the region their menu was opened for. It is written at the end of
     * open() and removed when a rent or purchase completes or the region turns out to be
     * unavailable.
     */
    private static final Map<UUID, Region> OPEN_INVENTORIES = new HashMap<>();
    /**
     * With a user price of 500 the seller pays 500 * (10 / 100.0) = 50.
     */
    private static final double TAX_PERCENTAGE = 10; // tax if user buy a region from user
    private static final double PERCENT_DIVISOR = 100.0;

    /**
     * In a 27-slot inventory (three rows of nine), slot 13 is the centre of the middle row, and
     * slots 11 and 15 are two places to its left and right.
     */
    private static final int SLOT_NUMBER_13 = 13;
    private static final int SLOT_NUMBER_11 = 11;
    private static final int SLOT_NUMBER_15 = 15;

    private static final int INVENTORY_STANDARD_SIZE = 27;


    public static void open(Player player, Region region) {
        // onInventoryClick matches the colour-stripped view title against this same literal, so
        // both must change together or clicks on the menu go unhandled.
        Inventory inv = Bukkit.createInventory(null, INVENTORY_STANDARD_SIZE, "Region kaufen/mieten"); // Titel muss exakt so sein

        // Zeigt dem Spieler die Regionsinformationen in Slot 13 an
        ItemStack paper = new ItemStack(Material.PAPER);
        ItemMeta meta = paper.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + "Region Info");
        meta.setLore(List.of(
                ChatColor.YELLOW + "Region: " + ChatColor.WHITE + region.getName(),
                ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + region.getPrice() + " Euro",
                ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY(),
                ChatColor.YELLOW + "Y-Max: " + ChatColor.WHITE + region.getMaxY()
        ));
        paper.setItemMeta(meta);
        inv.setItem(SLOT_NUMBER_13, paper);

        //Kaufen-Feld in Slot 11
        ItemStack buyWool = new ItemStack(Material.GREEN_WOOL);
        ItemMeta buyMeta = buyWool.getItemMeta();
        // The wording only changes the label. The "ja" substring must stay, because the click
        // handler dispatches on it. No "nein" label may contain "ja", since that branch is tested
        // first.
        if (region.isBuyable())
            buyMeta.setDisplayName(ChatColor.GREEN + "ja, Region kaufen");
        else
            buyMeta.setDisplayName(ChatColor.GREEN + "ja, Region mieten");

        buyWool.setItemMeta(buyMeta);
        inv.setItem(SLOT_NUMBER_11, buyWool);

        //Ablehnen-Feld in Slot 15
        ItemStack declineWool = new ItemStack(Material.RED_WOOL);
        ItemMeta declineMeta = declineWool.getItemMeta();
        if (region.isBuyable())
            declineMeta.setDisplayName(ChatColor.RED + "nein, Region nicht kaufen");
        else
            declineMeta.setDisplayName(ChatColor.RED + "nein, Region nicht mieten");
        declineWool.setItemMeta(declineMeta);
        inv.setItem(SLOT_NUMBER_15, declineWool);

        player.openInventory(inv);
        OPEN_INVENTORIES.put(player.getUniqueId(), region);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player))
            return;

        Player player = (Player) event.getWhoClicked();

        String title = ChatColor.stripColor(event.getView().getTitle());
        if (!title.equals("Region kaufen/mieten")) return;

        // This is cancelled before any further check, so no item anywhere in this view can be
        // moved, including items in the player's own inventory below.
        event.setCancelled(true);
        ItemStack clicked = event.getCurrentItem();
        // Only the menu's own buttons count, not items in the player's inventory below it.
        if (clicked == null || !clicked.hasItemMeta() || event.getClickedInventory() != event.getView().getTopInventory()) return;

        Region region = OPEN_INVENTORIES.get(player.getUniqueId());
        if (region == null) {
            player.closeInventory();
            return;
        }

        // The stored object dates from when the menu opened. Reading the region again by name
        // means one that was rented, bought or deactivated in the meantime is caught here.
        Region currentRegion = RegionManager.getInstance().getRegion(region.getName());
        if (currentRegion == null || !currentRegion.isFree() || !currentRegion.isActive()) {
            OPEN_INVENTORIES.remove(player.getUniqueId());
            player.closeInventory();
            player.sendMessage("§cDiese Region ist nicht mehr verfügbar.");
            return;
        }
        region = currentRegion;

        String displayName = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
        UUID playerUUID = player.getUniqueId();

        // Dispatch uses a substring of the stripped name. The info paper's "Region Info" contains
        // neither word, so after the availability check a click on it does nothing.
        if (displayName.contains("ja")) {
            // A region that is not buyable is rented. The price is taken once now and the renter
            // becomes co-owner, while the owner is left unchanged.
            if (!region.isBuyable()) {
                // Mieten
                double balance = UserDataManager.getBalance(playerUUID);
                // With too little balance, the rent branch returns without a message and leaves
                // the menu open.
                if (balance >= region.getPrice()) {
                    //Mietpreis abziehen
                    UserDataManager.removeBalance(playerUUID, region.getPrice());
                    //Logging
                    UserDataManager.logTransactionAsSend(playerUUID, region.getPrice(), "Mieten der Region: " + region.getName(), "FL Immobilien");

                    // The co-owner is stored as the player's name, not the UUID, and
                    // RegionSignListener compares it against player.getName().
                    region.setCoOwner(Bukkit.getPlayer(playerUUID).getName());
                    region.setFree(false);

                    Bukkit.getPlayer(playerUUID).sendMessage("§2Du hast die Region " + region.getName() + " erfolgreich gemietet und die erste Miete gezahlt.");
                    Bukkit.getPlayer(playerUUID).sendMessage("§2Ab sofort zahlst du wöchentlich Montags um 12 Uhr deine Miete sofern du in der Woche zuvor aktiv warst!");
                    player.closeInventory();
                    OPEN_INVENTORIES.remove(playerUUID);

                    RegionManager.getInstance().saveRegion(region);
                    RegionManager.getInstance().updateSignStatus(region);
                }
                return;
            }

            // Kaufen
            double balance = UserDataManager.getBalance(playerUUID);

            // A player's offer is charged at getUserPrice instead of getPrice. The balance is
            // checked here, so handleUserRegionPurchase assumes the buyer can pay.
            if (region.isUserOffer()) {
                if (balance >= region.getUserPrice())
                    handleUserRegionPurchase(player, playerUUID, region);
                else
                    player.sendMessage(ChatColor.RED + "Du hast nicht genug Geld für den Kauf.");
                return;
            }

            // On a server sale the full base price is taken, the buyer becomes owner, staff is
            // reset, and the transfer is logged against a fixed counterparty name.
            if (balance >= region.getPrice()) {
                //Kaufpreis abziehen
                UserDataManager.removeBalance(playerUUID, region.getPrice()); // Kosten abziehen

                //Logging
                UserDataManager.logTransactionAsSend(playerUUID, region.getPrice(), "Region gekauft: " + region.getName(), "FL Immobilien");


                region.setOwner(playerUUID);
                region.setFree(false);
                region.setStaff(null);

                RegionManager.getInstance().saveRegion(region);
                player.sendMessage(ChatColor.DARK_GREEN + "Du hast die Region erfolgreich gekauft und " + ChatColor.GREEN  + region.getPrice() + " bezahlt!");
                player.closeInventory();
                OPEN_INVENTORIES.remove(playerUUID);
            } else {
                player.sendMessage("§cDu hast nicht genug Geld für den Kauf.");
            }

        } else if (displayName.contains("nein")) {
            // The "nein" button declines on every region: it closes the menu without charging.
            // Renting goes through the "ja" button of a region that is not buyable.
            player.closeInventory();
            player.sendMessage("§cDu hast die Region nicht gekauft.");
        }
    }

    /**
     * The buyer pays the full user price and the seller nets the price minus tax. For example, at
     * 500 the buyer loses 500, and the seller loses 50 and gains 500, ending 450 up. Balances and
     * logs go by UUID, so an offline seller is still paid and only misses the message. Three log
     * entries are written: the buyer's payment, the seller's tax and the seller's receipt.
     */
    private void handleUserRegionPurchase(Player player, UUID playerUUID, Region region) {
        //Steuergebühr berechnen
        double tax = region.getUserPrice() * (TAX_PERCENTAGE / PERCENT_DIVISOR);

        //Besitzer (kann offline sein)
        UUID oldRegionOwnerUUID = region.getOwner();
        Player oldRegionOwner = Bukkit.getPlayer(oldRegionOwnerUUID);

        //Geld vom käufer abziehen
        UserDataManager.removeBalance(playerUUID, region.getUserPrice());
        //Steuergebühr abziehen
        UserDataManager.removeBalance(oldRegionOwnerUUID, tax);
        //Geld dem Regionsbesitzer dazurechnen
        UserDataManager.addBalance(oldRegionOwnerUUID, region.getUserPrice());

        //Logging des Kaufs als Versendet für den käufer
        UserDataManager.logTransactionAsSend(playerUUID, region.getUserPrice(), "Region gekauft: " + region.getName(), Bukkit.getOfflinePlayer(oldRegionOwnerUUID).getName());
        //Logging der Steuer für den Regionsbesitzer
        UserDataManager.logTransactionAsSend(oldRegionOwnerUUID, tax, "Immobilien-Steuer ", "FL Network");
        //Logging des Kaufs als Erhalt für den Regionsbesitzer
        UserDataManager.logTransactionAsReceipt(oldRegionOwnerUUID, playerUUID, region.getUserPrice(), "Abkaufen der Region: " + region.getName());

        region.setOwner(playerUUID);
        region.setFree(false);
        // Clearing the offer flag stops later clicks from using the user price.
        region.setUserOffer(false);
        region.setStaff(null);

        RegionManager.getInstance().saveRegion(region);
        player.sendMessage("§2Du hast die Region erfolgreich gekauft!");
        if (oldRegionOwner != null)
            oldRegionOwner.sendMessage("§2Du hast die Region erfolgreich verkauft!");
        player.closeInventory();
        OPEN_INVENTORIES.remove(playerUUID);
    }


}
