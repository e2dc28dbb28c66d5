/*
 * Saves a player's state when they quit. The last location and a formatted logout time go into the
 * name-keyed config, and the vorlesungAktiv value is set to false. The user data then records the
 * logout, and the region manager resets the player's speed.
 */
package de.dordeto.futureleague_wirtschaft.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveEvents implements Listener {
	
	private FutureLeagueWirtschaft plugin;
	private final ConfigManager configManager;
	
	public LeaveEvents(FutureLeagueWirtschaft wirtschaftsPlugin) {
		plugin = wirtschaftsPlugin;

		configManager = wirtschaftsPlugin.getConfigManager();

	}
	
	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent event) {

		// Produces day.month.year, then "um", then hours:minutes:seconds in 24-hour form from the
		// server clock.
		String currentTime = new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + " um " + new SimpleDateFormat("HH:mm:ss").format(new Date());
		
		configManager.setValue(event.getPlayer().getName(), "lastLocation", event.getPlayer().getLocation());
		configManager.setValue(event.getPlayer().getName(), "lastOnline", currentTime);
		configManager.setValue(event.getPlayer().getName(), "vorlesungAktiv", false);
		UserDataManager.updateLogoutData(event.getPlayer());
		RegionManager.getInstance().resetPlayerSpeed(event.getPlayer());
	}
}
