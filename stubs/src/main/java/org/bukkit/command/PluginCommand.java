/* Stand-in for the Paper/Bukkit API (org.bukkit.command.PluginCommand): a command from plugin.yml with executor and tab completer. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    /** owner may be null for commands the server itself provides. */
    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    /**
     * Checks that the plugin is enabled and the sender has the permission, runs the executor and,
     * when it returns false, sends the usage text (each line, "<command>" replaced by the label).
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (owner != null && !owner.isEnabled()) {
            sender.sendMessage("§cCannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
            return true;
        }
        if (!testPermission(sender)) return true;
        boolean ok = executor != null && executor.onCommand(sender, this, label, args);
        if (!ok && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return ok;
    }

    /** Asks the tab completer, else an executor that also completes; null from them means no suggestions. */
    @Override
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        TabCompleter c = completer != null ? completer
                : (executor instanceof TabCompleter t ? t : null);
        List<String> result = c == null ? null : c.onTabComplete(sender, this, label, args);
        return result == null ? new ArrayList<>() : result;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public Plugin getPlugin() {
        return owner;
    }
}
