/*
 * Keeps the job texts for the plugin in jobs.yml inside the plugin's data folder. On the first
 * run, when the file does not exist, ten job names, ten slogans, ten info texts and an inventory
 * title are registered as defaults and written out. On later runs the file is read back as it
 * stands. The getters then read the name and slogan lists and the title straight from that
 * configuration. The constructor runs load(), so the getters work as soon as an instance exists.
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFileJobs {

    private File file;
    private FileConfiguration config;

    private FutureLeagueWirtschaft plugin;

    /**
     * These lists are filled only on the first-run path, and each gets ten entries in the same
     * order, so index i names the same job in all three (index 0 is Angler, index 9 is Gastronom).
     */
    private List<String> jobInfo = new ArrayList<>();
    private List<String> jobBezeichnungen = new ArrayList<>();
    private List<String> jobNames = new ArrayList<>();

    /**
     * Ten materials, listed in the same order as the default job names: fishing rod first for
     * Angler, cake last for Gastronom.
     */
    private final Material[] jobMaterials = new Material[]{
            Material.FISHING_ROD,
            Material.WATER_BUCKET,
            Material.BRUSH,
            Material.DIAMOND_SWORD,
            Material.DIAMOND_PICKAXE,
            Material.WOODEN_AXE,
            Material.IRON_HOE,
            Material.POPPY,
            Material.POTION,
            Material.CAKE
    };



    public ConfigFileJobs(FutureLeagueWirtschaft wirtschaftsPlugin) {

        plugin = wirtschaftsPlugin;

        // The file is relative to the plugin's data folder. loadConfiguration yields an empty
        // configuration when the file is missing, which load() then fills with defaults.
        file = new File(wirtschaftsPlugin.getDataFolder(), "jobs.yml");
        config = YamlConfiguration.loadConfiguration(file);

        load();
    }

    public void load() {
        if (!file.exists()) {
            // With copyDefaults enabled, the defaults added below count as real values, so save()
            // writes them into the new file.
            config.options().copyDefaults(true);

            jobInfo.add("Verdiene Geld durch:\n \n- Angeln von Fischen und Schätzen ");
            jobInfo.add("Verdiene Geld durch:\n \n- Lösche Brände welche dir während des Dienstes mitgeteilt werden. ");
            jobInfo.add("Verdiene Geld durch:\n \n- Reinige verschiedene Bereiche wie Straßen und Gebäude ");
            jobInfo.add("Verdiene Geld durch:\n \n- Töte Monster\n- Töte Tiere ");
            jobInfo.add("Verdiene Geld durch:\n \n- Abbauen von Gestein\n- Abbauen von Erzen\n- Abbauen von Sand, Kies und Erde\n- Abbauen von Obsidian ");
            jobInfo.add("Verdiene Geld durch:\n \n- Abbauen von Holzstämmen\n- Setzlinge pflanzen ");
            jobInfo.add("Verdiene Geld durch:\n \n- Abbauen landwirtschaftlicher Produkte wie Weizen und Möhren");
            jobInfo.add("Verdiene Geld durch:\n \n- Einsammeln von Blumen");
            jobInfo.add("Verdiene Geld durch:\n \n- Retten und Heilen anderer Spieler");
            jobInfo.add("Verdiene Geld durch:\n \n- Leckeres Essen zubereiten");

            jobBezeichnungen.add("Finde dein Angelglück");
            jobBezeichnungen.add("Lösche Brände und rette Leben");
            jobBezeichnungen.add("Sorge für saubere Straßen und Gebäude");
            jobBezeichnungen.add("Sorge für die Sicherheit der Stadt");
            jobBezeichnungen.add("Funkelnde Erze machen dich reich");
            jobBezeichnungen.add("Ich und mein Holz");
            jobBezeichnungen.add("Bepflanze deine Felder");
            jobBezeichnungen.add("Blumen sind schön");
            jobBezeichnungen.add("Jemand verletzt? Hilfe kommt sofort!");
            jobBezeichnungen.add("Eröffne dein eigenes Restaurant");

            jobNames.add("Angler");
            jobNames.add("Feuerwehr");
            jobNames.add("Putzdienst");
            jobNames.add("Kämpfer");
            jobNames.add("Minenarbeiter");
            jobNames.add("Förster");
            jobNames.add("Landwirt");
            jobNames.add("Florist");
            jobNames.add("Rettungsdienst");
            jobNames.add("Gastronom");


            // Stored as YAML lists under the job section; getStringList reads them back in the
            // same order.
            config.addDefault("job.Bezeichnungen",
                    jobBezeichnungen);

            config.addDefault("job.Names",
                    jobNames);

            config.addDefault("job.Info",
                    jobInfo);

            config.addDefault("job.InventoryTitle","Aktuelle Jobs");

            // After this write the file exists, so the next start takes the else branch and keeps
            // any edits made to the file.
            save();
        } else {
            try {
                // The file is read a second time here. A read or YAML error stops the enable, so
                // the plugin never runs on an empty configuration. No defaults are registered on
                // this path.
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * A failed write is only printed. The in-memory values stay usable, but the file may still be
     * missing on the next start, which then writes the defaults again.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getInventoryTitle(){
        // Returns null when an edited file no longer has this key, since defaults exist only on
        // the first-run path.
        return this.config.getString("job.InventoryTitle");
    }
    public List<String> getBezeichnung(){
        // Index-aligned with getJobName(); an empty list comes back when the key is absent.
        return this.config.getStringList("job.Bezeichnungen");
    }
    public List<String> getJobName(){ return this.config.getStringList("job.Names");}
}
