/* Stand-in for the Paper/Bukkit API (org.bukkit.command.TabExecutor): executor and tab completer in one. */
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
