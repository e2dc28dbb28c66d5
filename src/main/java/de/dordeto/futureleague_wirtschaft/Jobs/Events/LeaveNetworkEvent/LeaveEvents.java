/*
 * When a player quits, resets that player's job state in the ConfigManager, so nobody keeps a job
 * or mission into their next session.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events.LeaveNetworkEvent;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveEvents implements Listener {
    private FutureLeagueWirtschaft plugin;
    private final ConfigManager configManager;

    public LeaveEvents (FutureLeagueWirtschaft wirtschaftsPlugin){
        plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
    }
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Entries are keyed by player name, not UUID; the three writes clear hasJob, set
        // currentJob to the placeholder value and clear onMission, so a rejoining player starts
        // without a job.
        configManager.setValue(e.getPlayer().getName(), "hasJob", false);
        configManager.setValue(e.getPlayer().getName(), "currentJob", "Arbeitslos");
        configManager.setValue(e.getPlayer().getName(), "onMission", false);
    }
}
