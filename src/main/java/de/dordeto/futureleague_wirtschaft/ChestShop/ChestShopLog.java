/*
 * Appends one timestamped text line per shop event (creation, removal, purchase) to the "logs"
 * list in shoplog.yml inside the plugin's data folder, and writes the file after every entry. The
 * file path and YAML are resolved once, when the class is first used, so the plugin must be loaded
 * by then. Each line carries the owner UUID, item material, price and chest block position.
 */
package de.dordeto.futureleague_wirtschaft.ChestShop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public final class ChestShopLog {

    private ChestShopLog() {
        throw new UnsupportedOperationException("Utility class should not be instantiated");
    }

    private static final File LOG_FILE = new File(
        Bukkit.getPluginManager().getPlugin("FutureLeague_Wirtschaft").getDataFolder(),
        "shoplog.yml"
    );
    /**
     * Every entry goes through this in-memory copy; the file is read only when the class loads.
     */
    private static final YamlConfiguration CONFIG = YamlConfiguration.loadConfiguration(LOG_FILE);

    private static void save() {
        try {
            CONFIG.save(LOG_FILE);
        } catch (IOException e) {
            // A failed write is printed and otherwise ignored, so the entry stays only in memory
            // until a later save succeeds.
            e.printStackTrace();
        }
    }

    private static void log(String type, ChestShop shop, String extra) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Example: a price of 5 prints as "5.00", and the location prints as world,x,y,z in block
        // coordinates.
        String entry = String.format("[%s] %s: %s | Item: %s | Preis: %.2f | Ort: %s",
            time,
            type,
            shop.getOwner(),
            shop.getItem().getType(),
            shop.getPricePerItem(),
            formatLocation(shop.getChestLocation())
        );

        if(extra != null) {
            entry += " | " + extra;
        }

        // The list is read, extended and set back under "logs", so entries keep their order and
        // grow by one per event.
        List<String> logs = CONFIG.getStringList("logs");
        logs.add(entry);
        CONFIG.set("logs", logs);
        save();
    }

    private static String formatLocation(Location loc) {
        return loc.getWorld().getName() + "," +
                loc.getBlockX() + "," +
                loc.getBlockY() + "," +
                loc.getBlockZ();
    }

    public static void logCreate(ChestShop shop) {
        log("Shop erstellt", shop, null);
    }

    public static void logRemove(ChestShop shop) {
        log("Shop gelöscht", shop, null);
    }

    public static void logPurchase(ChestShop shop, String buyerName, int amount) {
        // Purchase lines add the buyer name and amount after the common shop fields.
        log("Kauf", shop, "Gekauft von: " + buyerName + " | Menge: " + amount);
    }
}
