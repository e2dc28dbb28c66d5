/*
 * Stores each player's economy data as YAML files in a folder named by the player's UUID, inside
 * the plugin's Playerdata directory. There are four files: profile and balance, a transaction log,
 * job progress and study progress. init must run first, because every path is built from the
 * plugin's data folder. setupPlayerData writes default content into any of the four files that is
 * missing or empty. After that, every getter reloads its file from disk and every setter loads,
 * changes and saves it again, so only the plugin reference is kept between calls. The log methods
 * append transaction entries, and getLastTransactions reads them back, newest first, as formatted
 * chat lines.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Utils;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds only static members, so it is used without an instance.
 */
public final class UserDataManager {

    /**
     * Throws, so even a reflective call cannot create an instance.
     */
    private UserDataManager() {
        throw new UnsupportedOperationException("Utility class");
    }

    // Konstanten
    private static final int MAX_KNOWN_IPS = 10;
    /**
     * Balance written into a newly created playerdata.yml; a file that already has content keeps
     * its stored value.
     */
    private static final double START_BALANCE = 200.0;

    /**
     * Set by init. Every file path below goes through it, so it must be set before any other
     * method runs.
     */
    private static FutureLeagueWirtschaft plugin;

    /**
     * Must be called once before any other method; until then getDataFolder has no plugin to read
     * from.
     */
    public static void init(FutureLeagueWirtschaft pluginInstance) {
        plugin = pluginInstance;
    }

    /**
     * Returns the Playerdata folder inside the plugin's data folder but does not create it;
     * setupPlayerData creates the folders.
     */
    public static File getDataFolder() {
        return new File(plugin.getDataFolder(), "Playerdata");
    }

    // Dateipfade
    public static File getPlayerFile(UUID uuid) {
        // All four files of one player share the folder named by the UUID's string form, for
        // example Playerdata/{uuid}/playerdata.yml.
        return new File(getDataFolder(), uuid.toString() + "/playerdata.yml");
    }

    public static File getTransactionFile(UUID uuid) {
        return new File(getDataFolder(), uuid.toString() + "/transactions.yml");
    }

    public static File getJobFile(UUID uuid) {
        return new File(getDataFolder(), uuid.toString() + "/jobs.yml");
    }

    public static File getStudiumFile(UUID uuid) {
        return new File(getDataFolder(), uuid.toString() + "/studium.yml");
    }

    // YAML laden
    public static FileConfiguration getPlayerConfig(UUID uuid) {
        // Reads the file fresh on every call. A missing file gives an empty configuration, so
        // reads for an unknown UUID return the getters' defaults.
        return YamlConfiguration.loadConfiguration(getPlayerFile(uuid));
    }

    public static FileConfiguration getTransactionConfig(UUID uuid) {
        return YamlConfiguration.loadConfiguration(getTransactionFile(uuid));
    }

    public static FileConfiguration getStudiumConfig(UUID uuid) {
        return YamlConfiguration.loadConfiguration(getStudiumFile(uuid));
    }

    public static FileConfiguration getJobConfig(UUID uuid) {
        return YamlConfiguration.loadConfiguration(getJobFile(uuid));
    }

    // YAML speichern
    public static void savePlayerConfig(UUID uuid, FileConfiguration config) {
        try {
            // An IOException is only printed, so callers get no signal that the change was not
            // written.
            config.save(getPlayerFile(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveTransactionConfig(UUID uuid, FileConfiguration config) {
        try {
            config.save(getTransactionFile(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveStudiumConfig(UUID uuid, FileConfiguration config) {
        try {
            config.save(getStudiumFile(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveJobConfig(UUID uuid, FileConfiguration config) {
        try {
            config.save(getJobFile(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Spielerdaten vollständig initialisieren
    public static void setupPlayerData(Player player) {
        UUID uuid = player.getUniqueId();

        // Creates Playerdata and the UUID folder in one step, so the createNewFile calls below
        // have a parent directory.
        File playerFolder = new File(getDataFolder(), uuid.toString());
        if (!playerFolder.exists()) {
            playerFolder.mkdirs();
        }

        // One IOException here skips every file not yet filled in this call. Those files are
        // still filled on a later call, because each one is made when it is missing or empty.
        try {
            // playerdata.yml
            File playerFile = getPlayerFile(uuid);
            // File.length is 0 both for a missing file and for an empty one. Either case gets the
            // defaults, while a file with content is left as it is.
            if (playerFile.length() == 0) {
                playerFile.createNewFile();
                FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
                config.set("Username", player.getName());
                config.set("Kontostand", START_BALANCE);
                // Setting null removes a key in a Bukkit configuration, so these two keys stay
                // absent until updateLogoutData first writes them.
                config.set("lastLogoutLocation", null);
                config.set("lastLogoutTime", null);
                config.set("lastKnownIPs", new ArrayList<>());
                config.set("region", "Unknown");
                config.save(playerFile);
            }

            // transactions.yml
            File transFile = getTransactionFile(uuid);
            if (transFile.length() == 0) {
                transFile.createNewFile();
                FileConfiguration transConfig = YamlConfiguration.loadConfiguration(transFile);
                transConfig.set("transactions", new ArrayList<>());
                transConfig.save(transFile);
            }

            // jobs.yml
            File jobFile = getJobFile(uuid);
            if (jobFile.length() == 0) {
                jobFile.createNewFile();

                FileConfiguration jobConfig = YamlConfiguration.loadConfiguration(jobFile);
                // The top-level keys mark the player as having no job and not on a mission. Below
                // them, ten jobs each get Level 0, EXP 0 and Belohnung false under job.{name}.
                jobConfig.set("hasJob", false);
                jobConfig.set("currentJob", "Arbeitslos");
                jobConfig.set("onMission", false);

                jobConfig.set("job.F\u00f6rster.Level", 0);
                jobConfig.set("job.F\u00f6rster.EXP", 0);
                jobConfig.set("job.F\u00f6rster.Belohnung", false);

                jobConfig.set("job.Feuerwehr.Level", 0);
                jobConfig.set("job.Feuerwehr.EXP", 0);
                jobConfig.set("job.Feuerwehr.Belohnung", false);

                jobConfig.set("job.Angler.Level", 0);
                jobConfig.set("job.Angler.EXP", 0);
                jobConfig.set("job.Angler.Belohnung", false);

                jobConfig.set("job.Putzdienst.Level", 0);
                jobConfig.set("job.Putzdienst.EXP", 0);
                jobConfig.set("job.Putzdienst.Belohnung", false);

                jobConfig.set("job.K\u00e4mpfer.Level", 0);
                jobConfig.set("job.K\u00e4mpfer.EXP", 0);
                jobConfig.set("job.K\u00e4mpfer.Belohnung", false);

                jobConfig.set("job.Minenarbeiter.Level", 0);
                jobConfig.set("job.Minenarbeiter.EXP", 0);
                jobConfig.set("job.Minenarbeiter.Belohnung", false);

                jobConfig.set("job.Landwirt.Level", 0);
                jobConfig.set("job.Landwirt.EXP", 0);
                jobConfig.set("job.Landwirt.Belohnung", false);

                jobConfig.set("job.Florist.Level", 0);
                jobConfig.set("job.Florist.EXP", 0);
                jobConfig.set("job.Florist.Belohnung", false);

                jobConfig.set("job.Rettungsdienst.Level", 0);
                jobConfig.set("job.Rettungsdienst.EXP", 0);
                jobConfig.set("job.Rettungsdienst.Belohnung", false);

                jobConfig.set("job.Gastronom.Level", 0);
                jobConfig.set("job.Gastronom.EXP", 0);
                jobConfig.set("job.Gastronom.Belohnung", false);

                jobConfig.save(jobFile);
            }

            // studium.yml
            File studiumFile = getStudiumFile(uuid);
            if (studiumFile.length() == 0) {
                studiumFile.createNewFile();
                FileConfiguration studiumConfig = YamlConfiguration.loadConfiguration(studiumFile);
                // Three Studiengänge each get aktiv, abgeschlossen and a timestamp. Each also has
                // three sub-topics with their own abgeschlossen and timestamp under the same
                // studiengang.{name} path. Timestamps are stored as strings that start at "0".
                studiumConfig.set("vorlesungAktiv", false);
                studiumConfig.set("letzteVorlesung", "-");

                studiumConfig.set("studiengang.geologie.aktiv", false);
                studiumConfig.set("studiengang.geologie.abgeschlossen", false);
                studiumConfig.set("studiengang.geologie.timestamp", "0");

                studiumConfig.set("studiengang.luftundraumfahrt.aktiv", false);
                studiumConfig.set("studiengang.luftundraumfahrt.abgeschlossen", false);
                studiumConfig.set("studiengang.luftundraumfahrt.timestamp", "0");

                studiumConfig.set("studiengang.landwirtschaft.aktiv", false);
                studiumConfig.set("studiengang.landwirtschaft.abgeschlossen", false);
                studiumConfig.set("studiengang.landwirtschaft.timestamp", "0");

                studiumConfig.set("studiengang.luftundraumfahrt.raketenaufbau.abgeschlossen", false);
                studiumConfig.set("studiengang.luftundraumfahrt.luftfahrt.abgeschlossen", false);
                studiumConfig.set("studiengang.luftundraumfahrt.sonnensystem.abgeschlossen", false);

                studiumConfig.set("studiengang.luftundraumfahrt.raketenaufbau.timestamp", "0");
                studiumConfig.set("studiengang.luftundraumfahrt.luftfahrt.timestamp", "0");
                studiumConfig.set("studiengang.luftundraumfahrt.sonnensystem.timestamp", "0");

                studiumConfig.set("studiengang.landwirtschaft.dreifelderwirtschaft.abgeschlossen", false);
                studiumConfig.set("studiengang.landwirtschaft.pflanzunderntezeiten.abgeschlossen", false);
                studiumConfig.set("studiengang.landwirtschaft.viehzucht.abgeschlossen", false);

                studiumConfig.set("studiengang.landwirtschaft.dreifelderwirtschaft.timestamp", "0");
                studiumConfig.set("studiengang.landwirtschaft.pflanzunderntezeiten.timestamp", "0");
                studiumConfig.set("studiengang.landwirtschaft.viehzucht.timestamp", "0");

                studiumConfig.set("studiengang.geologie.edelsteine.abgeschlossen", false);
                studiumConfig.set("studiengang.geologie.kristalle.abgeschlossen", false);
                studiumConfig.set("studiengang.geologie.goldsuche.abgeschlossen", false);

                studiumConfig.set("studiengang.geologie.edelsteine.timestamp", "0");
                studiumConfig.set("studiengang.geologie.kristalle.timestamp", "0");
                studiumConfig.set("studiengang.geologie.goldsuche.timestamp", "0");

                studiumConfig.save(studiumFile);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Kontostand-Zugriff
    public static double getBalance(UUID uuid) {
        // A missing Kontostand key reads as 0.0.
        return getPlayerConfig(uuid).getDouble("Kontostand");
    }

    public static void setBalance(UUID uuid, double amount) {
        // The whole file is loaded, one key is changed and everything is saved back, so other keys
        // written in between by another loaded copy can be overwritten.
        FileConfiguration config = getPlayerConfig(uuid);
        config.set("Kontostand", amount);
        savePlayerConfig(uuid, config);
    }

    public static String getRegion(UUID uuid) {
        return getPlayerConfig(uuid).getString("region");
    }

    public static void setRegion(UUID uuid, String region) {
        FileConfiguration config = getPlayerConfig(uuid);
        config.set("region", region);
        savePlayerConfig(uuid, config);
    }

    public static void addBalance(UUID uuid, double amount) {
        // Loads the file twice, once in getBalance and once in setBalance. Example: 200.0 plus
        // 50.0 stores 250.0. Unlike removeBalance, no lower bound is applied here.
        double current = getBalance(uuid);
        setBalance(uuid, current + amount);
    }

    public static void removeBalance(UUID uuid, double amount) {
        double current = getBalance(uuid);
        // Clamps at zero. Example: 250.0 minus 300.0 stores 0.0, not -50.0.
        setBalance(uuid, Math.max(0.0, current - amount));
    }

    // Alle Spielerkontostände
    public static Map<UUID, Double> getAllBalances() {
        Map<UUID, Double> result = new HashMap<>();
        // listFiles returns null if Playerdata does not exist or cannot be read, which gives an
        // empty map.
        File[] playerDirs = getDataFolder().listFiles(File::isDirectory);
        if (playerDirs == null) return result;

        for (File folder : playerDirs) {
            File file = new File(folder, "playerdata.yml");
            if (!file.exists()) continue;

            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            try {
                // A folder name that is not a UUID throws IllegalArgumentException and is skipped
                // without a message. A file without Kontostand maps to 0.0.
                UUID uuid = UUID.fromString(folder.getName());
                result.put(uuid, config.getDouble("Kontostand"));
            } catch (IllegalArgumentException ignored) {}
        }

        return result;
    }

    // Letzte Transaktionen (max. N Einträge)
    @SuppressWarnings("unchecked")
    public static List<String> getLastTransactions(UUID uuid, int limit) {
        FileConfiguration config = getTransactionConfig(uuid);
        // The double cast only changes the generic type; each entry is then read as a map of raw
        // objects.
        List<Map<String, Object>> rawList = (List<Map<String, Object>>) (List<?>) config.getMapList("transactions");

        if (rawList == null) rawList = new ArrayList<>();
        // The log methods append entries in time order, so reversing puts the newest first, and
        // subList then keeps the first limit of them. Example: with 5 entries and limit 3 the
        // result holds entries 5, 4 and 3; limit 0 gives an empty list.
        Collections.reverse(rawList); // Neueste zuerst
        List<Map<String, Object>> latest = rawList.subList(0, Math.min(limit, rawList.size()));

        List<String> formatted = new ArrayList<>();
        for (Map<String, Object> entry : latest) {
            String timestamp = String.valueOf(entry.getOrDefault("timestamp", "??"));
            String type = String.valueOf(entry.getOrDefault("type", "??"));
            // Going through String.valueOf and parseDouble accepts both numeric and string YAML
            // values; a non-numeric string throws NumberFormatException.
            double amount = Double.parseDouble(String.valueOf(entry.getOrDefault("amount", "0.0")));
            String partner = String.valueOf(entry.getOrDefault("partner", "Unbekannt"));
            String reason = String.valueOf(entry.getOrDefault("reason", "Keine Angabe"));

            // Only type receive counts as incoming. Send or any other value gets the outgoing
            // colour, a minus sign and "an".
            String color = type.equalsIgnoreCase("receive") ? "\u00a7a" : "\u00a7c";
            String sign = type.equalsIgnoreCase("receive") ? "+" : "-";
            String verb = type.equalsIgnoreCase("receive") ? "von" : "an";

            // Example: a send entry of 25.5 to System with reason Miete becomes [timestamp] -25.50
            // an System (Grund: Miete), with colour codes between the parts and the amount shown
            // to two decimals.
            String formattedLine = String.format(
                    "\u00a78[%s] %s%s%.2f \u00a77%s \u00a7b%s \u00a78(\u00a77Grund: %s\u00a78)",
                    timestamp, color, sign, amount, verb, partner, reason
            );
            formatted.add(formattedLine);
        }

        return formatted;
    }

    // Standard-Transaktion loggen
    public static void logTransaction(UUID receiver, UUID sender, double amount, String reason) {
        // Passes no custom partner name, so both entries take their partner from the players'
        // names.
        logTransaction(receiver, sender, amount, reason, null);
    }

    // Erweiterte Variante mit optionalem Partnernamen


    @SuppressWarnings("unchecked")
    public static void logTransaction(UUID receiver, UUID sender, double amount, String reason, String customPartnerName) {
        // Both entries of one call share this timestamp, which is precise to the second.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        OfflinePlayer senderPlayer = sender != null ? Bukkit.getOfflinePlayer(sender) : null;
        // Looked up even when sender is null, but its name is used only for the sender-side entry.
        OfflinePlayer receiverPlayer = Bukkit.getOfflinePlayer(receiver);

        // Empfänger-Log
        FileConfiguration receiverConfig = UserDataManager.getTransactionConfig(receiver);
        // getList falls back to a new list when the key is missing, so the first entry also works
        // on a file that was never set up. The unchecked cast assumes the stored list holds maps.
        List<Map<String, Object>> receiverLogs = (List<Map<String, Object>>) receiverConfig.getList("transactions", new ArrayList<>());

        Map<String, Object> recEntry = new LinkedHashMap<>();
        recEntry.put("timestamp", timestamp);
        recEntry.put("type", "receive");
        // The amount is stored without a sign in both entries; only type carries the direction.
        recEntry.put("amount", amount);
        // A custom partner name replaces the partner on both sides, so the receiver and the sender
        // entry then show the same name.
        recEntry.put("partner", customPartnerName != null ? customPartnerName :
                (senderPlayer != null ? senderPlayer.getName() : "System"));
        recEntry.put("reason", reason);

        receiverLogs.add(recEntry);
        receiverConfig.set("transactions", receiverLogs);
        // Each side is loaded and saved on its own. If this save fails, the exception is only
        // printed and the sender side is still written.
        UserDataManager.saveTransactionConfig(receiver, receiverConfig);

        // Sender-Log (nur wenn sender != null)
        if (sender != null) {
            // Without a sender only the receiver side is written, with partner System unless a
            // custom name was given.
            FileConfiguration senderConfig = UserDataManager.getTransactionConfig(sender);
            List<Map<String, Object>> senderLogs = (List<Map<String, Object>>) senderConfig.getList("transactions", new ArrayList<>());

            Map<String, Object> sendEntry = new LinkedHashMap<>();
            sendEntry.put("timestamp", timestamp);
            sendEntry.put("type", "send");
            sendEntry.put("amount", amount);
            sendEntry.put("partner", customPartnerName != null ? customPartnerName : receiverPlayer.getName());
            sendEntry.put("reason", reason);

            senderLogs.add(sendEntry);
            senderConfig.set("transactions", senderLogs);
            UserDataManager.saveTransactionConfig(sender, senderConfig);
        }
    }
    /**
     * Writes only the receiver's entry and leaves the sender's log unchanged. The partner is the
     * sender's player name, or System when sender is null. Unlike logTransaction, it takes no
     * custom partner name.
     */
    @SuppressWarnings("unchecked")
    public static void logTransactionAsReceipt(UUID receiver, UUID sender, double amount, String reason) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        OfflinePlayer senderPlayer = sender != null ? Bukkit.getOfflinePlayer(sender) : null;

        FileConfiguration receiverConfig = getTransactionConfig(receiver);
        List<Map<String, Object>> receiverLogs = (List<Map<String, Object>>) receiverConfig.getList("transactions", new ArrayList<>());

        Map<String, Object> recEntry = new LinkedHashMap<>();
        recEntry.put("timestamp", timestamp);
        recEntry.put("type", "receive");
        recEntry.put("amount", amount);
        recEntry.put("partner", senderPlayer != null ? senderPlayer.getName() : "System");
        recEntry.put("reason", reason);

        receiverLogs.add(recEntry);
        receiverConfig.set("transactions", receiverLogs);
        saveTransactionConfig(receiver, receiverConfig);
    }
    /**
     * Works like the UUID overload, but stores the sender text unchanged as partner, so the payer
     * need not be a player.
     */
    @SuppressWarnings("unchecked")
    public static void logTransactionAsReceipt(UUID receiver, String sender, double amount, String reason) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        FileConfiguration receiverConfig = UserDataManager.getTransactionConfig(receiver);
        List<Map<String, Object>> receiverLogs = (List<Map<String, Object>>) receiverConfig.getList("transactions", new ArrayList<>());

        Map<String, Object> recEntry = new LinkedHashMap<>();
        recEntry.put("timestamp", timestamp);
        recEntry.put("type", "receive");
        recEntry.put("amount", amount);
        recEntry.put("partner", sender);
        recEntry.put("reason", reason);

        receiverLogs.add(recEntry);
        receiverConfig.set("transactions", receiverLogs);
        UserDataManager.saveTransactionConfig(receiver, receiverConfig);
    }
    /**
     * Writes only a send entry to the sender's log; no receiver file is touched.
     */
    @SuppressWarnings("unchecked")
    public static void logTransactionAsSend(UUID sender, double amount, String reason, String customPartnerName) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        FileConfiguration senderConfig = UserDataManager.getTransactionConfig(sender);
        List<Map<String, Object>> senderLogs = (List<Map<String, Object>>) senderConfig.getList("transactions", new ArrayList<>());

        Map<String, Object> sendEntry = new LinkedHashMap<>();
        sendEntry.put("timestamp", timestamp);
        sendEntry.put("type", "send");
        sendEntry.put("amount", amount);
        sendEntry.put("partner", (customPartnerName != null) ? customPartnerName : "System"); // "System", falls kein Partnername angegeben
        sendEntry.put("reason", reason);

        senderLogs.add(sendEntry);
        senderConfig.set("transactions", senderLogs);
        UserDataManager.saveTransactionConfig(sender, senderConfig);
    }
    // Logout-Daten speichern
    public static void updateLogoutData(Player player) {
        UUID uuid = player.getUniqueId();
        FileConfiguration config = getPlayerConfig(uuid);

        Location loc = player.getLocation();
        // Stored as one string world,x,y,z with block coordinates, for example world,10,64,-5.
        config.set("lastLogoutLocation", loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());

        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        config.set("lastLogoutTime", timestamp);

        // The list is kept newest first. An unseen IP goes to the front, and a known IP leaves the
        // order unchanged. Example: with 10 stored IPs a new one makes 11, and the subList keeps
        // the first 10, dropping the oldest.
        List<String> knownIPs = config.getStringList("lastKnownIPs");
        // Takes the address of the player's current connection and stores its text form.
        String ip = player.getAddress().getAddress().getHostAddress();
        if (!knownIPs.contains(ip)) {
            knownIPs.add(0, ip);
            if (knownIPs.size() > MAX_KNOWN_IPS) {
                knownIPs = knownIPs.subList(0, MAX_KNOWN_IPS);
            }
        }

        config.set("lastKnownIPs", knownIPs);
        savePlayerConfig(uuid, config);
    }

}
