/*
 * Handles a player joining in several steps. It reports the client brand to moderators one tick
 * later, makes sure the player has a config entry and user data, marks them active for region
 * tracking, and makes them vulnerable again. It then looks up the player's address with a public
 * IP geolocation service and stores the resulting location text with the user data. Last, it
 * clears the mission and job values in the config, so each session starts without a job.
 */
package de.dordeto.futureleague_wirtschaft.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JoinEvents implements Listener {

	private FutureLeagueWirtschaft plugin;
	private final ConfigManager configManager;
	private final FLAPI flapi;
	
	public JoinEvents(FutureLeagueWirtschaft wirtschaftsPlugin, FLAPI futureleagueapi) {
		plugin = wirtschaftsPlugin;
		configManager = wirtschaftsPlugin.getConfigManager();

		flapi = futureleagueapi;

	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Runs one tick after the join; when the brand is null nothing is sent.
		Bukkit.getScheduler().runTaskLater(plugin, () -> {
		    String brand = event.getPlayer().getClientBrandName();
		    if (brand != null) {
		        flapi.sendModeratorMessage("§7" + event.getPlayer().getName() + "§8 joined mit Client-Brand: §7" + brand);
		    }
		}, 1L);

		// Config entries are keyed by player name, not by UUID.
		if(!configManager.checkForPlayerInConfig(event.getPlayer().getName())) {
			configManager.addNewPlayer(event.getPlayer().getName());

		}

		UserDataManager.setupPlayerData(event.getPlayer());
		
		RegionManager.getInstance().setPlayerWasActivePlaying(event.getPlayer());
		
		event.getPlayer().setInvulnerable(false);

		// ip region bestimmen

		String ip = event.getPlayer().getAddress().getHostName();
		// Stays "Unbekannt" if the request, the parsing or a cast fails, because every exception
		// is caught below and the value is stored either way.
		String region = "Unbekannt";

		try {
			// API call ip-api.com
			URL url = new URL("http://ip-api.com/json/" + ip);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			String inputLine;
			StringBuilder response = new StringBuilder();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
			} finally {
				connection.disconnect();
			}
			// Parse the JSON response using json
			JSONParser parser = new JSONParser();
			JSONObject json = (JSONObject) parser.parse(response.toString());
			String country = (String) json.get("country");
			String regionName = (String) json.get("regionName");
			String city = (String) json.get("city");
			String isp = (String) json.get("isp");
			// A field missing from the response appears as the text null, for example "Land:
			// null".
			region = "Land: " + country + " Region: " + regionName + " Stadt: " + city + " ISP: " + isp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserDataManager.setRegion(event.getPlayer().getUniqueId(), region);

		// These resets come after the lookup, so they run even when the lookup failed.
		configManager.setValue(event.getPlayer().getName(), "onMission", false);
		configManager.setValue(event.getPlayer().getName(), "hasJob", false);
		configManager.setValue(event.getPlayer().getName(), "currentJob", "Arbeitslos");
	}
}
