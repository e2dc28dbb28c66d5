/* Stand-in for the Paper/Bukkit API (org.bukkit.command.CommandExecutor): runs a command; false shows its usage. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
