/*
 * Builds and opens a 27-slot region management menu whose buttons depend on the viewer's role for
 * the given region: owner, co-owner, holder of the admin permission, or none of these. Role checks
 * run first, then each matching role writes its items into middle-row slots, later blocks
 * overwriting earlier ones in shared slots. A close button goes into the last slot for every
 * viewer. The createItem helpers build named items with optional lore and are public for reuse.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class RegionGUI {

    // Private Konstruktor verhindert Instanziierung.
    private RegionGUI() {
        throw new UnsupportedOperationException("Utility-Klasse sollte nicht instanziiert werden.");
    }

    /**
     * Three rows of nine give slot indices 0 to 26.
     */
    private static final int INVENTORY_SIZE= 27;

    /**
     * Slots 9 to 17 lie in the middle row, and slot 26 is the last slot of the bottom row.
     */
    private static final int SLOT_POSITION_9 = 9;
    private static final int SLOT_POSITION_10 = 10;
    private static final int SLOT_POSITION_11 = 11;
    private static final int SLOT_POSITION_12 = 12;
    private static final int SLOT_POSITION_13 = 13;
    private static final int SLOT_POSITION_14 = 14;
    private static final int SLOT_POSITION_15 = 15;
    private static final int SLOT_POSITION_16 = 16;
    private static final int SLOT_POSITION_17 = 17;
    private static final int SLOT_POSITION_26 = 26;

    /**
     * A fresh inventory is built on each call; nothing is cached between openings.
     */
    public static void open(Player p, Region region) {
        String guiTitle = "§2Verwalte Region: " + region.getName();
        // The null holder means the inventory belongs to no block or entity.
        Inventory gui = Bukkit.createInventory(null, INVENTORY_SIZE, guiTitle);

        // The owner is matched by UUID (null once a bought region is returned), the co-owner by
        // player name.
        boolean isOwner = p.getUniqueId().equals(region.getOwner());
        // If the region has no co-owner, equals on the player's name yields false, so the co-owner
        // block is skipped.
        boolean isCoOwner = p.getName().equals(region.getCoOwner());
        // Admin status is independent of ownership, so a player can match several roles at once.
        boolean isAdmin = p.hasPermission("fl.region.admin");

        if (isOwner) {
            gui.setItem(SLOT_POSITION_10, createItem(Material.PLAYER_HEAD, "§aMitbauer verwalten",
                    List.of("§7Hier kannst du Spieler hinzufügen oder entfernen, die mitbauen dürfen.")));
            gui.setItem(SLOT_POSITION_11, createItem(Material.EMERALD_BLOCK, "§eZurück geben",
                    List.of("§7Gebe diese Region wieder frei. Dabei erhälst du 60% vom Grundstückspreis zurück.")));
            gui.setItem(SLOT_POSITION_12, createItem(Material.REPEATER, "§bInteraktionen",
                    List.of("§7Einstellungen für erlaubte Interaktionen in dieser Region.")));
            gui.setItem(SLOT_POSITION_13, createItem(Material.PAPER, "§bVerkaufen",
                    List.of("§7Verkaufe diese Region an einen anderen Spieler.")));
            gui.setItem(SLOT_POSITION_14, createItem(Material.PAPER, "Region verwalten",
                    List.of("§7Hier kannst du die Region verwalten")));
        }

        // Runs after the owner block, so a player who is both sees the co-owner refund lore in
        // slot 11, without the 60% note.
        if (isCoOwner) {
            gui.setItem(SLOT_POSITION_10, createItem(Material.PLAYER_HEAD, "§aMitbauer verwalten",
                    List.of("§7Hier kannst du Spieler hinzufügen oder entfernen, die mitbauen dürfen.")));
            gui.setItem(SLOT_POSITION_11, createItem(Material.EMERALD_BLOCK, "§eZurück geben",
                    List.of("§7Gebe diese Region wieder frei.")));
            gui.setItem(SLOT_POSITION_12, createItem(Material.REPEATER, "§bInteraktionen",
                    List.of("§7Einstellungen für erlaubte Interaktionen in dieser Region.")));
        }

        // Applied last, so admin items win in slots 10 to 14 for an owner who is also admin; for
        // example, the owner's slot 14 item becomes the price button.
        if (isAdmin) {
            gui.setItem(SLOT_POSITION_9, createItem(Material.PLAYER_HEAD, "§aMitbauer verwalten",
                    List.of("§7Hier kannst du Spieler hinzufügen oder entfernen, die mitbauen dürfen.")));
            gui.setItem(SLOT_POSITION_10, createItem(Material.EMERALD_BLOCK, "§eZurück geben",
                    List.of("§7Gebe diese Region wieder frei.")));
            gui.setItem(SLOT_POSITION_11, createItem(Material.REPEATER, "§bInteraktionen",
                    List.of("§7Einstellungen für erlaubte Interaktionen in dieser Region.")));
            // The wool colour shows the current free state at the moment of opening; it is not
            // refreshed while the menu stays open.
            gui.setItem(SLOT_POSITION_12,
                    createItem(region.isFree() ? Material.GREEN_WOOL : Material.RED_WOOL, "§bFrei:",
                            List.of("§7Setze, ob die Region aktuell frei ist.")));
            gui.setItem(SLOT_POSITION_13,
                    createItem(region.isActive() ? Material.LIME_DYE : Material.GRAY_DYE, "§dAktiv:",
                            List.of("§7Aktiviere oder deaktiviere diese Region.")));
            gui.setItem(SLOT_POSITION_14, createItem(Material.GOLD_INGOT, "§6Preis festlegen",
                    List.of("§7Setze den Kaufpreis für die Region.")));
            gui.setItem(SLOT_POSITION_15, createItem(Material.COMPASS, "§9Kaufen oder Mieten",
                    List.of("§7Ändere, ob die Region vermietet oder gekauft werden kann.")));
            // Slot 17 is filled before slot 16; the order has no effect because the slots differ.
            gui.setItem(SLOT_POSITION_17, createItem(Material.NAME_TAG, "§cBesitzer ändern",
                    List.of("§7Weise der Region einen neuen Besitzer zu.")));
            gui.setItem(SLOT_POSITION_16, createItem(Material.OAK_SIGN, "§cSchild entfernen",
                    List.of("§7Entferne dieses Schild.")));
        }

        // Set for every viewer, so a player with no role sees only this button.
        gui.setItem(SLOT_POSITION_26, createItem(Material.BARRIER, "§cSchließen", List.of("§7Schließe dieses Menü.")));

        p.openInventory(gui);
    }

    public static ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // getItemMeta can return null, for example for air, in which case the item is returned
        // without a name or lore.
        if(meta != null) {
            meta.setDisplayName(name);
            // A null lore list leaves any default lore untouched instead of clearing it.
            if (lore != null) {
                meta.setLore(lore);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Same as the three-argument version with a null lore list.
     */
    public static ItemStack createItem(Material material, String name) {

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            item.setItemMeta(meta);
        }
        return item;
    }
}
