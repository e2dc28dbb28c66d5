/*
 * Handles /lastip for staff with fl.admin. After checking sender, permission and argument count,
 * it resolves the name to an OfflinePlayer and requires that player's data file to exist. It then
 * reads the stored IP list and the last logout time from the file and the region through
 * UserDataManager. A missing value prints a fallback text instead of failing.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Commands;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * /lastip <Spieler>: zeigt dem Team die zuletzt bekannten IPs, den letzten Logout und die
 * IP-Region eines Spielers aus seiner playerdata.yml.
 */
public class LastIpCommand implements CommandExecutor {

    private static final String ADMIN_PERMISSION = "fl.admin";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cDieser Befehl kann nur von Spielern genutzt werden.");
            return true;
        }

        // The permission check comes before the argument check, so a player without fl.admin only
        // sees the denial and never the command syntax.
        if (!player.hasPermission(ADMIN_PERMISSION)) {
            player.sendMessage("§cDazu hast du keine Berechtigung.");
            return true;
        }

        // Exactly one name is accepted, so a name with a space or an empty call shows the usage.
        if (args.length != 1) {
            player.sendMessage("§cNutze: /lastip <Spieler>");
            return true;
        }

        // Liefert auch einen Online-Spieler; ohne playerdata.yml gilt der Spieler als unbekannt
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        // The file is looked up by the resolved UUID, so a name that has never joined ends here
        // with "not found" instead of an empty report.
        if (!UserDataManager.getPlayerFile(target.getUniqueId()).exists()) {
            player.sendMessage("§cDer Spieler §4" + args[0] + " §cwurde nicht gefunden!");
            return true;
        }

        String targetName = target.getName();
        FileConfiguration config = UserDataManager.getPlayerConfig(target.getUniqueId());
        // Werden von UserDataManager.updateLogoutData beim Verlassen geschrieben
        List<String> knownIPs = config.getStringList("lastKnownIPs");
        String lastLogoutTime = config.getString("lastLogoutTime");
        // Wird beim Join über die IP-Abfrage geschrieben
        String region = UserDataManager.getRegion(target.getUniqueId());

        player.sendMessage("§2<><><> §6IP-Infos zu " + targetName + " §2<><><>");
        // getStringList returns an empty list for a missing key, so a player with no stored IPs
        // reaches this branch rather than causing an error.
        if (knownIPs.isEmpty()) {
            player.sendMessage("§eLetzte IPs: §7keine gespeichert");
        } else {
            player.sendMessage("§eLetzte IPs (neueste zuerst):");
            for (String ip : knownIPs) {
                player.sendMessage("§8- §f" + ip);
            }
        }
        // getString gives null for a missing key, which is printed as "unbekannt".
        player.sendMessage("§eLetzter Logout: §f" + (lastLogoutTime != null ? lastLogoutTime : "unbekannt"));
        player.sendMessage("§eRegion: §f" + (region != null ? region : "Unbekannt"));
        return true;
    }
}
