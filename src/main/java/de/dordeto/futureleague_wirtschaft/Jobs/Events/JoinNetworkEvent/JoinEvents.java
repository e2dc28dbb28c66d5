/*
 * Bukkit listener for player joins that keeps the plugin instance and its ConfigManager, both
 * taken once at construction.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events.JoinNetworkEvent;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvents implements Listener {

    private FutureLeagueWirtschaft plugin;

    private final ConfigManager configManager;

    /**
     * The ConfigManager is fetched from the plugin once here, so the plugin must have created it
     * before this listener is constructed.
     */
    public JoinEvents (FutureLeagueWirtschaft wirtschaftsPlugin){
        plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
    }
}
