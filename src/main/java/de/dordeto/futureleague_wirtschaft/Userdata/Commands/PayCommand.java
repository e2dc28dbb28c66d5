/*
 * Handles /pay. It checks the argument count and parses the amount, then resolves the target and
 * its data file and refuses self-transfers and amounts above the balance. Only then does it move
 * the money through UserDataManager, log one transaction and message both sides. Every refusal
 * returns before a balance changes, so a failed check leaves both accounts untouched.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Commands;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /pay <Spieler> <Betrag>: überweist Geld vom eigenen Konto an einen anderen Spieler.
 */
public class PayCommand implements CommandExecutor {

    private static final int ARGUMENT_COUNT = 2;
    private static final String REASON = "Überweisung";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cDieser Befehl kann nur von Spielern genutzt werden.");
            return true;
        }

        if (args.length != ARGUMENT_COUNT) {
            player.sendMessage("§cNutze: /pay <Spieler> <Betrag>");
            return true;
        }

        double amount;
        try {
            // parseDouble accepts forms such as "12.5" or "1e3"; a German decimal comma like
            // "12,5" throws and leads to the error message.
            amount = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage("§cBitte gib einen gültigen Betrag ein.");
            return true;
        }

        // NaN fällt hier ebenfalls heraus; Unendlich übersteigt jeden Kontostand
        if (Double.isNaN(amount) || amount <= 0) {
            player.sendMessage("§cDer Betrag muss größer als 0 sein.");
            return true;
        }

        // Liefert auch einen Online-Spieler; ohne playerdata.yml gilt der Spieler als unbekannt
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        if (!UserDataManager.getPlayerFile(target.getUniqueId()).exists()) {
            player.sendMessage("§cDer Spieler §4" + args[0] + " §cwurde nicht gefunden!");
            return true;
        }

        UUID senderUUID = player.getUniqueId();
        UUID targetUUID = target.getUniqueId();
        String targetName = target.getName();

        // Without this check the same amount would be removed and added to one account, and a
        // transaction with the player on both sides would be logged.
        if (senderUUID.equals(targetUUID)) {
            player.sendMessage("§cDu kannst dir nicht selbst Geld überweisen.");
            return true;
        }

        // Genau der Kontostand ist erlaubt, danach steht das Konto auf 0
        if (UserDataManager.getBalance(senderUUID) < amount) {
            // The balance is read again for the message; the amount is not compared a second time.
            player.sendMessage("§cDu hast nicht genug Geld. Dein Kontostand: §6" + NumberFormat.getCurrencyInstance(Locale.GERMANY).format(UserDataManager.getBalance(senderUUID)));
            return true;
        }

        // Geld bewegen
        UserDataManager.removeBalance(senderUUID, amount);
        // Example: sender at 50 pays 20, so the sender ends at 30 and the target gains 20.
        UserDataManager.addBalance(targetUUID, amount);

        // Logging für Empfänger und Sender
        UserDataManager.logTransaction(targetUUID, senderUUID, amount, REASON);

        // The amount is shown in German currency style, e.g. 20 becomes "20,00 €".
        player.sendMessage("§2Du hast §a" + NumberFormat.getCurrencyInstance(Locale.GERMANY).format(amount) + " §2an §a" + targetName + " §2überwiesen.");

        // Nur ein Empfänger, der online ist, bekommt eine Nachricht
        Player targetPlayer = Bukkit.getPlayer(targetUUID);
        if (targetPlayer != null) {
            // The sender's current name is used, while the target was found by the name typed in
            // args[0].
            targetPlayer.sendMessage("§2Du hast §a" + NumberFormat.getCurrencyInstance(Locale.GERMANY).format(amount) + " §2von §a" + player.getName() + " §2erhalten.");
        }
        return true;
    }
}
