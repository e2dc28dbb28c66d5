/*
 * Starts a fire-brigade mission by staging a fire in a fixed area of the world named "creative"
 * and alerting the player by chat. activate_feuerwehr_einsatz goes through the online players,
 * picks those whose "currentJob" is "Feuerwehr" and whose "onMission" value is false, and hands
 * each to startEinsatz1. startEinsatz1 first sets "onMission" to true, then sends a radio-style
 * chat message. It then clears the area's corner blocks, places lava, campfires and fire blocks,
 * and finally spawns particles.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Feuerwehr;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Einsatzuebersicht {

    /**
     * Supplies spawnParticleInArea, which startEinsatz1 uses for the particles across the whole
     * mission area.
     */
    private final FLAPI flapi;
    private FutureLeagueWirtschaft plugin;
    /**
     * Holds each player's values, keyed by player name, such as "currentJob" and "onMission".
     */
    private final ConfigManager configManager;

    /**
     * Takes both helpers from the plugin once, so every later call uses the same instances.
     */
    public Einsatzuebersicht(FutureLeagueWirtschaft plugin) {
        this.plugin = plugin;
        this.flapi = plugin.getflapi();
        this.configManager = plugin.getConfigManager();
    }

    /**
     * Sets "onMission" before placing anything, so a later activate_feuerwehr_einsatz pass skips
     * this player. Nothing here sets it back to false.
     */
    public void startEinsatz1(Player p) {
        configManager.setValue(p.getName(), "onMission", true);
        String worldName = "creative";

        // Bukkit.getWorld returns null when no world with this name is loaded, so the world
        // "creative" must be loaded before this runs.
        World world = Bukkit.getWorld(worldName);

        p.sendMessage(" §4<>§c----------§c<§4Feuerwehr-Funk§c>§c----------§4<>");
        p.sendMessage(" §4<>");
        p.sendMessage(" §cEs wurde ein Brand gemeldet!");
        p.sendMessage(" §cAlle Einheiten mobil machen und den Brand bekämpfen!");
        p.sendMessage("");
        p.sendMessage(" §4Ort: §cEinkaufszentrum Erdgeschoss");
        p.sendMessage(" §4Ursache: §cBrandstiftung");
        p.sendMessage(" §cNach dem Löschen unbedingt einen Eimer wieder mit Wasser befüllen, um für den nächsten Einsatz vorbereitet zu sein.");
        p.sendMessage(" §4<>§c------------------------------------§4<>");




        // Clears the corner blocks first, so the scene is built in an area whose corners have been
        // emptied.
        removeAnvilAndBeacon();

        //Lava
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 69, -3604)).setType(Material.LAVA);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3990, 69, -3600)).setType(Material.LAVA);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 69, -3607)).setType(Material.LAVA);
        // This lava block is one level lower than the other four, which are at y 69.
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 68, -3599)).setType(Material.LAVA);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3996, 69, -3604)).setType(Material.LAVA);
        //Boden Feuer
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4001, 64, -3597)).setType(Material.CAMPFIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 64, -3608)).setType(Material.CAMPFIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4000, 64, -3605)).setType(Material.FIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 64, -3609)).setType(Material.FIRE);
        //Boden Feuer end

        //Feuer
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 66, -3604)).setType(Material.FIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 66, -3606)).setType(Material.FIRE);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 66, -3603)).setType(Material.FIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3994, 66, -3603)).setType(Material.FIRE);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3993, 67, -3603)).setType(Material.FIRE);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3995, 66, -3601)).setType(Material.FIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3997, 64, -3601)).setType(Material.FIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3998, 66, -3600)).setType(Material.FIRE);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3992, 66, -3600)).setType(Material.FIRE);
        //Feuer end



        //Feuer wird gespawnt
        Location location = new Location(Bukkit.getWorld(worldName), -3995, 66, -3601);
        int particleAmount = 10; // Anzahl der Partikel

        // Spawns particles once, at the same spot as the fire block placed at -3995, 66, -3601.
        // Both calls use a count of 10.
        world.spawnParticle(Particle.FLAME, location, particleAmount);

        //Feuer wird gespawnt end


        Location loc1 = new Location(Bukkit.getWorld(worldName), -3988, 64,-3596); // Erster Eckpunkt
        Location loc2 = new Location(Bukkit.getWorld(worldName), -4002, 69, -3610); // Zweiter Eckpunkt
        flapi.spawnParticleInArea(loc1, loc2);


    }

    /**
     * Starts a mission only for players who are online when this is called.
     */
    public void activate_feuerwehr_einsatz() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (configManager.getValue(player.getName(), "currentJob").equalsIgnoreCase("Feuerwehr")) {
                // Only players who are not on a mission yet are started. Everyone else online is
                // skipped.
                if (configManager.getValue(player.getName(), "onMission", true) == false) {
                    startEinsatz1(player);
                }

            }
        }
    }

    /**
     * Sets eight blocks to air: the four x/z corners of the mission rectangle (x -3988 or -4002, z
     * -3596 or -3610), each at y 64 and y 65.
     */
    private void removeAnvilAndBeacon() {
        String worldName = "creative";
        World world = Bukkit.getWorld(worldName);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 64, -3596)).setType(Material.AIR);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 64, -3610)).setType(Material.AIR);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3596)).setType(Material.AIR);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 64, -3610)).setType(Material.AIR);

        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 65, -3596)).setType(Material.AIR);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -3988, 65, -3610)).setType(Material.AIR);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 65, -3596)).setType(Material.AIR);
        world.getBlockAt(new Location(Bukkit.getWorld(worldName), -4002, 65, -3610)).setType(Material.AIR);
    }

}
