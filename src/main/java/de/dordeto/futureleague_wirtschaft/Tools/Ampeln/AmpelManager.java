/*
 * Owns the in-memory list of registered lights, loaded once through the file manager and shared
 * with the command handler and the runnable created in enable. The list is a synchronized wrapper,
 * and save holds its lock while writing. Locations are reduced to their block location both when
 * stored and when compared, so any position inside a block matches the light registered there.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Ampeln;

import de.dordeto.futureleague_wirtschaft.FuncUtils;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

public class AmpelManager {
    private final FutureLeagueWirtschaft plugin;
    private final List<Ampel> ampeln;
    private AmpelCommand ampelCommand;
    private AmpelRunnable ampelRunnable;
    private AmpelFileManager fileManager;

    public AmpelManager(FutureLeagueWirtschaft wirtschaftsPlugin) throws IOException, InvalidConfigurationException {
        this.plugin = wirtschaftsPlugin;

        // Registration has to come before the file manager is built, because it deserializes the
        // stored entries as Ampel while loading.
        ConfigurationSerialization.registerClass(Ampel.class);
        fileManager = new AmpelFileManager(wirtschaftsPlugin);
        this.ampeln = Collections.synchronizedList(fileManager.loadAmpeln());
    }

    /**
     * Call once after construction; getCommand returns null unless "ampel" is declared in the
     * plugin's descriptor, which would make these lines fail.
     */
    public void enable() {
        ampelCommand = new AmpelCommand(this);
        plugin.getCommand("ampel").setExecutor(ampelCommand);
        plugin.getCommand("ampel").setTabCompleter(ampelCommand);
        ampelRunnable = new AmpelRunnable(this);
        ampelRunnable.start();
    }

    public void save() throws IOException {
        // Holding the list's own lock keeps other threads from changing it while the file manager
        // iterates it.
        synchronized (ampeln) {
            fileManager.saveAmpeln(ampeln);
        }
    }

    public void addAmpel(Location loc, Ampel.AmpelType type) {
        if (isAmpel(loc))
            throw new IllegalArgumentException("Die übergebene Location ist bereits als Ampel registriert.");
        // Storing the block location turns, for example, a player standing at x=10.7 into x=10.0,
        // matching later lookups.
        ampeln.add(new Ampel(loc.getBlock().getLocation(), type));
    }

    public void removeAmpel(Location loc) {
        // Finds the entry whose block location equals the given position's block; a null result
        // means nothing is registered there and is rejected.
        Ampel ampel = ampeln.stream().filter(a -> a.getLocation().equals(loc.getBlock().getLocation())).collect(FuncUtils.toSingleton());
        if (ampel == null)
            throw new IllegalArgumentException("Die übergebene Location ist nicht als Ampel registriert.");
        ampeln.remove(ampel);
    }

    public boolean isAmpel(Location loc) {
        return ampeln.stream().anyMatch(a -> a.getLocation().equals(loc.getBlock().getLocation()));
    }

    public void setAusrichtung(Location loc, Ampel.AmpelType type) {
        Ampel ampel = ampeln.stream().filter(a -> a.getLocation().equals(loc.getBlock().getLocation())).collect(FuncUtils.toSingleton());
        if (ampel == null)
            throw new IllegalArgumentException("Die übergebene Location ist nicht als Ampel registriert.");
        ampel.setType(type);
    }

    /**
     * Package-private and returns the shared list itself, so package callers see and affect the
     * same entries.
     */
    List<Ampel> getAmpeln() {
        return ampeln;
    }

    public FutureLeagueWirtschaft getPlugin() {
        return plugin;
    }
}
