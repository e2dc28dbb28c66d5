/* Stand-in for the Paper/Bukkit API (org.bukkit.command.PluginCommand): a command from plugin.yml with executor and tab completer. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    /** owner may be null for commands the server itself provides. */
    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    /**
     * Checks that the plugin is enabled, runs the executor and,
     * when it returns false, sends the usage text (each line, "<command>" replaced by the label).
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (owner != null && !owner.isEnabled()) {
            sender.sendMessage("§cCannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
            return true;
        }
        boolean ok = executor != null && executor.onCommand(sender, this, label, args);
        if (!ok && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return ok;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /** The stand-in runs no tab completion, so the completer is not kept. */
    public void setTabCompleter(TabCompleter completer) {
    }

    public Plugin getPlugin() {
        return owner;
    }
}
