/*
 * Keeps every chest shop in memory keyed by chest location, along with per-owner shop counts and a
 * sign-to-chest map, and mirrors them in shopLocations.yml under "shops.<world>_<x>_<y>_<z>".
 * registerShop and removeShop update the maps, log through ChestShopLog and rewrite that one
 * entry. saveShops rewrites all entries including staff, and loadShops rebuilds the maps from the
 * file. Sign data sits under ".sign" of its chest's entry, so both share one key. All state is
 * static and created on first use of the class.
 */
package de.dordeto.futureleague_wirtschaft.ChestShop;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public final class ChestShopManager {

    private ChestShopManager() {
        throw new UnsupportedOperationException("Utility class should not be instantiated");
    }

    private static final File SHOP_FILE = new File(Bukkit.getPluginManager().getPlugin("FutureLeague_Wirtschaft").getDataFolder(), "shopLocations.yml");
    private static final YamlConfiguration SHOP_CONFIG = YamlConfiguration.loadConfiguration(SHOP_FILE);

    /**
     * Keys are Location objects, so a lookup only matches a location equal to the stored one, with
     * the same world and coordinates.
     */
    private static final Map<Location, ChestShop> SHOP_MAP = new HashMap<>();
    /**
     * Raised by registerShop and loadShops, lowered by removeShop; ChestShopLimit reads it through
     * getShopCount.
     */
    private static final Map<UUID, Integer> PLAYER_SHOP_COUNT = new HashMap<>();

    private static final File LOC_FILE = new File(Bukkit.getPluginManager().getPlugin("FutureLeague_Wirtschaft").getDataFolder(), "shopLocations.yml");
    /**
     * One in-memory YAML document shared by all methods below; each save writes the whole
     * document.
     */
    private static final YamlConfiguration LOC_CONFIG = YamlConfiguration.loadConfiguration(LOC_FILE);
    
    /**
     * Only the keys of this map are queried here, by isProtectedSign and removeSign.
     */
    private static final Map<Location, Location> SIGN_TO_CHEST = new HashMap<>();

    /**
     * Updates memory first, then persists the sign under the chest's key.
     */
    public static void registerSign(Location signLoc, Location chestLoc) {
        SIGN_TO_CHEST.put(signLoc, chestLoc);
        saveSignLocation(signLoc, chestLoc);
    }

    private static void saveSignLocation(Location signLoc, Location chestLoc) {
        String key = locationToString(chestLoc);
        // Example: a chest in "world" at 10, 64, -5 gets key "world_10_64_-5", so the sign lands
        // under "shops.world_10_64_-5.sign".
        LOC_CONFIG.set("shops." + key + ".sign.world", signLoc.getWorld().getName());
        LOC_CONFIG.set("shops." + key + ".sign.x", signLoc.getBlockX());
        LOC_CONFIG.set("shops." + key + ".sign.y", signLoc.getBlockY());
        LOC_CONFIG.set("shops." + key + ".sign.z", signLoc.getBlockZ());
        try {
            LOC_CONFIG.save(LOC_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isProtectedSign(Location loc) {
        return SIGN_TO_CHEST.containsKey(loc);
    }

    public static Location getSignLocation(Location chestLoc) {
        String key = locationToString(chestLoc);
        ConfigurationSection cs = LOC_CONFIG.getConfigurationSection("shops." + key + ".sign");
        // Returns null when no sign is stored for the chest or when the sign's world is not
        // loaded.
        if (cs == null) return null;
        
        World world = Bukkit.getWorld(cs.getString("world"));
        int x = cs.getInt("x");
        int y = cs.getInt("y");
        int z = cs.getInt("z");
        
        if (world == null) return null;
        return new Location(world, x, y, z);
    }

    /**
     * Drops the memory link, then scans the stored shops for a sign at the same spot and deletes
     * only that ".sign" subsection, stopping at the first match.
     */
    public static void removeSign(Location signLoc) {
        SIGN_TO_CHEST.remove(signLoc);
        
        for (String key : LOC_CONFIG.getConfigurationSection("shops").getKeys(false)) {
            ConfigurationSection cs = LOC_CONFIG.getConfigurationSection("shops." + key + ".sign");
            if (cs == null) continue;
            
            World world = Bukkit.getWorld(cs.getString("world"));
            int x = cs.getInt("x");
            int y = cs.getInt("y");
            int z = cs.getInt("z");
            
            // Matches only when signLoc has the same world and whole-number block coordinates as
            // the stored sign.
            if (signLoc.equals(new Location(world, x, y, z))) {
                LOC_CONFIG.set("shops." + key + ".sign", null);
                try {
                    LOC_CONFIG.save(LOC_FILE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static void registerShop(ChestShop shop) {
        SHOP_MAP.put(shop.getChestLocation(), shop);
        // Derived from the current count, so an owner's first shop yields 1.
        PLAYER_SHOP_COUNT.put(shop.getOwner(), getShopCount(shop.getOwner()) + 1);
        ChestShopLog.logCreate(shop);
        // Writes only position, owner, price and item; staff is written later by saveShops.
        saveLocation(shop.getChestLocation(), shop);
    }

    public static void removeShop(Location location) {
        // remove returns null for a location without a shop, in which case nothing else changes.
        ChestShop shop = SHOP_MAP.remove(location);
        if (shop != null) {
            PLAYER_SHOP_COUNT.put(shop.getOwner(), getShopCount(shop.getOwner()) - 1);
            ChestShopLog.logRemove(shop);
            removeLocation(location);
        }
    }

    private static void removeLocation(Location loc) {
        String key = locationToString(loc);
        // Setting the key to null removes the whole entry, including any ".sign" subsection
        // beneath it.
        LOC_CONFIG.set("shops." + key, null);
        try {
            LOC_CONFIG.save(LOC_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every shop's entry under its chest's location key, the layout loadShops reads, with
     * its staff. The sign data under the same key is kept.
     */
    public static void saveShops() {
        for (ChestShop shop : SHOP_MAP.values()) {
            String path = "shops." + locationToString(shop.getChestLocation());
            LOC_CONFIG.set(path + ".owner", shop.getOwner().toString());
            LOC_CONFIG.set(path + ".world", shop.getChestLocation().getWorld().getName());
            LOC_CONFIG.set(path + ".x", shop.getChestLocation().getBlockX());
            LOC_CONFIG.set(path + ".y", shop.getChestLocation().getBlockY());
            LOC_CONFIG.set(path + ".z", shop.getChestLocation().getBlockZ());
            LOC_CONFIG.set(path + ".price", shop.getPricePerItem());
            LOC_CONFIG.set(path + ".item", shop.getItem());
            // Staff is stored as UUID strings, which loadShops parses back with UUID.fromString.
            List<String> staffUUIDs = shop.getStaff().stream().map(UUID::toString).toList();
            LOC_CONFIG.set(path + ".staff", staffUUIDs);
        }
        // One write after all entries instead of one per shop.
        try {
            LOC_CONFIG.save(LOC_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ChestShop getShop(Location location) {
        return SHOP_MAP.get(location);
    }

    public static boolean isShop(Location location) {
        return SHOP_MAP.containsKey(location);
    }

    public static int getShopCount(UUID uuid) {
        return PLAYER_SHOP_COUNT.getOrDefault(uuid, 0);
    }

    public static Collection<ChestShop> getAllShops() {
        // Returns the map's live values view, which reflects later registrations and removals.
        return SHOP_MAP.values();
    }

    private static void saveLocation(Location loc, ChestShop shop) {
        String key = locationToString(loc);
        LOC_CONFIG.set("shops." + key + ".world", loc.getWorld().getName());
        LOC_CONFIG.set("shops." + key + ".x", loc.getBlockX());
        LOC_CONFIG.set("shops." + key + ".y", loc.getBlockY());
        LOC_CONFIG.set("shops." + key + ".z", loc.getBlockZ());
        
        LOC_CONFIG.set("shops." + key + ".owner", shop.getOwner().toString());
        LOC_CONFIG.set("shops." + key + ".price", shop.getPricePerItem());
        LOC_CONFIG.set("shops." + key + ".item", shop.getItem());
        
        try {
            LOC_CONFIG.save(LOC_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String locationToString(Location loc) {
        // Block coordinates are joined with underscores, so any position within one block yields
        // the same key.
        return loc.getWorld().getName() + "_" + loc.getBlockX() + "_" + loc.getBlockY() + "_" + loc.getBlockZ();
    }

    /**
     * Rebuilds shops, their staff, owner counts and sign links from the location file. Entries
     * whose world is not loaded are skipped. Nothing is cleared first, so loaded data is added to
     * what is already in memory.
     */
    public static void loadShops() {
        // Without the file there are no saved shops to restore.
        if (!LOC_FILE.exists()) return;
        
        ConfigurationSection section = LOC_CONFIG.getConfigurationSection("shops");
        if (section == null) return;
        
        for (String key : section.getKeys(false)) {
            ConfigurationSection cs = section.getConfigurationSection(key);
            if (cs == null) continue;
            
            String worldName = cs.getString("world");
            int x = cs.getInt("x");
            int y = cs.getInt("y");
            int z = cs.getInt("z");
            
            World world = Bukkit.getWorld(worldName);
            // Entries in unloaded worlds are neither counted nor put in memory, but their YAML
            // stays in LOC_CONFIG and is written back on the next save.
            if (world == null) continue;
            
            Location loc = new Location(world, x, y, z);
            UUID owner = UUID.fromString(cs.getString("owner"));
            double price = cs.getDouble("price");
            ItemStack item = cs.getItemStack("item");
            
            ChestShop shop = new ChestShop(owner, loc, item, price);
            // A missing "staff" list reads as empty, so entries written only by registerShop load
            // with no staff.
            cs.getStringList("staff").forEach(staffUUID -> shop.addStaff(UUID.fromString(staffUUID)));
            SHOP_MAP.put(loc, shop);
            // The count is built from entries, one per loaded shop.
            PLAYER_SHOP_COUNT.put(owner, getShopCount(owner) + 1);
            
            ConfigurationSection signSection = cs.getConfigurationSection("sign");
            if (signSection != null) {
                World signWorld = Bukkit.getWorld(signSection.getString("world"));
                int sx = signSection.getInt("x");
                int sy = signSection.getInt("y");
                int sz = signSection.getInt("z");
                
                // A sign in an unloaded world gets no memory link, while its shop still loads.
                if (signWorld != null) {
                    Location signLoc = new Location(signWorld, sx, sy, sz);
                    SIGN_TO_CHEST.put(signLoc, loc);
                }
            }
        }
    }
}
