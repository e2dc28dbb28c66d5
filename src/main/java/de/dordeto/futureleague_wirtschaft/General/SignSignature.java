/*
 * Replaces the tag "[team]" on signs written by permitted players with their name, colored by
 * their LuckPerms primary group. The constructor registers the listener itself, so creating an
 * instance is enough to activate it. Each sign edit then runs through onPlayerSignChange, which
 * looks up the group color in Constants.GROUP_COLORS and rewrites every line.
 */
package de.dordeto.futureleague_wirtschaft.General;

import de.dordeto.futureleague_wirtschaft.Constants;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignSignature implements Listener {

    private FutureLeagueWirtschaft plugin;

    public SignSignature(FutureLeagueWirtschaft wirtschaftsPlugin){
        this.plugin = wirtschaftsPlugin;
        this.plugin.getServer().getPluginManager().registerEvents(this, wirtschaftsPlugin);
    }

    @EventHandler
    public void onPlayerSignChange(SignChangeEvent event){

        Player player = event.getPlayer();

        // Players without fl.signsign keep their sign text unchanged.
        if (!player.hasPermission("fl.signsign")) return;

        if (event.getLines() == null) return;
        if (event.getLines().length == 0) return;

        // Get Luck Perms
        LuckPerms lp = LuckPermsProvider.get();
        User user = lp.getUserManager().getUser(player.getUniqueId());
        // The group name is lowercased before the lookup, so the map keys must be lowercase;
        // unknown groups fall back to black.
        ChatColor color = Constants.GROUP_COLORS.getOrDefault(user.getPrimaryGroup().toLowerCase(), ChatColor.BLACK);

        int i = 0;
        // The counter i tracks the line index because the loop walks the text and setLine needs
        // the position; the "(?i)" flag makes "[TEAM]" or "[Team]" match too.
        for (String line : event.getLines()) {
            event.setLine(i, line.replaceAll("(?i)\\[team\\]", color + player.getName()));
            i++;
        }
    }
}
