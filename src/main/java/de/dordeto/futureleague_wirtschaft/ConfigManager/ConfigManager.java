/*
 * Stores per-player data in playerdata.yml, with each player under player.<username>. The
 * constructor loads or creates the file. addNewPlayer writes a full starting profile. The setValue
 * overloads write single keys and save at once, while the getValue overloads read keys back with
 * fallbacks for unknown players. setOnMission and setRewards change memory only and are written at
 * the next save() from any method.
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ConfigManager {

    private final File file;
    private final FileConfiguration config;


    public ConfigManager(FutureLeagueWirtschaft plugin) {

        file = new File(plugin.getDataFolder(), "playerdata.yml");
        config = YamlConfiguration.loadConfiguration(file);
        // load() must run before any lookup, because getPlayers() needs the player section that
        // the first-run path creates.
        load();
    }

    public void load() {

        if(!file.exists()) {

            config.options().copyDefaults(true);

            // The dummy entry makes the player section exist in a fresh file, so
            // getConfigurationSection("player") in getPlayers() does not come back null. It also
            // appears as a name in getPlayers().
            config.addDefault("player.futureLeague.dummy", 1);
            save();
        } else {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                // A read or YAML error stops startup instead of running with empty player data.
                throw new RuntimeException(e);
            }
        }

    }

    public boolean getOnMission(Player p){
        // Keyed by the player's current name, not by UUID. getBoolean gives false when the key is
        // missing.
        return this.config.getBoolean("player." + p.getName() + ".onMission");
    }
    public void setOnMission(Player p, boolean value){
        this.config.set("player." + p.getName() + ".onMission", value);
    }
    /**
     * For jobName "Angler" this writes player.<name>.job_Angler_Belohnung, the same key
     * addNewPlayer sets. No save() follows here.
     */
    public void setRewards(Player p, String jobName, boolean value){
        String job = "job_" + jobName + "_Belohnung";
        this.config.set("player." + p.getName() + "." + job, value);
    }

    public boolean getRewards(Player p, String jobName){
        String job = "job_" + jobName + "_Belohnung";
        return this.config.getBoolean("player." + p.getName() + "." + job);
    }

    /**
     * Builds the whole profile in memory and saves once at the end. The first-join and last-online
     * times use the pattern dd.MM.yyyy um HH:mm:ss. Calling it for an existing name overwrites
     * that player's progress with the starting values.
     */
    public void addNewPlayer(String username) {
        String prefix = "player." + username + ".";
        String currentTime = new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + " um " + new SimpleDateFormat("HH:mm:ss").format(new Date());
        // Bukkit.getWorld returns null when no world named city is loaded.
        final Location lastLocation = new Location(Bukkit.getWorld("city"), 0, 0 , 0);


        config.set(prefix + "hasJob", false);
        config.set(prefix + "currentJob", "Arbeitslos");

        // Each job gets Level, EXP and Belohnung keys. The names match the default job names in
        // jobs.yml, which is what lets setRewards and getRewards build these keys from a job name.
        config.set(prefix + "job_Förster_Level", 0);
        config.set(prefix + "job_Förster_EXP", 0);
        config.set(prefix + "job_Förster_Belohnung", false);
        config.set(prefix + "job_Feuerwehr_Level", 0);
        config.set(prefix + "job_Feuerwehr_EXP", 0);
        config.set(prefix + "job_Feuerwehr_Belohnung", false);
        config.set(prefix + "job_Angler_Level", 0);
        config.set(prefix + "job_Angler_EXP", 0);
        config.set(prefix + "job_Angler_Belohnung", false);
        config.set(prefix + "job_Putzdienst_Level", 0);
        config.set(prefix + "job_Putzdienst_EXP", 0);
        config.set(prefix + "job_Putzdienst_Belohnung", false);
        config.set(prefix + "job_Kämpfer_Level", 0);
        config.set(prefix + "job_Kämpfer_EXP", 0);
        config.set(prefix + "job_Kämpfer_Belohnung", false);
        config.set(prefix + "job_Minenarbeiter_Level", 0);
        config.set(prefix + "job_Minenarbeiter_EXP", 0);
        config.set(prefix + "job_Minenarbeiter_Belohnung", false);
        config.set(prefix + "job_Landwirt_Level", 0);
        config.set(prefix + "job_Landwirt_EXP", 0);
        config.set(prefix + "job_Landwirt_Belohnung", false);
        config.set(prefix + "job_Florist_Level", 0);
        config.set(prefix + "job_Florist_EXP", 0);
        config.set(prefix + "job_Florist_Belohnung", false);
        config.set(prefix + "job_Rettungsdienst_Level", 0);
        config.set(prefix + "job_Rettungsdienst_EXP", 0);
        config.set(prefix + "job_Rettungsdienst_Belohnung", false);
        config.set(prefix + "job_Gastronom_Level", 0);
        config.set(prefix + "job_Gastronom_EXP", 0);
        config.set(prefix + "job_Gastronom_Belohnung", false);
        config.set(prefix + "onMission", false);

        config.set(prefix + "firstJoin", currentTime);
        config.set(prefix + "lastOnline", currentTime);
        config.set(prefix + "daysLoggedIn", 0);
        config.set(prefix + "gamemode", "Überlebensmodus");
        config.set(prefix + "moderatorModus", false);
        config.set(prefix + "lastLocation", lastLocation);
        config.set(prefix + "dekofigur", false);

        config.set(prefix + "vorlesungAktiv", false);
        config.set(prefix + "vorlesungAbgeschlossen_raketenaufbau", false);
        config.set(prefix + "vorlesungAbgeschlossen_luftfahrt", false);
        config.set(prefix + "vorlesungAbgeschlossen_sonnensystem", false);
        config.set(prefix + "vorlesungAbgeschlossen_dreifelderwirtschaft", false);
        config.set(prefix + "vorlesungAbgeschlossen_pflanzunderntezeiten", false);
        config.set(prefix + "vorlesungAbgeschlossen_viehzucht", false);
        config.set(prefix + "vorlesungAbgeschlossen_edelsteine", false);
        config.set(prefix + "vorlesungAbgeschlossen_kristalle", false);
        config.set(prefix + "vorlesungAbgeschlossen_goldsuche", false);
        config.set(prefix + "studiumAbgeschlossen_luftundraumfahrt", false);
        config.set(prefix + "studiumAbgeschlossen_geologie", false);
        config.set(prefix + "studiumAbgeschlossen_landwirtschaft", false);
        config.set(prefix + "studiengang_geologie_aktiv", false);
        config.set(prefix + "studiengang_luftundraumfahrt_aktiv", false);
        config.set(prefix + "studiengang_landwirtschaft_aktiv", false);

        // The timestamps start as the string "0". setValue with a Date also stores a string, so
        // getValue(username, action) can read either form.
        config.set(prefix + "studiumAbgeschlossen_timestamp_luftundraumfahrt", "0");
        config.set(prefix + "studiumAbgeschlossen_timestamp_geologie", "0");
        config.set(prefix + "studiumAbgeschlossen_timestamp_landwirtschaft", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_raketenaufbau", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_luftfahrt", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_sonnensystem", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_kristalle", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_edelsteine", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_goldsuche", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_pflanzunderntezeiten", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_viehzucht", "0");
        config.set(prefix + "vorlesungAbgeschlossen_timestamp_dreifelderwirtschaft", "0");

        config.set(prefix + "letzteVorlesung", "-");

        save();
    }

    /**
     * The add and edit overloads write the same key the same way. Each call saves the whole file
     * immediately, so every single-value change costs one full write.
     */
    private void add(String username, String action, boolean value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void add(String username, String action, String value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void add(String username, String action, Location value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void add(String username, String action, int value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void edit(String username, String action, boolean value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void edit(String username, String action, String value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void edit(String username, String action, Location value) {
        config.set("player." + username + "." + action, value);
        save();
    }
    private void edit(String username, String action, int value) {
        config.set("player." + username + "." + action, value);
        save();
    }

    /**
     * A name without a section goes through add, which creates only this one key, not the full
     * profile from addNewPlayer.
     */
    public void setValue(String username, String action, boolean value) {
        if(!checkForPlayerInConfig(username)) {
            add(username, action, value);
        } else {
            edit(username, action, value);
        }
    }
    /**
     * The date is stored as text in the pattern yyyy-MM-dd HH:mm:ss, which differs from the
     * pattern used in addNewPlayer.
     */
    public void setValue(String username, String action, Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String value = format.format(date);
        if(!checkForPlayerInConfig(username)) {
            add(username, action, value);
        } else {
            edit(username, action, value);
        }
    }
    public void setValue(String username, String action, String value) {
        if(!checkForPlayerInConfig(username)) {
            add(username, action, value);
        } else {
            edit(username, action, value);
        }
    }
    public void setValue(String username, String action, Location value) {
        if(!checkForPlayerInConfig(username)) {
            add(username, action, value);
        } else {
            edit(username, action, value);
        }
    }
    public void setValue(String username, String action, int value) {
        if(!checkForPlayerInConfig(username)) {
            add(username, action, value);
        } else {
            edit(username, action, value);
        }
    }

    /**
     * Returns "" for an unknown player but null for a known player who lacks the key.
     */
    public String getValue(String username, String action) {
        if(checkForPlayerInConfig(username)) {
            return config.getString("player." + username + "." + action);
        } else {
            return "";
        }
    }
    /**
     * The int argument is never read; it only picks this overload. Unknown players and missing or
     * non-numeric keys both give 0.
     */
    public int getValue(String username, String action, int i) {
        if (checkForPlayerInConfig(username)) {
            return config.getInt("player." + username + "." + action);
        } else {
            return 0;
        }
    }
    /**
     * The boolean argument only picks the overload; the result is false for unknown players or
     * missing keys.
     */
    public boolean getValue(String username, String action, boolean bool) {
        if(checkForPlayerInConfig(username)) {
            return config.getBoolean("player." + username + "." + action);
        } else {
            return false;
        }
    }
    /**
     * Here the argument is used: unknown players get loc back unchanged. A known player without a
     * stored location gets null from getLocation.
     */
    public Location getValue(String username, String action, Location loc) {
        if(checkForPlayerInConfig(username)) {
            return config.getLocation("player." + username + "." + action);
        } else {
            return loc;
        }
    }

    /**
     * The match is exact and case-sensitive against the top-level keys. getPlayers() builds a
     * fresh list on each pass of the loop, so a lookup reads the key set once per entry checked.
     */
    public boolean checkForPlayerInConfig(String checkUser) {
        for(int i = 0; i < getPlayers().size(); i++) {
            if(getPlayers().get(i).equals(checkUser)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getPlayers() {
        // Only direct children of player are listed, which includes the futureLeague entry from
        // load().
        Set<String> children = config.getConfigurationSection("player").getKeys(false);
        return new ArrayList<>(children);
    }

    /**
     * Write failures are printed only, and the data stays in memory until the next successful
     * save.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
