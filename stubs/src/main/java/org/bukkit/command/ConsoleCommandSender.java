/* Stand-in for the Paper/Bukkit API (org.bukkit.command.ConsoleCommandSender): the server console. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
