/*
 * Persists lights in AmpelLocations.yml in the plugin data folder, one numbered child per light
 * under the "Ampeln" section. The constructor loads the file, creating it on first run; the
 * manager then reads the whole list once at start-up and later writes the whole list back in one
 * go.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Ampeln;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AmpelFileManager {
    private final File file;
    private final FileConfiguration config;
    private final String pathPrefix = "Ampeln";

    public AmpelFileManager(FutureLeagueWirtschaft plugin) throws IOException, InvalidConfigurationException {
        this.file = new File(plugin.getDataFolder(), "AmpelLocations.yml");
        this.config = YamlConfiguration.loadConfiguration(file);
        load();
    }

    /**
     * A missing file is created by saving the current empty config; an existing one is read with
     * load, which throws on malformed YAML and so fails the constructor.
     */
    private void load() throws IOException, InvalidConfigurationException {
        if (!file.exists()) {
            config.options().copyDefaults(true);
            save();
        } else {
            config.load(file);
        }
    }

    private void save() throws IOException {
        config.save(file);
    }

    public List<Ampel> loadAmpeln() {
        List<Ampel> retVal = new ArrayList<>();

        ConfigurationSection section = config.getConfigurationSection(pathPrefix);
        if (section == null)
            return retVal;

        for (String key : section.getKeys(false)) {
            // This cast works only because AmpelManager registers Ampel for configuration
            // serialization before it constructs this class.
            Ampel ampel = (Ampel) section.get(key);
            if (ampel == null)
                continue;

            retVal.add(ampel);
        }
        return retVal;
    }

    public void saveAmpeln(List<Ampel> ampeln) throws IOException {
        // Clearing the section first drops stale keys: shrinking from 3 lights to 2 would
        // otherwise leave key "2" behind and load it again. Keys are the list indices 0 to size
        // minus 1.
        config.set(pathPrefix, null);
        for (int i = 0; i < ampeln.size(); i++) {
            config.set(pathPrefix + "." + i, ampeln.get(i));
        }
        save();
    }
}
