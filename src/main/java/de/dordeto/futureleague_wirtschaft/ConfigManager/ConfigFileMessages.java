/*
 * Loads the chat texts for the plugin from messages.yml, keyed by short names. When the file does
 * not exist, every text is registered as a default and the file is written once. Otherwise the
 * file is read back unchanged. getValue then looks up any key by its path. The constructor runs
 * load(), so lookups work right after construction.
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFileMessages {

    private File file;
    private FileConfiguration config;

    private FutureLeagueWirtschaft plugin;

    public ConfigFileMessages(FutureLeagueWirtschaft wirtschaftsPlugin) {

        plugin = wirtschaftsPlugin;

        // The file sits next to jobs.yml and playerdata.yml in the plugin's data folder.
        file = new File(wirtschaftsPlugin.getDataFolder(), "messages.yml");
        config = YamlConfiguration.loadConfiguration(file);

        load();
    }

    public void load() {
        if (!file.exists()) {
            // copyDefaults makes the addDefault entries below part of the values that save()
            // writes.
            config.options().copyDefaults(true);

            config.addDefault("title", "FutureLeague");
            config.addDefault("emptyRow", "");

            // The § sequences are Minecraft formatting codes that set the color of the text after
            // them, for example §a and §2 for shades of green and §c for red.
            config.addDefault("gamemode", "§aNutze §2/gm <1/2/3>§a um deinen Gamemode zu ändern!");
            config.addDefault("gamemodeOutOfNumber", "§cDu kannst deinen Spielmodus nur mit Zahlen von 0 bis 3 ändern.");
            config.addDefault("gamemodeNoPermissionForOther", "§cDu kannst den Spielmodus anderer nicht verändern.");
            config.addDefault("gamemodeNoPermission", "§cDu kannst den Spielmodus nicht verändern.");
            config.addDefault("gamemodeNoPermissionForCreative", "§cDu kannst den Spielmodus nicht auf KREATIV verändern.");

            config.addDefault("playerinfo", "§aErhalte Informationen zu einem Spieler mit /playerinfo <Username>");

            // The numbered keys hold consecutive pieces of one sentence, so a single key is not a
            // full message. The _1 part ends with a color code that applies to whatever follows
            // it.
            config.addDefault("playerNotFound_1", "§cDer Spieler§4");
            config.addDefault("playerNotFound_2", "§cwurde nicht gefunden!");
            config.addDefault("playerNotOnline_1", "§cDer Spieler§4");
            config.addDefault("playerNotOnline_2", "§cist nicht online!");
            config.addDefault("gamemodeChanged_1", "§aDu hast deinen Spielmodus zu§2");
            config.addDefault("gamemodeChanged_2", "§ageändert.");
            config.addDefault("gamemodeChangedBy_1", "§aDein Spielmodus wurde von§2");
            config.addDefault("gamemodeChangedBy_2", "§aauf§2");
            config.addDefault("gamemodeChangedBy_3", "§agesetzt.");
            config.addDefault("gamemodeChangedFrom_1", "§aDu hast den Spielmodus von§2");
            config.addDefault("gamemodeChangedFrom_2", "§aauf§2");
            config.addDefault("gamemodeChangedFrom_3", "§agesetzt.");

            config.addDefault("healNoPermissionSelf", "§cDu hast keine Berechtigung zum Selbstheilen!");
            config.addDefault("healSuccess", "§aDu wurdest geheilt!");
            config.addDefault("healOtherNotImplemented", "§cAndere Spieler zu heilen ist noch nicht möglich.");
            config.addDefault("healUsage", "§cNutze: /heal");

            config.addDefault("playerinfosFrom", "§6Spieler-Infos zu: §c");
            config.addDefault("currentJob", "§2Aktueller Job: §a");
            config.addDefault("onMission", "§2Aktuell auf Mission: §a");
            config.addDefault("word_Gamemode", "§2Spielmodus");
            config.addDefault("firstJoinDate", "§2Auf dem Server seit");
            config.addDefault("lastOnlineDate", "§2Zuletzt online");
            config.addDefault("disconnectedOnWorld", "§2Disconnected auf Welt");
            config.addDefault("holdings", "§2Kontostand");

            config.addDefault("rewardErrorNoSpaceInInventory", "§cWir konnten dir die Belohnung nicht geben. Bitte sorge für mehr Platz im Inventar!");
            config.addDefault("rewardSuccess", "§2Du hast deine Belohnung erfolgreich erhalten!");

            config.addDefault("mineSetSpawnNoPermission", "§cDu hast keine Berechtigung, den Spawn der Mine zu verändern.");
            config.addDefault("mineSetSpawnSuccess", "§2Der Spawn der Mine ist nun an deiner aktuellen Position.");

            config.addDefault("mineWithoutJobActive", "§6Du hast aktuell keinen Job ausgewählt. Wenn du dies möchtest, nehme einen job an mit §9/jobs join§6.");

            config.addDefault("mineJoined", "§2Du befindest dich nun in der Mine und hast dein Flugticket bezahlt!");
            config.addDefault("mineUsage", "§cNutze: /mine [setspawn|reset]");

            config.addDefault("unknownCommand", "§cUnbekannter Befehl.");

            // Writing here creates the file, so later starts read it and keep changes made by
            // server staff.
            save();
        } else {
            try {
                // The file is read a second time here. An error stops the enable.
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * IO errors are printed and otherwise ignored, so the file can stay missing until a later
     * write succeeds.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the flat key names used above, such as healSuccess. It returns null for a key that is
     * not in the file.
     */
    public String getValue(String path){
        return this.config.getString(path);
    }
}
