/*
 * Stores elevators in the plugin config under "elevators.<key>", where the key is built from the
 * button block's world and coordinates, and saves the file after every change. Because the key
 * depends only on the button, saving an elevator with an existing button replaces that entry,
 * which is how renames and moves work. getElevatorsOnXZ scans every stored entry on each call and
 * returns the matches sorted by height.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Elevator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ElevatorManager {
    private final JavaPlugin plugin;

    public ElevatorManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void saveElevator(Elevator elevator) {
        FileConfiguration config = plugin.getConfig();
        // The key uses block coordinates, so any location inside the same block maps to the same
        // entry.
        String key = getKey(elevator.getButtonLocation());
        config.set("elevators." + key + ".name", elevator.getName());
        config.set("elevators." + key + ".owner", elevator.getOwner());
        config.set("elevators." + key + ".button", elevator.getButtonLocation());
        config.set("elevators." + key + ".teleport", elevator.getTeleportLocation());
        plugin.saveConfig();
    }

    public boolean elevatorExists(Location buttonLoc) {
        return plugin.getConfig().contains("elevators." + getKey(buttonLoc));
    }

    public boolean canRemove(Player player, Location buttonLoc) {
        String key = getKey(buttonLoc);
        // Without an entry nobody may remove, not even a holder of the permission.
        if (!plugin.getConfig().contains("elevators." + key)) return false;

        String owner = plugin.getConfig().getString("elevators." + key + ".owner");
        // Ownership is compared by player name.
        return player.hasPermission("futureleague.aufzug.entfernen") || player.getName().equals(owner);
    }

    public void removeElevator(Location buttonLoc) {
        // Setting the section to null removes the entry and all of its fields.
        plugin.getConfig().set("elevators." + getKey(buttonLoc), null);
        plugin.saveConfig();
    }

    public List<Elevator> getElevatorsOnXZ(int x, int z, World world) {
        List<Elevator> list = new ArrayList<>();

        ConfigurationSection section = plugin.getConfig().getConfigurationSection("elevators");
        if (section == null) return list;

        // getKeys(false) yields only direct children, one per elevator.
        for (String key : section.getKeys(false)) {
            Location loc = plugin.getConfig().getLocation("elevators." + key + ".button");
            if (loc.getWorld().equals(world) && loc.getBlockX() == x && loc.getBlockZ() == z) {
                String name = plugin.getConfig().getString("elevators." + key + ".name");
                String owner = plugin.getConfig().getString("elevators." + key + ".owner");
                Location teleportLoc = plugin.getConfig().getLocation("elevators." + key + ".teleport");
                list.add(new Elevator(name, owner, loc, teleportLoc));
            }
        }

        // Sorting is ascending by button height, so the menu lists the lowest stop first.
        list.sort(Comparator.comparingInt(e -> e.getButtonLocation().getBlockY()));
        return list;
    }

    private String getKey(Location loc) {
        // For example, world "world" and block (10, 64, -5) give "world_10_64_-5".
        return loc.getWorld().getName() + "_" + loc.getBlockX() + "_" + loc.getBlockY() + "_" + loc.getBlockZ();
    }
}
