/*
 * Handles /kontoauszug for players. It reads an optional count, falling back to ten, then prints
 * the balance and the transaction lines that UserDataManager returns for that count.
 */
package de.dordeto.futureleague_wirtschaft.Userdata.Commands;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /kontoauszug [Anzahl]: zeigt den Kontostand und die letzten Transaktionen, die neuesten zuerst.
 */
public class KontoauszugCommand implements CommandExecutor {

    // Anzahl der Transaktionen, wenn keine angegeben wird
    private static final int DEFAULT_TRANSACTION_COUNT = 10;

    /**
     * Returns true on every path, so Bukkit never adds the usage text from plugin.yml; each error
     * sends its own message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cDieser Befehl kann nur von Spielern genutzt werden.");
            return true;
        }

        // Two or more arguments are refused before any parsing, so "/kontoauszug 5 x" shows the
        // usage rather than ignoring the extra word.
        if (args.length > 1) {
            sendUsage(player);
            return true;
        }

        // Example: "/kontoauszug" keeps 10, "/kontoauszug 3" asks for 3, and "/kontoauszug abc"
        // fails in parseInt and shows the usage.
        int count = DEFAULT_TRANSACTION_COUNT;
        if (args.length == 1) {
            try {
                count = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                sendUsage(player);
                return true;
            }
            // Eine negative Anzahl würde in getLastTransactions eine Exception werfen
            if (count < 0) {
                sendUsage(player);
                return true;
            }
        }

        // Locale.GERMANY gives the German currency style, e.g. 1234.5 becomes "1.234,50 €".
        String balance = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(UserDataManager.getBalance(player.getUniqueId()));
        List<String> transactions = UserDataManager.getLastTransactions(player.getUniqueId(), count);

        player.sendMessage("§2<><><> §6Kontoauszug §2<><><>");
        player.sendMessage("§eKontostand: §6" + balance);
        if (transactions.isEmpty()) {
            player.sendMessage("§7Keine Transaktionen vorhanden.");
        } else {
            // The header uses the size of the returned list, not count, so it matches the number
            // of lines that follow when fewer exist than were asked for.
            player.sendMessage("§eLetzte " + transactions.size() + " Transaktionen:");
            transactions.forEach(player::sendMessage);
        }
        return true;
    }

    private void sendUsage(Player player) {
        player.sendMessage("§cNutze: /kontoauszug [Anzahl]");
    }
}
