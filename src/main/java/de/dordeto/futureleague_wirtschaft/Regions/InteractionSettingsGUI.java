/*
 * Builds and opens a three-row chest menu that shows each of a region's interaction flags as a
 * coloured dye, plus a back button.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class InteractionSettingsGUI {

    private static final int SLOT_NUMBER_10 = 10;
    private static final int SLOT_NUMBER_11 = 11;
    private static final int SLOT_NUMBER_12 = 12;
    private static final int SLOT_NUMBER_13 = 13;
    private static final int SLOT_NUMBER_14 = 14;
    private static final int SLOT_NUMBER_15 = 15;
    private static final int SLOT_NUMBER_26 = 26;
    /**
     * 27 slots are three rows of nine; slots 10 to 15 sit in the middle row and 26 is the
     * bottom-right corner.
     */
    private static final int INVENTORY_SIZE = 27;

    private InteractionSettingsGUI() {
        throw new UnsupportedOperationException("Utility class");
    }

    public static void open(Player p, Region region) {

        final Inventory gui = Bukkit.createInventory(null, INVENTORY_SIZE, "Interaktionen");

        // Each key string passed to toggle must match the key the region uses in getInteraction.
        gui.setItem(SLOT_NUMBER_10, toggle(region, "truhen", "Truhen öffnen"));
        gui.setItem(SLOT_NUMBER_11, toggle(region, "redstone_truhen", "Redstone-Truhen"));
        gui.setItem(SLOT_NUMBER_12, toggle(region, "tueren", "Türen öffnen"));
        gui.setItem(SLOT_NUMBER_13, toggle(region, "druckplatten", "Druckplatten"));
        gui.setItem(SLOT_NUMBER_14, toggle(region, "knoepfe", "Knöpfe benutzen"));
        gui.setItem(SLOT_NUMBER_15, toggle(region, "doppeltueren", "Doppeltüren aktivieren/deaktivieren"));
        gui.setItem(SLOT_NUMBER_26, RegionGUI.createItem(Material.BARRIER, "§cZurück"));

        p.openInventory(gui);
    }

    /**
     * Lime dye and a green status label when the flag is true, grey dye and a red one otherwise;
     * the item is built from the region's current value each time the menu opens.
     */
    private static ItemStack toggle(Region region, String key, String name) {

        final boolean value = region.getInteraction(key);
        final Material mat = value ? Material.LIME_DYE : Material.GRAY_DYE;
        final String status = value ? "§aAktiviert" : "§cDeaktiviert";

        return RegionGUI.createItem(mat, "§e" + name + ": " + status);
    }
}
