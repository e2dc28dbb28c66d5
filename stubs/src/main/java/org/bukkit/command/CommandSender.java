/* Stand-in for the Paper/Bukkit API (org.bukkit.command.CommandSender): a player or the console. */
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    String getName();
}
