/*
 * Main Bukkit plugin class that wires the whole economy server together on enable and exposes the
 * resulting objects through getters and a static instance. onEnable runs in a fixed order: it
 * registers permissions, prepares data folders, opens SQLite and checks MySQL, builds config and
 * game managers, then registers listeners, commands and repeating tasks. A failed MySQL check
 * disables the plugin and returns early, so every field assigned after that point stays null. A
 * static map filled from a bundled JSON file backs the German-name lookup methods. onDisable only
 * persists the AmpelManager state.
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
import de.dordeto.futureleague_wirtschaft.Commands.LogChatInConsole;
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
import de.dordeto.futureleague_wirtschaft.General.OpenBothDoors;
import de.dordeto.futureleague_wirtschaft.General.SignSignature;
import de.dordeto.futureleague_wirtschaft.General.SyncTime;
import de.dordeto.futureleague_wirtschaft.Jobs.Commands.JobCommands;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.AnglerEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.FloristEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.FoersterEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.GastronomEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.JoinJobEvent;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.KaempferEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.LandwirtEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.LeaveNetworkEvent.LeaveEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.LogPlacedBlocksEvent;
import de.dordeto.futureleague_wirtschaft.Jobs.Events.MinenarbeiterEvents;
import de.dordeto.futureleague_wirtschaft.Jobs.Feuerwehr.Einsatz1;
import de.dordeto.futureleague_wirtschaft.Jobs.Feuerwehr.Einsatzuebersicht;
import de.dordeto.futureleague_wirtschaft.Permissions.ChatListener;
import de.dordeto.futureleague_wirtschaft.Permissions.DatabaseManager;
import de.dordeto.futureleague_wirtschaft.Permissions.PermissionCache;
import de.dordeto.futureleague_wirtschaft.Permissions.PermissionListener;
import de.dordeto.futureleague_wirtschaft.Permissions.PermissionManager;
import de.dordeto.futureleague_wirtschaft.Permissions.ProxyCommandBlocker;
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
import java.sql.Connection;
import java.sql.SQLException;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class FutureLeagueWirtschaft extends JavaPlugin implements Listener {

	/**
	 * The day, hour and minute are passed together to RegionManager.startWeeklyTask at the end of
	 * onEnable, giving a weekly run on Monday at 12:00.
	 */
	private final DayOfWeek dayOfRentPayments = DayOfWeek.MONDAY;
	private final int hourOfRentPayments = 12;
	private final int minuteOfRentPayments = 0;
	/**
	 * Scheduler periods are counted in server ticks, so 10 ticks is half a second at the nominal
	 * 20 ticks per second.
	 */
	private final long halfSecond = 10L;
	/**
	 * Filled once by collectPermissions and then read by registerPermissions. getAllPermissions
	 * hands out this same list object, so a caller that changes it changes the plugin's own list.
	 */
	private final List<String> allPermissions = new ArrayList<>();
    private ConfigManager configManager;
    private ConfigFileExp configFileExp;
    private ConfigFileJobs configFileJobs;
    private ConfigFileMessages configFileMessages;
    private ConfigFileConfig configFileConfig;
    private FLAPI flapi;
    private AmpelManager ampelManager;
    private ElevatorListener elevatorListener;
    private Elevator elevator;
    private JoinJobEvent joinJobEvent;
    private StudiumCommands studiumCommands;
    private Einsatzuebersicht einsatzuebersicht;

    /**
     * Returns null until onEnable has reached the RegionManager construction, and stays null if
     * enabling stopped earlier at the MySQL check.
     */
    public RegionManager getRegionManager() {
        return regionManager;
    }

    private SyncTime syncTime;
    private OpenBothDoors openBothDoors;
    private PruefungsGUI pruefungsGUI;
	private LibraryBooks libraryBooks;
    /**
     * Static and shared by all the static German-name lookups. Until loadGermanTranslations has
     * run it is empty, so item lookups fall back to the formatted material name and block or
     * enchantment lookups return null.
     */
    private static Map<String, String> translationMap = new HashMap<>();
    private RegionManager regionManager;
    private RegionPurchaseGUI regionPurchaseGUI;
    private BlockStorage blockStorage;
    private File regionDataFolder;
	private JoinEvents joinEvents;
    private WorldManager worldManager;
    private LibraryBookManager bookManager;

	// Singleton
    private static FutureLeagueWirtschaft instance;
    private DatabaseManager databaseManager;

    // DB Manager
    private DatabaseManager permDB;
    private PermissionManager permissionManager;

    private PermissionCache permissionCache;

    @Override
    public final void onEnable() {
        // Set before anything else, so getInstance already returns this object while the managers
        // below are being constructed.
        instance = this;

        // collectPermissions must run first, because registerPermissions only walks the list it
        // fills.
        collectPermissions();
        registerPermissions();

        UserDataManager.init(this);

        // Failing to create the folder only logs a warning, and enabling continues anyway.
        if (!getDataFolder().exists()) {
            if (getDataFolder().mkdirs()) {
                getLogger().info("Plugin-Datenordner erfolgreich erstellt.");
            } else {
                getLogger().warning("Konnte Plugin-Datenordner nicht erstellen: " + getDataFolder().getAbsolutePath());
            }
        }

		// Only worlds that are loaded at this moment are covered. A world loaded later keeps its
		// own announceAdvancements value.
		for (World world : Bukkit.getWorlds()) {
			world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
			getLogger().info("Gamerule 'announceAdvancements' für Welt '" + world.getName() + "' deaktiviert.");
		}
        // This subfolder is handed to RegionCommand in registerCommands, so the field must be set
        // before that method runs.
        regionDataFolder = new File(getDataFolder(), "regionen");
        if (!regionDataFolder.exists()) {
            boolean created = regionDataFolder.mkdirs();
            if (created) {
                getLogger().info("Ordner erfolgreich erstellt: " + regionDataFolder.getPath());
            } else {
                getLogger().warning("Ordner konnte nicht erstellt werden: " + regionDataFolder.getPath());
            }
        }

        // SQLite initialisieren
        try {
            // A SQLite failure is logged but does not stop enabling, unlike the MySQL check
            // further down.
            PlacedBlockDatabase.init(getDataFolder());
        } catch (SQLException e) {
            getLogger().log(Level.SEVERE, "Konnte SQLite nicht initialisieren!", e);
        }

        loadConfig();

        // Manager initialisieren
        configManager = new ConfigManager(this);
        configFileExp = new ConfigFileExp(this);
        configFileMessages = new ConfigFileMessages(this);
        configFileJobs = new ConfigFileJobs(this);
        configFileConfig = new ConfigFileConfig(this);

        // API
        flapi = new FLAPI(this);

        // Datenbank-Verbindung testen
        databaseManager = new DatabaseManager(this);
        // The connection is opened only to prove the database is reachable, and try-with-resources
        // closes it right away. On failure the plugin disables itself and returns. Nothing below
        // runs, which is why onDisable checks ampelManager for null.
        try (Connection test = databaseManager.getConnection()) {
            getLogger().info("✅ MySQL-Datenbank erreichbar.");
        } catch (SQLException e) {
            getLogger().severe("❌ Konnte keine Verbindung zur MySQL-Datenbank herstellen!");
            e.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // The cache wraps the manager. Both objects are later shared with the chat, permission and
        // proxy-command listeners and with the checkperm and reloadperm commands.
        this.permissionManager = new PermissionManager(this.databaseManager);
        this.permissionCache = new PermissionCache(this.permissionManager);

        // Join and quit handlers keep the permission cache in step with who is online. The
        // server-name key comes from the same getServer().getName() call the commands below use,
        // so cache entries written here match those lookups.
        getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onJoin(PlayerJoinEvent event) {
                // addAttachment is called inside the loop, so every cached permission gets its own
                // attachment owned by this plugin.
                String server = Bukkit.getServer().getName();
                // Einmalig aus DB laden
                permissionCache.load(event.getPlayer().getUniqueId(), server);

                // Gleich danach Permissions anwenden
                permissionCache.getPermissions(event.getPlayer().getUniqueId(), server).forEach(perm ->
                        event.getPlayer().addAttachment(FutureLeagueWirtschaft.this).setPermission(perm, true)
                );
            }

            // The entry is dropped on quit, so the next join triggers a fresh load instead of
            // reusing old data.
            @EventHandler
            public void onQuit(PlayerQuitEvent event) {
                // Cache entfernen
                permissionCache.clear(event.getPlayer().getUniqueId());
            }
        }, this);

        // Studium-Commands erstellen
        studiumCommands = new StudiumCommands(this);

        // Field instances built here are the ones returned by the getters. Several of these
        // classes are constructed again further down for listener or command registration, and
        // those are separate objects.
        joinEvents = new JoinEvents(this, flapi);
        pruefungsGUI = new PruefungsGUI(this);
        joinJobEvent = new JoinJobEvent(this);
        einsatzuebersicht = new Einsatzuebersicht(this);
        syncTime = new SyncTime(this);
		bookManager = new LibraryBookManager(this);

		// One LibraryBooks object serves as both the event listener and the executor of the
		// command registered under the name "libary".
		LibraryBooks books = new LibraryBooks(this, bookManager);
		getServer().getPluginManager().registerEvents(books, this);
		getCommand("libary").setExecutor(books);


        // A checked failure is rethrown unchecked, so it leaves onEnable and none of the later
        // steps run. ampelManager is assigned before enable() is called, so it is already non-null
        // when enable() throws.
        try {
            ampelManager = new AmpelManager(this);
            ampelManager.enable();
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException(e);
        }

        new SignSignature(this);
        openBothDoors = new OpenBothDoors(this);
        // Regions are read from the data folder right after construction, before any region
        // listener or command is registered.
        regionManager = new RegionManager(getDataFolder());
        regionManager.loadRegions();
        regionPurchaseGUI = new RegionPurchaseGUI();
        WorldUtils.init(this);
        // Translations are loaded only here. German-name calls made before this line see an empty
        // map.
        loadGermanTranslations();
        ChestShopManager.loadShops();

        // The listener and the "aufzug" command receive the same ElevatorManager object, so both
        // work on one shared state.
        ElevatorManager elevatorManager = new ElevatorManager(this);
        elevatorListener = new ElevatorListener(elevatorManager, this);
        Objects.requireNonNull(getCommand("aufzug")).setExecutor(new ElevatorCommand(elevatorManager));
        getServer().getPluginManager().registerEvents(elevatorListener, this);

        // Sync Server- & Rollspielzeit
        if (Bukkit.getWorld("city") != null) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    syncTime.syncTime();
                }
            }.runTaskTimer(this, 0L, halfSecond);
        }

        // 12000 ticks is 600 seconds, so the check runs at enable and then every ten minutes at 20
        // ticks per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                einsatzuebersicht.activate_feuerwehr_einsatz();
            }
        }.runTaskTimer(this, 0L, 12000L);

        // Listener registrieren
        getServer().getPluginManager().registerEvents(joinEvents, this);
        // This PruefungsGUI is a new object, distinct from the pruefungsGUI field and from the one
        // used as the "pruefung" executor.
        getServer().getPluginManager().registerEvents(new PruefungsGUI(this), this);
        getServer().getPluginManager().registerEvents(new FoersterEvents(this), this);
        getServer().getPluginManager().registerEvents(new KaempferEvents(this), this);
        getServer().getPluginManager().registerEvents(new MinenarbeiterEvents(configFileConfig, this), this);
        getServer().getPluginManager().registerEvents(new GastronomEvents(this), this);
        getServer().getPluginManager().registerEvents(new AnglerEvents(this), this);
        getServer().getPluginManager().registerEvents(new FloristEvents(this), this);
        getServer().getPluginManager().registerEvents(new LandwirtEvents(this), this);
        getServer().getPluginManager().registerEvents(new LeaveEvents(this), this);
        // Written fully qualified because the import already binds the simple name LeaveEvents to
        // the job-package class registered on the line above.
        getServer().getPluginManager().registerEvents(new de.dordeto.futureleague_wirtschaft.Events.LeaveEvents(this), this);
        getServer().getPluginManager().registerEvents(new JoinJobEvent(this), this);
        getServer().getPluginManager().registerEvents(new StudiumCommands(this), this);
        getServer().getPluginManager().registerEvents(new Einsatz1(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathEvent(this), this);
        getServer().getPluginManager().registerEvents(new OpenBothDoors(this), this);
		// Both listeners are kept in locals so that the very objects registered here are the ones
		// passed to ActionsGUIListener.
		PlayerInteractEntityListener playerInteractEntityListener = new PlayerInteractEntityListener();
		getServer().getPluginManager().registerEvents(playerInteractEntityListener, this);
		ChatInputListener chatInputListener = new ChatInputListener(this);
		getServer().getPluginManager().registerEvents(chatInputListener, this);
		// ActionsGUIListener receives the two listeners registered above.
		getServer().getPluginManager().registerEvents(new ActionsGUIListener(playerInteractEntityListener, chatInputListener, this), this);

		getServer().getPluginManager().registerEvents(new ChestShopListener(), this);
        getServer().getPluginManager().registerEvents(new OfflineMessageManager(), this);
        getServer().getPluginManager().registerEvents(new LogPlacedBlocksEvent(), this);
        getServer().getPluginManager().registerEvents(new RegionListener(), this);
		getServer().getPluginManager().registerEvents(new RegionSignListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
        getServer().getPluginManager().registerEvents(new ChatInput(), this);
        // The regionPurchaseGUI field object is registered itself, so code holding that field
        // talks to the same listener instance.
        getServer().getPluginManager().registerEvents(regionPurchaseGUI, this);
        getServer().getPluginManager().registerEvents(new InvseeListener(), this);
        getServer().getPluginManager().registerEvents(new RegionSpeedListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerMineEvents(this), this);
        getServer().getPluginManager().registerEvents(new WorldLoad(), this);
        // These three listeners get the permission objects created after the MySQL check, so they
        // are registered only when the database was reachable.
        getServer().getPluginManager().registerEvents(new ChatListener(this, permissionManager, databaseManager), this);
        getServer().getPluginManager().registerEvents(new PermissionListener(permissionCache), this);
        getServer().getPluginManager().registerEvents(new ProxyCommandBlocker(permissionCache), this);

        // Must run after permissionCache is set and after regionDataFolder exists, because both
        // are used by the executors created in registerCommands.
        registerCommands();

        // Mietzahlung
        RegionManager.getInstance().startWeeklyTask(dayOfRentPayments, hourOfRentPayments, minuteOfRentPayments);

        getLogger().info("[FutureLeague_Wirtschaft] Plugin erfolgreich geladen!");
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Only appends and never clears the list, so calling it a second time would duplicate every
     * entry.
     */
    private void collectPermissions() {

        allPermissions.add("fl.tphere");

        allPermissions.add("fl.god");
        allPermissions.add("fl.god.other");

        allPermissions.add("fl.invsee");

        allPermissions.add("fl.enderchest.self");
        allPermissions.add("fl.enderchest.other");

        allPermissions.add("fl.moderator");

        allPermissions.add("fl.gamemode.self");
        allPermissions.add("fl.gamemode.creative");
        allPermissions.add("fl.gamemode.other");

        allPermissions.add("fl.heal.self");

        allPermissions.add("fl.mine.admin");

        allPermissions.add("fl.playerinfo");

        allPermissions.add("fl.fixpos.admin");

        allPermissions.add("fl.shops.premium");
        allPermissions.add("fl.shops.admin");

        allPermissions.add("fl.signsign");

        allPermissions.add("fl.permissions.loockup");
        allPermissions.add("fl.permissions.reload");

        allPermissions.add("fl.money.admin");

        allPermissions.add("fl.admin");

        allPermissions.add("fl.ampel");

        allPermissions.add("fl.studium");
        allPermissions.add("fl.region.tool");
        allPermissions.add("fl.region.list");
        allPermissions.add("fl.region.define");
        allPermissions.add("fl.region.reset");
        allPermissions.add("fl.region.delete");
        allPermissions.add("fl.region.info");
        allPermissions.add("fl.region.speed");
    }

    /**
     * A permission the plugin manager already knows is skipped, because Bukkit's addPermission
     * throws for a name that is already defined. New entries use Permission's default setting,
     * which grants them to operators.
     */
    private void registerPermissions() {
        for (String perm : allPermissions) {
            if (Bukkit.getPluginManager().getPermission(perm) == null) {
                Bukkit.getPluginManager().addPermission(
                        new Permission(perm)
                );
            }
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<String> getAllPermissions() {
        return allPermissions;
    }

    /**
     * Reads de_de.json from the plugin jar and copies each key and string value into
     * translationMap. A duplicate key overwrites the earlier value, and the map is never cleared.
     */
    private void loadGermanTranslations() {
        try (InputStream in = getResource("de_de.json")) {
            assert in != null;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {

                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    translationMap.put(entry.getKey(), entry.getValue().getAsString());
                }

                getLogger().info("Deutsche Übersetzungen geladen: " + translationMap.size());
            }
        } catch (Exception e) {
            getLogger().warning("Fehler beim Laden der Sprachdatei: " + e.getMessage());
        }
    }

    /** Holt den deutschen Item-Namen. */
    public static String getGermanName(ItemStack item) {
        // Falls back to the formatted material name when no translation exists, so this overload
        // never returns null for a loaded map. For example, DIAMOND_SWORD looks up
        // item.minecraft.diamond_sword and otherwise yields "Diamond sword".
        return getGermanItemName(item);
    }

    public static String getGermanName(String enchantment) {
        // Returns null when the map has no entry for the enchantment.
        return getGermanEnchantmentName(enchantment);
    }

    public static String getGermanName(Material mat) {
        // Uses the block key built from the enum name. For example, OAK_PLANKS becomes
        // block.minecraft.oak_planks, and the result is null when that key is absent.
        return getGermanBlockName(mat.name());
    }

    public static String getGermanItemName(ItemStack item) {
        // The key part of the material's namespaced key is already lower case without the
        // namespace, for example diamond_sword for DIAMOND_SWORD.
        String key = "item.minecraft." + item.getType().getKey().getKey();
        return translationMap.getOrDefault(key, formatMaterialName(item.getType()));
    }

    public static String getGermanEnchantmentName(String enchantment) {
        // The argument is lowercased before lookup, so "SHARPNESS" and "sharpness" both map to
        // enchantment.minecraft.sharpness.
        String key = "enchantment.minecraft." + enchantment.toLowerCase();
        return translationMap.get(key);
    }

    public LibraryBookManager getBookManager() {
        return bookManager;
    }

    public static String getGermanBlockName(String blockname) {
        // Unlike the item lookup, there is no fallback here; a missing key gives null.
        String key = "block.minecraft." + blockname.toLowerCase();
        return translationMap.get(key);
    }

    private static String formatMaterialName(Material mat) {
        // Underscores become spaces and only the first character is capitalised. For example,
        // DIAMOND_SWORD gives "diamond sword", which becomes "Diamond sword". Enum constant names
        // are never empty, so charAt(0) always has a character.
        String name = mat.name().toLowerCase().replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public final void onDisable() {
        getLogger().info("FutureLeague_Wirtschaft wird gestoppt...");
        if (ampelManager != null) {
            try {
                ampelManager.save();
                getLogger().info("Ampeln wurden gesichert");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Objects.requireNonNull makes any command missing from the plugin descriptor fail with a
     * NullPointerException during enabling. Each command name receives its own executor object,
     * including a separate EssentialCommands per name.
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
        Objects.requireNonNull(getCommand("reg")).setExecutor(new RegionCommand(regionDataFolder));
        Objects.requireNonNull(getCommand("fixpos")).setExecutor(new FixPosCommand(this));
        Objects.requireNonNull(getCommand("ec")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("enderchest")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("invsee")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("fullinvsee")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("god")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("tphere")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("moderation")).setExecutor(new EssentialCommands(this));
        Objects.requireNonNull(getCommand("logchat")).setExecutor(new LogChatInConsole(this));
        // Console senders get true with no output. A player without fl.permissions.loockup gets
        // false, which makes Bukkit show the command's usage text. The answer comes from the
        // cache, not from Bukkit's own check: /checkperm fl.admin prints "Permission fl.admin:
        // true" or false.
        Objects.requireNonNull(getCommand("checkperm")).setExecutor((sender, command, label, args) -> {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                String server = Bukkit.getServer().getName();

                if (!player.hasPermission("fl.permissions.loockup")) return false;
                if (args.length != 1) {
                    player.sendMessage("Nutze: /checkperm <permission>");
                    return true;
                }
                boolean hasPerm = permissionCache.hasPermission(player.getUniqueId(), args[0], server);
                player.sendMessage("Permission " + args[0] + ": " + hasPerm);
                return true;
            }
            return true;
        });

        // With a player name, only that player's cache is reloaded, for the server in the second
        // argument when exactly two are given, otherwise for this server. With no arguments, the
        // whole cache is emptied and every online player is reloaded for this server. Only the
        // cache is refreshed here, and no attachments are added in this handler.
        Objects.requireNonNull(getCommand("reloadperm")).setExecutor((sender, command, label, args) -> {
            if (!sender.hasPermission("fl.permissions.reload")) {
                sender.sendMessage("§cDu hast keine Berechtigung dafür!");
                return true;
            }

            String server = Bukkit.getServer().getName();

            if (args.length >= 1) {
                Player target = Bukkit.getPlayer(args[0]);
                if (target != null) {
                    // A third or later argument makes args.length differ from 2, so the current
                    // server name is used instead of args[1].
                    String targetServer = args.length == 2 ? args[1] : server;
                    permissionCache.load(target.getUniqueId(), targetServer);
                    sender.sendMessage("Cache von " + target.getName() + " für Server " + targetServer + " neu geladen.");
                } else {
                    sender.sendMessage("Spieler nicht gefunden.");
                }
            } else {
                permissionCache.clearAll();
                Bukkit.getOnlinePlayers().forEach(p -> permissionCache.load(p.getUniqueId(), server));
                sender.sendMessage("Cache aller Spieler auf Server " + server + " neu geladen.");
            }

            return true;
        });
    }

    public void loadConfig() {
    }

    // Getter
    public static FutureLeagueWirtschaft getInstance() {
        // Returns null before onEnable has run.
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

    public StudiumCommands getStudiumCommands() {
		return studiumCommands;
	}

	public JoinEvents getJoinEvents() {
        return joinEvents;
    }

    /**
     * Null when enabling stopped at the MySQL check, since this is assigned only after that check
     * succeeds.
     */
    public PermissionManager getPermissionManager() {return permissionManager;}

    /**
     * Same cache object the join, quit, listener and command code use, so changes made through it
     * are seen by all of them.
     */
    public PermissionCache getPermissionCache() {
        return permissionCache;
    }
}
