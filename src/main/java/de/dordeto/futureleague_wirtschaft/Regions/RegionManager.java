package de.dordeto.futureleague_wirtschaft.Regions;

import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShop;
import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShopManager;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RegionManager {
    private static RegionManager instance; // Singleton-Instanz

    private final Map<String, Region> regions = new HashMap<>(); // Hier werden alle gecachten Regionen gespeichert
    private final File file; // Hauptdatei für alle Regionen
    private FileConfiguration config; // Bukkit-Konfiguration für die Region-Datei
    private final File blockStorageFolder; // Ordner, in dem Block-Informationen für jede Region gespeichert werden

    private final double standardPriceForNewRegions = 1000d;

    // Konstante Zeilen-Indizes für Schilder
    private static final int FIRST_LINE = 0;
    private static final int SECOND_LINE = 1;
    private static final int THIRD_LINE = 2;
    private static final int FOURTH_LINE = 3;

    // Konstante für die Y-Achse bei Regionenprüfung
    private static final int REGION_Y_CHECK_STEP = 3;

    // Geschwindigkeitsstufen (Konstanten)
    private static final int SPEED_LEVEL_1 = 1;
    private static final int SPEED_LEVEL_2 = 2;
    private static final int SPEED_LEVEL_3 = 3;
    private static final int SPEED_LEVEL_4 = 4;
    private static final int SPEED_LEVEL_5 = 5;

    // Zugehörige Geschwindigkeiten als float-Konstanten
    private static final float SPEED_VALUE_1 = 0.20f;  // Standard Geschwindigkeit
    private static final float SPEED_VALUE_2 = 0.40f;   // Stufe 2 Geschwindigkeit
    private static final float SPEED_VALUE_3 = 0.60f;   // Stufe 3 Geschwindigkeit
    private static final float SPEED_VALUE_4 = 0.80f;   // Stufe 4 Geschwindigkeit
    private static final float SPEED_VALUE_5 = 1.00f;   // Stufe 5 Geschwindigkeit

    // Timer Konstanten
    private static final long CHECK_INTERVAL_TICKS = 1200L; // Prüfintervall: 1 Minute in Ticks

    //Region Speicherung Konstanten
    private static final int MIN_Y_LEVEL = -64;
    private static final int MAX_Y_LEVEL = 319;

    /**
     * Konstruktor: Wird einmal beim Laden des Plugins aufgerufen
     */
    public RegionManager(File dataFolder) {
        this.file = new File(dataFolder, "regions.yml");
        this.blockStorageFolder = new File(dataFolder, "regionen");

        // Erzeuge die Datei, falls sie nicht existiert
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Erzeuge den Ordner für die Blöcke, falls er noch nicht existiert
        if (!blockStorageFolder.exists()) {
            blockStorageFolder.mkdirs();
        }

        loadRegions(); // regions.yml laden
        // The singleton is set only after loading, so getInstance returns null while loadRegions
        // runs. A new RegionManager replaces the previous instance.
        instance = this; // Setze die Singleton-Instanz
    }

    /**
     * Singleton-Getter für RegionManager
     */
    public static RegionManager getInstance() {
        return instance;
    }

    /**
     * Startet die Preisänderung einer Region durch den Spieler
     * @param player der Spieler und wenn eintippt dann Preis für die Immo
     * @param region die Region die geändert wird
     */
    public void startPriceChange(Player player, Region region) {
        // A pending input for this player replaces any earlier one.
        ChatInput.WAITING_FOR_PLAYER.put(player.getUniqueId(), new ChatInput.SetPrice(region));
        player.sendMessage(ChatColor.YELLOW + "Bitte gib den neuen Preis für die Region " + region.getName() + " im Chat ein.");
    }

    /**
     * Lädt alle Regionen aus der regions.yml
     */
    public void loadRegions() {
        config = YamlConfiguration.loadConfiguration(file); // Lade regions.yml
        regions.clear(); // Lösche den vorherigen Cache, falls neu geladen wird

        // Iteriere über alle gespeicherten Regionen-Namen
        for (String key : config.getKeys(false)) {
            String world = config.getString(key + ".world"); // Name der Welt

            // Lade alle relevanten Eigenschaften für die Region
            boolean isFree = config.getBoolean(key + ".free", true);
            boolean isActive = config.getBoolean(key + ".active", false);
            boolean isBuyable = config.getBoolean(key + ".buyable", true);
            double price = config.getDouble(key + ".price", standardPriceForNewRegions);
            boolean rentable = config.getBoolean(key + ".rentable", false);
            double userPrice = config.getDouble(key + ".userPrice");
            boolean userOffer = config.getBoolean(key + ".userOffer");
            boolean playerWasActive = config.getBoolean(key + ".playerWasActive");

            // A returned region has no owner and is saved without the owner key.
            String ownerText = config.getString(key + ".owner");
            UUID owner = ownerText != null ? UUID.fromString(ownerText) : null;
            String coOwner = config.getString(key + ".coOwner");

            Location min = deserializeLocation(config.getConfigurationSection(key + ".min"), world);
            Location max = deserializeLocation(config.getConfigurationSection(key + ".max"), world);

            // Region-Objekt erstellen (Builder)
            Region region = new Region.Builder()
                    .name(key)
                    .owner(owner)
                    .coOwner(coOwner)
                    .pos1(min)
                    .pos2(max)
                    .price(price)
                    .rentable(rentable)
                    .playerWasActive(true)
                    .speedLevel(SPEED_LEVEL_1)
                    .build();

            // Setze den Rest der Eigenschaften manuell
            region.setFree(isFree);
            region.setActive(isActive);
            region.setBuyable(isBuyable);
            region.setUserPrice(userPrice);
            region.setUserOffer(userOffer);
            region.setPlayerWasActive(playerWasActive);

            // Lade die Geschwindigkeitsstufe aus der Datei
            int speedLevel = config.getInt(key + ".speedLevel", 0); // 0 als Standardwert
            region.setSpeedLevel(speedLevel);

            // Lade die Staff-Mitglieder für diese Region
            List<String> staffListRaw = config.getStringList(key + ".staff");
            List<UUID> staffList = new ArrayList<>();
            // Entries that are not valid UUIDs are dropped silently and disappear on the next
            // save.
            for (String uuidStr : staffListRaw) {
                try {
                    staffList.add(UUID.fromString(uuidStr));
                } catch (IllegalArgumentException ignored) {}
            }
            region.setStaff(staffList);

            // Lade die Interaktionsberechtigungen der Region
            if (config.isConfigurationSection(key + ".interactionPermissions")) {
                ConfigurationSection interactionSection = config.getConfigurationSection(key + ".interactionPermissions");
                for (String interactionKey : interactionSection.getKeys(false)) {
                    boolean value = interactionSection.getBoolean(interactionKey);
                    region.setInteraction(interactionKey, value);
                }
            }

            // Lade gespeicherte Blöcke für die Region
            BlockStorage storage = new BlockStorage(region.getName(), blockStorageFolder);
            List<BlockStateData> savedBlocks = storage.loadBlocks(region);
            region.setSavedBlocks(savedBlocks);

            // Lade alle Schild-Locations, die mit dieser Region verknüpft sind
            List<Map<?, ?>> signList = config.getMapList(key + ".signs");
            List<Location> signs = new ArrayList<>();
            for (Map<?, ?> m : signList) {
                try {
                    String worldsign = (String) m.get("world");
                    // The casts need Integer values. Any other number type throws, is caught, and
                    // only this sign is skipped with a warning. If the world is not loaded, the
                    // location gets a null world.
                    int x = (int) m.get("x");
                    int y = (int) m.get("y");
                    int z = (int) m.get("z");
                    signs.add(new Location(Bukkit.getWorld(worldsign), x, y, z));
                } catch (Exception e) {
                    Bukkit.getLogger().warning("Fehler beim Laden eines Regionschilds in: " + key);
                }
            }
            region.setSigns(signs);

            // Region im Cache speichern
            regions.put(key.toLowerCase(), region);
        }
    }

    /**
     * Speichert eine einzelne Region in der YAML-Datei
     * @param region die Region die gespeichert wird
     */
    public void saveRegion(Region region) {
        // The section key is the lowercased name, matching the cache key. After a reload the
        // region's name is therefore lowercase.
        String path = region.getName().toLowerCase(); // Schlüssel zur Region in der YAML

        // Speichere grundlegende Eigenschaften der Region
        config.set(path + ".world", region.getMin().getWorld().getName());
        config.set(path + ".owner", region.getOwner() != null ? region.getOwner().toString() : null);
        config.set(path + ".coOwner", region.getCoOwner());
        config.set(path + ".free", region.isFree());
        config.set(path + ".active", region.isActive());
        config.set(path + ".buyable", region.isBuyable());
        config.set(path + ".price", region.getPrice());
        config.set(path + ".rentable", region.isRentable());
        config.set(path + ".userPrice", region.getUserPrice());
        config.set(path + ".userOffer", region.isUserOffer());
        config.set(path + ".playerWasActive", region.getPlayerWasActive());

        // Speichere Min- und Max-Position der Region
        serializeLocation(path + ".min", region.getMin());
        serializeLocation(path + ".max", region.getMax());

        // Speichere Geschwindigkeitsstufe
        config.set(path + ".speedLevel", region.getSpeedLevel());

        // Speichere alle Schild-Locations der Region
        List<Map<String, Object>> signLocations = new ArrayList<>();
        for (Location loc : region.getSigns()) {
            Map<String, Object> m = new HashMap<>();
            m.put("world", loc.getWorld().getName());
            m.put("x", loc.getBlockX());
            m.put("y", loc.getBlockY());
            m.put("z", loc.getBlockZ());
            signLocations.add(m);
        }
        config.set(path + ".signs", signLocations);

        // Speichere die Staff-Mitglieder der Region
        List<String> staffList = region.getStaff().stream()
                .map(UUID::toString)
                .toList();
        config.set(path + ".staff", staffList);

        // Speichere die Interaktionsberechtigungen
        for (Map.Entry<String, Boolean> interactionEntry : region.getInteractionPermissions().entrySet()) {
            // Each permission is written as its own key under interactionPermissions, so other
            // keys already in that section stay.
            config.set(path + ".interactionPermissions." + interactionEntry.getKey(), interactionEntry.getValue());
        }

        // Speichere gespeicherte Blöcke der Region
        BlockStorage storage = new BlockStorage(region.getName(), blockStorageFolder);
        storage.saveBlocks(region);

        // Aktualisiere das/ die Schilder der Region
        updateSignStatus(region);

        try {
            config.save(file); // Speichere die regions.yml dauerhaft
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Speichert alle bekannten Regionen aus dem Cache
     */
    public void saveRegions() {
        for (Region region : regions.values()) {
            saveRegion(region);
        }
    }

    /**
     * Fügt eine neue Region hinzu
     * @param region die hinzuzufügende Region
     */
    public void addRegion(Region region) {
        // The snapshot is taken now, from the current world. resetRegion later restores exactly
        // this state. Adding does not write regions.yml; that needs saveRegion.
        region.setSavedBlocks(saveRegionBlocks(region)); // Blöcke speichern
        regions.put(region.getName().toLowerCase(), region); // Region zu Cache hinzufügen
    }

    /**
     * Löscht eine Region mit ihrem Namen
     * @param name Name der Region, die gelöscht werden soll
     */
    public void removeRegion(String name) {
        regions.remove(name.toLowerCase());
        // Setting the path to null drops the whole section from the in-memory config. It is
        // written to the file below, also when no region is left for saveRegions to save.
        config.set(name.toLowerCase(), null); // Entfernt die ganze Section

        // Entfernt die Blockdatei, die mit dieser Region verbunden ist
        BlockStorage storage = new BlockStorage(name, blockStorageFolder);
        storage.deleteBlockFile(); // Lösche Blöcke der Region
        saveRegions();
        try {
            config.save(file); // Speichere die regions.yml dauerhaft
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Überprüft, ob X/Z innerhalb einer bestimmten Region liegt
     *
     * @param x X-Koordinate, die überprüft werden soll
     * @param z Z-Koordinate, die überprüft werden soll
     * @return true, wenn diese Koordinaten innerhalb einer Region liegen
     */
    public boolean isXZinRegion(int x, int z) {
        World testWorld = Bukkit.getWorld("city");

        // Testet alle 3 Y-Ebenen, um 3D-Regionen korrekt zu prüfen
        for (int y = testWorld.getMinHeight(); y <= testWorld.getMaxHeight(); y = y + REGION_Y_CHECK_STEP) {
            Location testLoc = new Location(testWorld, x, y, z);
            if (getRegion(testLoc) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holt ein Region-Objekt aus dem Cache nach Namen
     *
     * @param name Name der Region
     * @return Region oder null, wenn nicht gefunden
     */
    public Region getRegion(String name) {
        return regions.get(name.toLowerCase());
    }

    /**
     * Holt ein Region-Objekt an einer Location
     *
     * @param loc Location, die überprüft wird
     * @return Region oder null, wenn nicht gefunden
     */
    public Region getRegion(Location loc) {
        for (Region region : regions.values()) {
            if (region.contains(loc)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Liefert alle Region-Namen als Set zurück
     *
     * @return Set aller Namen
     */
    public Set<String> getAllRegionNames() {
        // This is the live key set of the cache, holding lowercase names. It changes as regions
        // are added or removed.
        return regions.keySet();
    }

    /**
     * Liefert alle Region-Objekte als Collection zurück
     *
     * @return Collection von Region
     */
    public Collection<Region> getAllRegions() {
        return regions.values();
    }

    /**
     * Serialisiert eine Location und speichert sie als x/y/z
     *
     * @param path Pfad im Config
     * @param loc  Location, die gespeichert wird
     */
    private void serializeLocation(String path, Location loc) {
        // Only block coordinates are stored, so fractions and rotation are lost. The world is
        // stored once per region, taken from min.
        config.set(path + ".x", loc.getBlockX());
        config.set(path + ".y", loc.getBlockY());
        config.set(path + ".z", loc.getBlockZ());
    }

    /**
     * Liest eine gespeicherte Location aus der Config
     *
     * @param section Konfigurationsabschnitt
     * @param worldName Name der Welt
     * @return Location-Objekt
     */
    private Location deserializeLocation(ConfigurationSection section, String worldName) {
        // Missing coordinates read as 0.
        int x = section.getInt("x");
        int y = section.getInt("y");
        int z = section.getInt("z");
        return new Location(Bukkit.getWorld(worldName), x, y, z);
    }

    /**
     * Speichert alle Blöcke innerhalb der Region kompakt als BlockStateData
     */
    public List<BlockStateData> saveRegionBlocks(Region region) {
        List<BlockStateData> savedBlocks = new ArrayList<>();
        Location min = region.getMin();
        Location max = region.getMax();
        World world = min.getWorld();

        int yMin;
        int yMax;

        // Buyable regions snapshot the full height from -64 to 319, which is 384 layers. A 10 x 10
        // footprint therefore yields 100 * 384 = 38,400 entries. Other regions use only their own
        // Y range.
        if (region.isBuyable()) {
            yMin = MIN_Y_LEVEL;
            yMax = MAX_Y_LEVEL;
        } else {
            yMin = region.getMinY();
            yMax = region.getMaxY();
        }


        // Entries are added in x, then y, then z order, covering both corners inclusively.
        for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
            for (int y = yMin; y <= yMax; y++) {
                for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                    savedBlocks.add(new BlockStateData(world.getBlockAt(x, y, z)));
                }
            }
        }
        return savedBlocks;
    }


    /**
     * Diese Methode setzt alle Schilder die mit einer Region assoziiert werden auf den vom Programm geforderten trhot
     * Muss mindestens 1x Genutzt werden kontrolliert jedoch nicht!
     * @param region die Region die geändert wird und mit der das Schild geändert wird
     */
    public final void updateSignStatus(Region region) {

        // Runs on the main server thread, one tick later. Locations whose block is no longer a
        // sign are skipped.
        Bukkit.getScheduler().runTask(FutureLeagueWirtschaft.getInstance(), () -> {
            for (Location signLoc : region.getSigns()) {
                Block block = signLoc.getBlock();
                if (!(block.getState() instanceof Sign)) continue;

                Sign sign = (Sign) block.getState();
                sign.setLine(FIRST_LINE, ChatColor.BLUE + region.getName()); // Zeile 1
                // An active region leaves the second line empty.
                sign.setLine(SECOND_LINE, region.isActive() ? "" : "§cDEAKTIVIERT"); // Zeile 2

                if (region.isFree()) {
                    String formattedPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(region.getPrice());
                    String formattedUserPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(region.getUserPrice());
                    // Wenn frei → zeige wie viel es kostet
                    if (region.isBuyable()) {
                        sign.setLine(FOURTH_LINE, ChatColor.GREEN + "Kaufbar"); // Zeile 4
                        sign.setLine(THIRD_LINE, "§ePreis: §6" + formattedPrice); // Zeile 3
                    } else {
                        sign.setLine(FOURTH_LINE, ChatColor.GREEN + "Mietbar"); // Zeile 4
                        sign.setLine(THIRD_LINE, "§ePreis: §6" + formattedPrice); // Zeile 3
                    }

                    // A user offer replaces the price line just written with the user's price.
                    if (region.isUserOffer()) {
                        sign.setLine(THIRD_LINE, "§ePreis: §6" + formattedUserPrice); // Zeile 3
                    }

                } else {
                    // Wenn vergeben → zeige Besitzer
                    String ownerName;

                    if (region.isBuyable()) {
                        ownerName = region.getOwner() == null ? "FL Immobilie" : Bukkit.getOfflinePlayer(region.getOwner()).getName();
                    } else if (region.getCoOwner() != null && !region.getCoOwner().equalsIgnoreCase("FL")) {
                        ownerName = region.getCoOwner();
                    } else {
                        ownerName = "FL Immobilie";
                    }
                    sign.setLine(THIRD_LINE, "§6" + ownerName); // Zeile 3
                    sign.setLine(FOURTH_LINE, "§cBesetzt"); // Zeile 4
                }

                sign.update(); // Änderungen am Schild anwenden
            }
        });
    }

    /**
     * Resettet komplett die Region auf den 1 Stand sprich restored alle BlockStatDela daten
     * @param region die Region die zurückgesetzt werden soll
     * @param player der Resetter
     */
    public final void resetRegion(Region region, Player player) {
        if (region == null) {
            player.sendMessage("§cRegion nicht gefunden.");
            return;
        }

        List<BlockStateData> savedBlocks = region.getSavedBlocks();
        if (savedBlocks == null || savedBlocks.isEmpty()) {
            player.sendMessage("§cKeine gespeicherten Blöcke für die Region '" + region.getName() + "'.");
            return;
        }


        // Zähle entfernte Shops
        int removedShopCount = 0;

        // Entferne alle ChestShops, die in dieser Region liegen
        List<Location> toRemove = new ArrayList<>();
        for (ChestShop shop : ChestShopManager.getAllShops()) {
            Location loc = shop.getChestLocation();
            if (region.contains(loc)) {
                toRemove.add(loc);
            }
        }

        for (Location shopLoc : toRemove) {
            ChestShopManager.removeShop(shopLoc);
            removedShopCount++;
        }

        // Shops are removed and saved before any block is restored.
        ChestShopManager.saveShops(); // Danach speichern

        player.sendMessage("§a" + removedShopCount + " Shop(s) wurden aus der Region entfernt.");

        World world = region.getMin().getWorld();
        // Every saved block is restored into the world of the min corner, in snapshot order.
        for (BlockStateData blockData : savedBlocks) {
            blockData.restoreBlock(world);
        }

        player.sendMessage("§2Die Region '" + region.getName() + "' wurde erfolgreich zurückgesetzt.");
    }

    /**
     * Kontrolliert ob die 1 Woche vorbei ist um die Miener abzuziehen
     * @param day der Tag der das Änder bestimmt Wochentag
     * @param hour welche Uhrzeit in h
     * @param minute welche uhrzeit in m
     */
    public final void startWeeklyTask(DayOfWeek day, int hour, int minute) {
        new BukkitRunnable() {
            @Override
            public void run() {
                LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Berlin"));
                // The timer fires every 1200 ticks, which is 60 seconds at 20 ticks per second, so
                // the matching day, hour and minute is normally hit once per week. Times are
                // compared in the Europe/Berlin zone, not the server's default zone.
                if (now.getDayOfWeek() == day && now.getHour() == hour && now.getMinute() == minute) {
                    for (Region region : getAllRegions()) {
                        if (!region.isBuyable()) {  // Nur Mieträume
                            if (region.getPlayerWasActive()) {
                                region.setPlayerWasActive(false); // Setze das Flag auf false

                                // Rent is charged only if the tenant was active since the last
                                // run, and only if the tenant is online by the name in coOwner.
                                // The flag is cleared and saved either way, so an offline tenant
                                // skips this week's rent.
                                Player p = region.getCoOwner() != null ? Bukkit.getPlayerExact(region.getCoOwner()) : null;

                                // Miete abziehen
                                if (p != null && p.isOnline()) {
                                    UserDataManager.removeBalance(p.getUniqueId(), region.getPrice());
                                    UserDataManager.logTransactionAsSend(p.getUniqueId(), region.getPrice(), "Miete: " + region.getName(), "FL Immobilien");
                                    p.sendMessage("§eDeine Miete wurde abgebucht: " + region.getPrice() + " €");
                                }
                                saveRegion(region);
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(FutureLeagueWirtschaft.getInstance(), 0L, CHECK_INTERVAL_TICKS);
    }
    public final void setPlayerWasActivePlaying(Player p) {
        for (Region region : getAllRegions()) {
            // Matching is by player name against the stored coOwner and is exact and
            // case-sensitive. Every matching region is saved at once.
            if (p.getName().equals(region.getCoOwner())) {
                region.setPlayerWasActive(true);
                saveRegion(region);
            }
        }
    }

    /**
     * The name is compared ignoring case. The level is stored unchecked, and the change is saved
     * immediately.
     */
    public boolean setSpeedLevel(String regionName, int speedLevel) {
        for (Region region : regions.values()) {
            if (region.getName().equalsIgnoreCase(regionName)) {
                region.setSpeedLevel(speedLevel);

                // Speichern der Änderung in der Datei
                RegionManager.getInstance().saveRegion(region);

                return true;
            }
        }
        return false;
    }

    public void updatePlayerSpeed(Player player) {
        if (getRegion(player.getLocation()) == null) {
            player.setWalkSpeed(SPEED_VALUE_1); // Standardgeschwindigkeit
            return;
        }

        // With overlapping regions, the first match in HashMap iteration order decides.
        Region region = getRegion(player.getLocation());
        int level = region.getSpeedLevel();
        float newSpeed;

        // Levels below 2 and above 5 both fall back to 0.20, the default walk speed.
        if (level <= SPEED_LEVEL_1) {
            newSpeed = SPEED_VALUE_1;
        } else if (level == SPEED_LEVEL_2) {
            newSpeed = SPEED_VALUE_2;
        } else if (level == SPEED_LEVEL_3) {
            newSpeed = SPEED_VALUE_3;
        } else if (level == SPEED_LEVEL_4) {
            newSpeed = SPEED_VALUE_4;
        } else if (level == SPEED_LEVEL_5) {
            newSpeed = SPEED_VALUE_5;
        } else {
            newSpeed = SPEED_VALUE_1; // Standard, falls der Level ungültig ist
        }

        player.setWalkSpeed(newSpeed);
    }

    public void resetPlayerSpeed(Player player) {
        player.setWalkSpeed(SPEED_VALUE_1); // Standardgeschwindigkeit
    }
}
