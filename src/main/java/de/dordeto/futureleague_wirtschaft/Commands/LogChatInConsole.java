/*
 * Console command that flips the chat-in-console flag in the plugin config, saves it, and reports
 * the new state. isLogChatToConsole reads the flag with a default of true, so an absent key counts
 * as enabled and the first toggle turns it off.
 */
package de.dordeto.futureleague_wirtschaft.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LogChatInConsole implements CommandExecutor {

    private final JavaPlugin plugin;

    public LogChatInConsole(JavaPlugin wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
    }

    public boolean isLogChatToConsole() {
        return plugin.getConfig().getBoolean("chat-in-console", true);
    }

    public void toggleLogChatToConsole() {
        boolean current = isLogChatToConsole();
        plugin.getConfig().set("chat-in-console", !current);
        plugin.saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Players are rejected with false, which also makes Bukkit show the command's usage text.
        if (sender instanceof Player) {
            sender.sendMessage("§cKeine Berechtigung.");
            return false;
        }

        toggleLogChatToConsole();
        boolean newValue = isLogChatToConsole();
        sender.sendMessage("§aChat-Logging in der Konsole ist jetzt " + (newValue ? "§2AKTIVIERT" : "§cDEAKTIVIERT"));
        return true;
    }
}
