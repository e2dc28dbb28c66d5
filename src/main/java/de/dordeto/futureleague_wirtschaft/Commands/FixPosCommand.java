/*
 * Lets a player save their current position under a random key in savePositions.yml and later
 * teleport to the nearest saved position in the same world, recording each teleport in a log file.
 * The constructor makes sure the positions file exists and loads it once into positionsConfig,
 * which onCommand then reads and changes in memory; only the "set" branch writes it back to disk.
 * "/fixpos set" requires the fl.fixpos.admin permission, while "/fixpos" with no arguments is open
 * to any player. logTeleport formats both ends of a teleport through locToString and appends one
 * line per teleport.
 */
package de.dordeto.futureleague_wirtschaft.Commands;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FixPosCommand implements CommandExecutor {

    private final JavaPlugin plugin;
    private final File positionsFile;
    /**
     * Loaded only once, in the constructor, so changes made to savePositions.yml on disk while the
     * plugin runs are not seen here and are overwritten by the next save.
     */
    private final YamlConfiguration positionsConfig;
    private final File logFile;

    public FixPosCommand(JavaPlugin plugin) {
        this.plugin = plugin;
        this.positionsFile = new File(plugin.getDataFolder(), "savePositions.yml");
        this.logFile = new File(plugin.getDataFolder(), "savePositionsLog.yml");

        // Creating the empty file first means loadConfiguration below reads an empty document
        // rather than a missing file.
        if (!positionsFile.exists()) {
            try {
                positionsFile.getParentFile().mkdirs();
                positionsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.positionsConfig = YamlConfiguration.loadConfiguration(positionsFile);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders are refused because both branches need the sender's location; returning
        // true stops Bukkit from also printing the usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Dieser Befehl kann nur von einem Spieler ausgeführt werden.");
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("set")) {
            if (!player.hasPermission("fl.fixpos.admin")) {
                player.sendMessage("§cDu hast keine Berechtigung, diesen Befehl auszuführen.");
                return true;
            }

            // A fresh random UUID as the key means each "set" adds a new entry under positions and
            // never overwrites an earlier one.
            String id = UUID.randomUUID().toString();
            Location loc = player.getLocation();

            positionsConfig.set("positions." + id, loc);
            try {
                positionsConfig.save(positionsFile);
                player.sendMessage("§aPosition erfolgreich gespeichert.");
            } catch (IOException e) {
                e.printStackTrace();
                player.sendMessage("§cFehler beim Speichern der Position.");
            }
            return true;
        }

        if (args.length == 0) {
            ConfigurationSection section = positionsConfig.getConfigurationSection("positions");
            if (section == null || section.getKeys(false).isEmpty()) {
                player.sendMessage("§cKeine gespeicherten Positionen gefunden.");
                return true;
            }

            Location currentLoc = player.getLocation();
            Location nearest = null;
            double minDistance = Double.MAX_VALUE;

            for (String key : section.getKeys(false)) {
                Location loc = section.getLocation(key);
                // Positions in other worlds are skipped, because Bukkit's distance methods throw
                // for locations in different worlds; if every saved position is elsewhere, nearest
                // stays null.
                if (loc == null || !loc.getWorld().getName().equals(currentLoc.getWorld().getName())) continue;

                // Squared distance keeps the same order as real distance without a square root.
                // From (0,64,0), a point at (3,64,4) scores 25 and one at (10,64,0) scores 100, so
                // the first wins. Equal scores keep the key seen first, because of the strict
                // less-than.
                double distance = currentLoc.distanceSquared(loc);
                if (distance < minDistance) {
                    minDistance = distance;
                    nearest = loc;
                }
            }

            if (nearest == null) {
                player.sendMessage("§cKeine passende Position gefunden.");
                return true;
            }

            // Captured before the teleport so that the log records where the player came from.
            Location oldLoc = player.getLocation();
            player.teleport(nearest);
            player.sendMessage("§aDu wurdest zur nächstgelegenen Position teleportiert.");

            logTeleport(player.getName(), oldLoc, nearest);
            return true;
        }

        player.sendMessage("§cUngültiger Befehl. Benutzung: /fixpos [set]");
        return true;
    }


    /**
     * Opens the log in append mode on each call, so entries pile up as plain text lines with a
     * local-time timestamp. Write failures are only printed, and the teleport that already
     * happened still stands.
     */
    private void logTeleport(String playerName, Location from, Location to) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String logEntry = String.format("[%s] %s | Von: %s | Nach: %s%n",
                timestamp,
                playerName,
                locToString(from),
                locToString(to));

        try {
            logFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(logEntry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints every coordinate and angle with two decimals, e.g. "mine (10.50, 64.00, -3.25 | Yaw:
     * 90.00, Pitch: 0.00)".
     */
    private String locToString(Location loc) {
        return String.format("%s (%.2f, %.2f, %.2f | Yaw: %.2f, Pitch: %.2f)",
                loc.getWorld().getName(),
                loc.getX(), loc.getY(), loc.getZ(),
                loc.getYaw(), loc.getPitch());
    }

}
