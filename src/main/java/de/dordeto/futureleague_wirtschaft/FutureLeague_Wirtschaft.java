/*
 * Entry point of the Bukkit plugin: onEnable prepares the data folders, a SQLite store and the
 * config file objects, then builds the job, region, shop, elevator, library and Ampel components
 * and registers their listeners, commands and repeating tasks. The order matters: objects handed
 * to others, such as flapi, configFileConfig and the ElevatorManager, are built before their
 * users. A static translation map is filled from a bundled de_de.json and read by static lookup
 * helpers that give German names for items, blocks and enchantments. onDisable only saves the
 * AmpelManager state, and the static instance field gives other code access to the running plugin.
 */
package de.dordeto.futureleague_wirtschaft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onarandombox.MultiverseCore.utils.WorldManager;

import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShopListener;
import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShopManager;
import de.dordeto.futureleague_wirtschaft.ChestShop.OfflineMessageManager;
import de.dordeto.futureleague_wirtschaft.Commands.EssentialCommands;
import de.dordeto.futureleague_wirtschaft.Commands.FixPosCommand;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileConfig;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileJobs;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileMessages;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.Events.InvseeListener;
import de.dordeto.futureleague_wirtschaft.Events.JoinEvents;
import de.dordeto.futureleague_wirtschaft.Events.PlayerDeathEvent;
import de.dordeto.futureleague_wirtschaft.Events.PlayerMineEvents;
import de.dordeto.futureleague_wirtschaft.Events.WorldLoad;
import de.dordeto.futureleague_wirtschaft.General.NameTag;
import de.dordeto.futureleague_wirtschaft.General.OpenBothDoors;
import de.dordeto.futureleague_wirtschaft.General.SignSignature;
import de.dordeto.futureleague_wirtschaft.General.SyncTime;
import de.dordeto.futureleague_wirtschaft.Jobs.Commands.JobCommands;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.JoinJobEvent;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.LeaveNetworkEvent.LeaveEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.anglerEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.floristEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.foersterEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.gastronomEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.kaempferEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.landwirtEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.logPlacedBlocksEvent;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.minenarbeiterEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Feuerwehr.Einsatz1;
import de.dordeto.futureleague_wirtschaft.Jobs.Feuerwehr.Einsatzuebersicht;
import de.dordeto.futureleague_wirtschaft.Regions.BlockStorage;
import de.dordeto.futureleague_wirtschaft.Regions.ChatInput;
import de.dordeto.futureleague_wirtschaft.Regions.InventoryClickListener;
import de.dordeto.futureleague_wirtschaft.Regions.RegionCommand;
import de.dordeto.futureleague_wirtschaft.Regions.RegionListener;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Regions.RegionPurchaseGUI;
import de.dordeto.futureleague_wirtschaft.Regions.RegionSignListener;
import de.dordeto.futureleague_wirtschaft.Regions.RegionSpeedListener;
import de.dordeto.futureleague_wirtschaft.Studium.PruefungsGUI;
import de.dordeto.futureleague_wirtschaft.Studium.StudiumCommands;
import de.dordeto.futureleague_wirtschaft.Tools.Ampeln.AmpelManager;
import de.dordeto.futureleague_wirtschaft.Tools.Elevator.Elevator;
import de.dordeto.futureleague_wirtschaft.Tools.Elevator.ElevatorCommand;
import de.dordeto.futureleague_wirtschaft.Tools.Elevator.ElevatorListener;
import de.dordeto.futureleague_wirtschaft.Tools.Elevator.ElevatorManager;
import de.dordeto.futureleague_wirtschaft.Tools.LibraryBookManager;
import de.dordeto.futureleague_wirtschaft.Tools.LibraryBooks;
import de.dordeto.futureleague_wirtschaft.Userdata.Commands.KontoauszugCommand;
import de.dordeto.futureleague_wirtschaft.Userdata.Commands.LastIpCommand;
import de.dordeto.futureleague_wirtschaft.Userdata.Commands.MoneyCommand;
import de.dordeto.futureleague_wirtschaft.Userdata.Commands.PayCommand;
import de.dordeto.futureleague_wirtschaft.Userdata.Events.ActionsGUIListener;
import de.dordeto.futureleague_wirtschaft.Userdata.Events.ChatInputListener;
import de.dordeto.futureleague_wirtschaft.Userdata.Events.PlayerInteractEntityListener;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import de.dordeto.futureleague_wirtschaft.Utils.WorldUtils;
import de.dordeto.futureleague_wirtschaft.db.PlacedBlockDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.DayOfWeek;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Main plugin class; most fields are set once in onEnable and exposed through plain getters, so
 * each getter returns null until onEnable has reached the matching assignment.
 */
public class FutureLeague_Wirtschaft extends JavaPlugin implements Listener {

    //World Instanz
    private WorldManager worldManager;

    // Manager-Instanz
    private ConfigManager configManager;

    // Dateimanager für:
    private ConfigFileExp configFileExp;    //   Datei mit den Erfahrungswerten für Jobs
    /**
     * Built in onEnable right after configFileExp and configFileMessages, before the job listeners
     * that read job data are registered.
     */
    private ConfigFileJobs configFileJobs;  //   Datei mit der Liste für die Jobs
    private ConfigFileMessages configFileMessages;  //   Datei mit dem Messages
    /**
     * Created before registerEvents, because the minenarbeiterEvents listener takes this object
     * directly as a constructor argument.
     */
    private ConfigFileConfig configFileConfig;  //   Datei mit der Config

    /**
     * Built before joinEvents, which receives this same instance in its constructor.
     */
    private FLAPI flapi;

    //Ampeln
    private AmpelManager ampelManager;

    //Elevator
    private ElevatorListener elevatorListener;
    /**
     * Not assigned in onEnable; the elevator feature runs through the local ElevatorManager shared
     * by ElevatorListener and ElevatorCommand.
     */
    private Elevator elevator;

    //JOBS
    private JoinJobEvent joinJobEvent;
    /**
     * Assigned in onEnable and returned by getEinsatz1; registerEvents receives a separately
     * constructed Einsatz1.
     */
    private Einsatz1 einsatz1;

    //Feuerwehr
    private Einsatzuebersicht einsatzuebersicht;

    //Studium
    private StudiumCommands studiumCommands;
    /**
     * Assigned in onEnable; the registered listener and the pruefung command executor are each
     * separately constructed PruefungsGUI objects.
     */
    private PruefungsGUI pruefungsGUI;

    //Time
    private SyncTime syncTime;

    /**
     * Assigned in onEnable; registerEvents gets a separately constructed OpenBothDoors.
     */
    private OpenBothDoors openBothDoors;

    /**
     * This same object is both stored here and registered as a listener, so getJoinEvents returns
     * the live listener.
     */
    private JoinEvents joinEvents;

    //Library
    private LibraryBooks libraryBooks;

    //Deutsch
    private static Map<String, String> translationMap = new HashMap<>();

    // Regionen
    private RegionManager regionManager;
    /**
     * The same instance is registered as a listener later in onEnable.
     */
    private RegionPurchaseGUI regionPurchaseGUI;
    /**
     * Not assigned in onEnable.
     */
    private BlockStorage blockStorage;
    /**
     * Passed to RegionCommand in registerCommands; RegionManager instead receives the plugin data
     * folder root.
     */
    private File regionDataFolder; // Ordner für Regionsdaten

    //Librarys
    private LibraryBookManager bookManager;

    /**
     * Set as the first step of onEnable, so code that reaches the plugin through getInstance
     * during the rest of enabling gets a non-null value.
     */
    public static FutureLeague_Wirtschaft instance;

    /**
     * Returns the RegionManager built in onEnable; the weekly task is instead started through the
     * static RegionManager.getInstance accessor.
     */
    public RegionManager getRegionManager() {
        return regionManager;
    }

    @Override
    public final void onEnable() {
        // Plugin-Instanz speichern
        instance = this;

        // Runs before the data folder check below, so it runs whether or not that folder exists
        // yet.
        UserDataManager.init(this);


        // A failed mkdirs only logs a warning; enabling continues, and later file users must cope
        // with the folder being absent.
        if (!getDataFolder().exists()) {
            boolean created = getDataFolder().mkdirs();
            if (created) {
                getLogger().info("Plugin-Datenordner erfolgreich erstellt.");
            } else {
                getLogger().warning("Konnte Plugin-Datenordner nicht erstellen: " + getDataFolder().getAbsolutePath());
            }
        }


        // Advancements für jede Welt deaktivieren
        for (World world : Bukkit.getWorlds()) {
            // Applies only to worlds loaded when the plugin enables; worlds loaded afterwards keep
            // their own gamerule value.
            world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
            getLogger().info("Gamerule 'announceAdvancements' für Welt '" + world.getName() + "' deaktiviert.");
        }

        // Regionen laden
        regionDataFolder = new File(getDataFolder(), "regionen"); // Speicherort für Regionen
        // Same pattern as the data folder: failure to create is only logged.
        if (!regionDataFolder.exists()) {
            boolean created = regionDataFolder.mkdirs();
            if (created) {
                getLogger().info("Ordner erfolgreich erstellt: " + regionDataFolder.getPath());
            } else {
                getLogger().warning("Ordner konnte nicht erstellt werden: " + regionDataFolder.getPath());
            }
        }

        // Runs after the data folder step, because the database is initialised inside that folder.
        try {
            PlacedBlockDatabase.init(getDataFolder());
        } catch (SQLException e) {
            // A SQLException is only logged, so the plugin keeps enabling without the placed-block
            // database.
            getLogger().log(Level.SEVERE, "Konnte SQLite nicht initialisieren!", e);
        }

        // Called before the manager objects are constructed below.
        loadConfig();

        // Manager und andere Instanzen initialisieren
        configManager = new ConfigManager(this);
        // The config file objects are created in this order, all before any listener or command
        // that takes them is constructed.
        configFileExp = new ConfigFileExp(this);
        configFileMessages = new ConfigFileMessages(this);
        configFileJobs = new ConfigFileJobs(this);
        configFileConfig = new ConfigFileConfig(this);

        // Must exist before JoinEvents, which is given this reference at construction.
        flapi = new FLAPI(this);
        einsatzuebersicht = new Einsatzuebersicht(this);
        studiumCommands = new StudiumCommands(this);

        // Registered later in the listener block; this instance is the one that receives events.
        joinEvents = new JoinEvents(this, flapi);

        pruefungsGUI = new PruefungsGUI(this);

        joinJobEvent = new JoinJobEvent(this);
        syncTime = new SyncTime(this);

        einsatz1 = new Einsatz1(this);

        // Created before LibraryBooks, which takes this manager in its constructor and is then
        // both listener and executor of the libary command.
        bookManager = new LibraryBookManager(this);

        LibraryBooks libraryBooks = new LibraryBooks(this, bookManager);
        getServer().getPluginManager().registerEvents(libraryBooks, this);
        this.getCommand("libary").setExecutor(libraryBooks);

        // Ampeln initialisieren
        try {
            // Both construction and enable may fail; the failure is rethrown unchecked, so
            // onEnable stops here and regions, shops, elevators, listeners and commands below are
            // never set up.
            ampelManager = new AmpelManager(this);
            ampelManager.enable();
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException(e);
        }

        // The created object is not kept; whatever it registers is done by its own constructor.
        new SignSignature(this);
        openBothDoors = new OpenBothDoors(this);

        // Region-Manager initialisieren
        regionManager = new RegionManager(getDataFolder());
        // Regions are loaded before RegionListener, RegionSignListener and the reg command are
        // wired, so those see the stored regions from the first event.
        regionManager.loadRegions();

        // Weitere Initialisierungen
        regionPurchaseGUI = new RegionPurchaseGUI();
        WorldUtils.init(this);

        // Fills the static translation map before any listener that could call the getGermanName
        // helpers is registered.
        loadGermanTranslations();

        // Shops are loaded before ChestShopListener is registered, so the first shop interaction
        // already finds them.
        ChestShopManager.loadShops();

        // One manager is shared by the listener and the aufzug command, so both read and change
        // the same elevator state.
        ElevatorManager elevatorManager = new ElevatorManager(this);
        elevatorListener = new ElevatorListener(elevatorManager, this);
        Objects.requireNonNull(getCommand("aufzug")).setExecutor(new ElevatorCommand(elevatorManager));
        getServer().getPluginManager().registerEvents(elevatorListener, this);

        // Aktionen, die ein Bukkit-World-Objekt benötigen (nur wenn Welt "city" vorhanden ist)
        if (Bukkit.getWorld("city") != null) {
            // Scheduled only when a world named city is loaded at enable time; with delay 0 and
            // period 10 ticks it runs about twice per second at the nominal 20 ticks per second.
            new BukkitRunnable() {
                @Override
                public void run() {
                    syncTime.syncTime();
                }
            }.runTaskTimer(this, 0L, 10L);
        }

        // Starts immediately and repeats every 12000 ticks, which is ten minutes at 20 ticks per
        // second; it runs whether or not the city world exists.
        new BukkitRunnable() {
            @Override
            public void run() {
                einsatzuebersicht.activate_feuerwehr_einsatz();
            }
        }.runTaskTimer(this, 0L, 12000L);

        // Event-Listener registrieren
        getServer().getPluginManager().registerEvents(joinEvents, this);
        // Each listener below is a new object unless it names a field; state kept inside these
        // listeners is not shared with the field instances returned by the getters.
        getServer().getPluginManager().registerEvents(new PruefungsGUI(this), this);
        getServer().getPluginManager().registerEvents(new foersterEvents(this), this);
        getServer().getPluginManager().registerEvents(new kaempferEvents(this), this);
        getServer().getPluginManager().registerEvents(new minenarbeiterEvents(configFileConfig, this), this);
        getServer().getPluginManager().registerEvents(new gastronomEvents(this), this);
        getServer().getPluginManager().registerEvents(new anglerEvents(this), this);
        getServer().getPluginManager().registerEvents(new floristEvents(this), this);
        getServer().getPluginManager().registerEvents(new landwirtEvents(this), this);
        getServer().getPluginManager().registerEvents(new LeaveEvents(this), this);
        getServer().getPluginManager().registerEvents(new JoinJobEvent(this), this);
        getServer().getPluginManager().registerEvents(new StudiumCommands(this), this);
        getServer().getPluginManager().registerEvents(new Einsatz1(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathEvent(this), this);
        getServer().getPluginManager().registerEvents(new OpenBothDoors(this), this);
        getServer().getPluginManager().registerEvents(new PlayerInteractEntityListener(), this);
        getServer().getPluginManager().registerEvents(new ChatInputListener(this), this);
        getServer().getPluginManager().registerEvents(new ActionsGUIListener(new PlayerInteractEntityListener(), this), this);
        getServer().getPluginManager().registerEvents(new ChestShopListener(), this);
        getServer().getPluginManager().registerEvents(new OfflineMessageManager(), this);
        getServer().getPluginManager().registerEvents(new logPlacedBlocksEvent(), this);
        getServer().getPluginManager().registerEvents(new RegionListener(), this);
        getServer().getPluginManager().registerEvents(new RegionSignListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
        getServer().getPluginManager().registerEvents(new ChatInput(), this);
        getServer().getPluginManager().registerEvents(regionPurchaseGUI, this);
        getServer().getPluginManager().registerEvents(new NameTag(this), this);
        getServer().getPluginManager().registerEvents(new InvseeListener(), this);
        getServer().getPluginManager().registerEvents(new RegionSpeedListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerMineEvents(this), this);
        getServer().getPluginManager().registerEvents(new WorldLoad(), this);

        // Each getCommand here is wrapped in requireNonNull, so a command name missing from the
        // plugin description throws and aborts the remaining enable steps.
        registerCommands();
        // Runs last, after all listeners and commands exist; it is called with MONDAY, 12 and 0.
        RegionManager.getInstance().startWeeklyTask(DayOfWeek.MONDAY, 12, 0);

        getLogger().info("[FutureLeague_Wirtschaft] Plugin erfolgreich geladen!");
    }


    /**
     * Reads the bundled de_de.json, whose top level must be a JSON object of key to string, into
     * the static map; any Exception while reading or parsing is only logged, leaving the map
     * partly or wholly empty so lookups fall back or return null.
     */
    private void loadGermanTranslations() {
        try (InputStream in = getResource("de_de.json")) {
            assert in != null;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    // getAsString throws for a non-primitive value, which ends the loop through
                    // the catch below with the entries read so far kept.
                    translationMap.put(entry.getKey(), entry.getValue().getAsString());
                }
                getLogger().info("Deutsche Übersetzungen geladen: " + translationMap.size());
            }
        } catch (Exception e) {
            getLogger().warning("Fehler beim Laden der Sprachdatei: " + e.getMessage());
        }
    }


    /**
     * Item overload; it delegates to getGermanItemName, so it falls back to a formatted material
     * name rather than returning null.
     */
    public static String getGermanName(ItemStack item) {
        return getGermanItemName(item);
    }

    /**
     * Enchantment overload; it returns null when the key is not in the map.
     */
    public static String getGermanName(String enchantment) {
        return getGermanEnchantmentName(enchantment);
    }

    /**
     * Material overload; it looks up the block key built from the enum name and returns null when
     * absent, unlike the item overload.
     */
    public static String getGermanName(Material mat) {
        return getGermanBlockName(mat.name());
    }

    /**
     * Builds the key from the material's namespaced key, e.g. DIAMOND_SWORD gives
     * item.minecraft.diamond_sword. Only the item.minecraft prefix is tried, so a name stored
     * under another prefix is missed and the formatted material name is returned instead.
     */
    public static String getGermanItemName(ItemStack item) {
        String key = "item.minecraft." + item.getType().getKey().getKey();
        return translationMap.getOrDefault(key, formatMaterialName(item.getType()));
    }

    /**
     * The key is the lowercased argument after enchantment.minecraft., e.g. SHARPNESS gives
     * enchantment.minecraft.sharpness; there is no fallback, so callers get null for unknown names
     * or before translations load.
     */
    public static String getGermanEnchantmentName(String enchantment) {
        String key = "enchantment.minecraft." + enchantment.toLowerCase();
        return translationMap.get(key);
    }

    public LibraryBookManager getBookManager() {
        return bookManager;
    }

    /**
     * Lowercases the given name after block.minecraft., e.g. STONE_BRICKS gives
     * block.minecraft.stone_bricks; it returns null when missing.
     */
    public static String getGermanBlockName(String blockname) {
        String key = "block.minecraft." + blockname.toLowerCase();
        return translationMap.get(key);
    }

    /**
     * Only used by getGermanItemName when no translation exists; it capitalises just the first
     * character and leaves the rest lowercase.
     */
    private static String formatMaterialName(Material mat) {
        // Fallback: STONE_BRICKS → Stone bricks
        String name = mat.name().toLowerCase().replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Saves only the AmpelManager state; the null check covers an enable that stopped before the
     * manager was created.
     */
    @Override
    public final void onDisable() {
        getLogger().info("FutureLeague_Wirtschaft wird gestoppt...");
        // Ampeln speichern
        if (ampelManager != null) {
            // An IOException is rethrown unchecked, so a failed save surfaces as an error while
            // the plugin is disabled.
            try {
                ampelManager.save();
                getLogger().info("Ampeln wurden gesichert");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Each command gets its own executor object, so the many EssentialCommands instances share no
     * instance fields with one another.
     */
    private void registerCommands() {
        Objects.requireNonNull(getCommand("jobs")).setExecutor(new JobCommands(this));
        Objects.requireNonNull(getCommand("gamemode")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("heal")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("playerinfo")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("mine")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("studium")).setExecutor(new StudiumCommands(this));
        Objects.requireNonNull(getCommand("pruefung")).setExecutor(new PruefungsGUI(this));
        Objects.requireNonNull(getCommand("pay")).setExecutor(new PayCommand());
        Objects.requireNonNull(getCommand("kontoauszug")).setExecutor(new KontoauszugCommand());
        Objects.requireNonNull(getCommand("money")).setExecutor(new MoneyCommand());
        Objects.requireNonNull(getCommand("lastip")).setExecutor(new LastIpCommand());
        // Given the regionen folder created in onEnable.
        Objects.requireNonNull(getCommand("reg")).setExecutor(new RegionCommand(regionDataFolder)); // Regionen-Befehl
        Objects.requireNonNull(getCommand("fixpos")).setExecutor(new FixPosCommand(this));
        Objects.requireNonNull(getCommand("ec")).setExecutor(new EssentialCommands(this));   // Enderchest-Befehl
        Objects.requireNonNull(getCommand("enderchest")).setExecutor(new EssentialCommands(this)); // Enderchest-Befehl
        Objects.requireNonNull(getCommand("invsee")).setExecutor(new EssentialCommands(this)); // Inventory-Befehl
        Objects.requireNonNull(getCommand("fullinvsee")).setExecutor(new EssentialCommands(this)); // Inventory-Befehl
        Objects.requireNonNull(getCommand("god")).setExecutor(new EssentialCommands(this)); // God-Befehl
        Objects.requireNonNull(getCommand("tphere")).setExecutor(new EssentialCommands(this)); // tphere Befehl
        Objects.requireNonNull(getCommand("moderation")).setExecutor(new EssentialCommands(this)); // moderation Befehl
    }


    public void loadConfig() {
    }

    /**
     * Returns the instance stored at the start of onEnable; it is null before then.
     */
    public static FutureLeague_Wirtschaft getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public FLAPI getflapi() {
        return flapi;
    }

    public ConfigFileExp getConfigFileExp() {
        return configFileExp;
    }

    public ConfigFileJobs getConfigFileJobs() {
        return configFileJobs;
    }

    public ConfigFileMessages getConfigFileMessages() {
        return configFileMessages;
    }

    public ConfigFileConfig getConfigFileConfig() {
        return configFileConfig;
    }

    public Einsatz1 getEinsatz1() {
        return einsatz1;
    }

    public Einsatzuebersicht getEinsatzuebersicht() {
        return einsatzuebersicht;
    }

    public StudiumCommands getStudiumCommands() {
        return studiumCommands;
    }

    public JoinEvents getJoinEvents() {
        return joinEvents;
    }
}
