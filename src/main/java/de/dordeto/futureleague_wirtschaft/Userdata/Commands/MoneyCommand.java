/*
 * Handles /money. With no argument it shows the sender's own balance. With one argument it shows
 * another player's balance, which needs fl.money.admin and an existing data file. Both forms
 * format the UserDataManager balance in German currency style.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Commands;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.text.NumberFormat;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /money: zeigt den eigenen Kontostand. /money <Spieler>: den Kontostand eines anderen Spielers,
 * nur mit fl.money.admin.
 */
public class MoneyCommand implements CommandExecutor {

    private static final String ADMIN_PERMISSION = "fl.money.admin";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cDieser Befehl kann nur von Spielern genutzt werden.");
            return true;
        }

        // The own balance needs no permission and returns before the admin check.
        if (args.length == 0) {
            player.sendMessage("§2Dein Kontostand: §6" + NumberFormat.getCurrencyInstance(Locale.GERMANY).format(UserDataManager.getBalance(player.getUniqueId())));
            return true;
        }

        // Too many arguments get the usage text even from players without fl.money.admin, because
        // this check runs first.
        if (args.length > 1) {
            player.sendMessage("§cNutze: /money [Spieler]");
            return true;
        }

        if (!player.hasPermission(ADMIN_PERMISSION)) {
            player.sendMessage("§cDu hast keine Berechtigung, den Kontostand anderer Spieler zu sehen.");
            return true;
        }

        // Liefert auch einen Online-Spieler; ohne playerdata.yml gilt der Spieler als unbekannt
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        // A name that resolves to a UUID without a data file counts as unknown, so no balance is
        // read for it.
        if (!UserDataManager.getPlayerFile(target.getUniqueId()).exists()) {
            player.sendMessage("§cDer Spieler §4" + args[0] + " §cwurde nicht gefunden!");
            return true;
        }

        String targetName = target.getName();
        player.sendMessage("§2Kontostand von §a" + targetName + "§2: §6" + NumberFormat.getCurrencyInstance(Locale.GERMANY).format(UserDataManager.getBalance(target.getUniqueId())));
        return true;
    }
}
