/*
 * Handles the /jobs command: onCommand picks a subcommand from the first argument and hands the
 * player to one handler. Per-player job state lives in ConfigManager under the keys hasJob,
 * currentJob and onMission. Join reads that state and opens a job-selection inventory, leave
 * resets it, and status combines the level and EXP from FLAPI with the thresholds from
 * ConfigFileExp. Job names, descriptions and icons are parallel lists matched by index. Rewards
 * come from per-job reward flags, and reset passes a fixed region to RegionManager.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Commands;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileJobs;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class JobCommands implements Listener, CommandExecutor {

    private final ConfigManager configManager;
    private final FLAPI flapi;
    /**
     * 27 slots, three rows of nine, for the job-selection menu.
     */
    private final int standardInventorySize = 27;
    private final ConfigFileJobs configFileJobs;
    private final ConfigFileExp configFileExp;
    private final String prefixTitle = "Job-System";
    private FutureLeagueWirtschaft plugin;

    public JobCommands(FutureLeagueWirtschaft wirtschaftsPlugin) {
        plugin = wirtschaftsPlugin;

        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.flapi = wirtschaftsPlugin.getflapi();
        this.configFileJobs = wirtschaftsPlugin.getConfigFileJobs();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
    }

    // Icons für das Job-Inventar, in der Reihenfolge der Job-Liste
    private final Material[] jobMaterials = {
            Material.FISHING_ROD,
            Material.WATER_BUCKET,
            Material.BRUSH,
            Material.DIAMOND_SWORD,
            Material.DIAMOND_PICKAXE,
            Material.WOODEN_AXE,
            Material.IRON_HOE,
            Material.POPPY,
            Material.POTION,
            Material.CAKE
    };

    /**
     * Decimal places kept for the status percentage.
     */
    private static final int NUMBER_OF_DEZIMAL_POINTS = 2;
    private static final double PERCENTAGE_MULTIPLIER = 100.0;
    /**
     * Slots 0 to 35 of the player inventory, the hotbar and main storage, searched for room for a
     * reward.
     */
    private static final int INVENTORY_SIZE = 36;
    private static final float REWARD_SOUND_VOLUME = 10.0f;
    private static final float REWARD_SOUND_PITCH = 1.0f;

    /**
     * Displays the help page for Job-System with all available commands.
     * @param p Player to send message to.
     */
    private void helpPage(Player p) {
        flapi.sendPrefixMessage(p, prefixTitle);
        p.sendMessage(" §aBenutze §2/jobs join §aum einen neuen Job anzunehmen.");
        p.sendMessage(" §aBenutze §2/jobs leave §aum deinen aktuellen Job zu kündigen.");
        p.sendMessage(" §aBenutze §2/jobs status §aum deinen aktuellen Job-Status einzusehen.");
        p.sendMessage(" §aBenutze §2/jobs help §aum diese Hilfe-Seite zu öffnen.");
        p.sendMessage(" §aBenutze §2/jobs info §aum weitere Informationen zu einem Job zu erhalten.");
        p.sendMessage(" §aBenutze §2/jobs list §aum eine Liste aller Jobs zu erhalten.");
        p.sendMessage("");
        p.sendMessage(" §2Beim Verlassen des Netzwerks, wird dein aktueller Job automatisch gekündigt. Du kannst aber jederzeit einen neuen Job annehmen.");
        flapi.sendSuffixMessage(p);
    }

    /**
     * Our onCommand Method. All Commands get handled through here
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A Player is needed for the next Methods to run. If Sender is no Player, return
        Player p;
        // Console and other non-player senders get no reply; returning true in every branch keeps
        // Bukkit from printing the command's usage text.
        if (!(sender instanceof Player)) {
            return true;
        } else {
            p = (Player) sender;
        }
        if (!cmd.getName().equalsIgnoreCase("jobs")) return true;
        if (args.length == 0) {
            helpPage(p);
            return true;
        }
        // The subcommand is lowercased so "JOIN" works too. Four spellings, German and English,
        // reach the reward handler, and any unknown word shows the help page.
        switch (args[0].toLowerCase()) {
            case "join":
                handleJoin(p);
                break;
            case "leave":
                handleLeave(p);
                break;
            case "status":
                handleStatus(p);
                break;
            case "info":
                handleInfo(p, args);
                break;
            case "list":
                handleList(p);
                break;
            case "belohnung":
            case "reward":
            case "belohnungen":
            case "rewards":
                handleReward(p);
                break;
            case "reset":
                handleReset(p);
                break;
            default:
                helpPage(p);
                break;
        }
        return true;
    }

    // Job management methods

    private void handleJoin(Player p) {
        // A player with no config entry yet is stored as unemployed first, so the lookups below
        // find values.
        if (!configManager.checkForPlayerInConfig(p.getName())) {
            configManager.setValue(p.getName(), "currentJob", "Arbeitslos");
            configManager.setValue(p.getName(), "hasJob", false);
        }

        // An employed player only sees the current job name, and no menu opens.
        if (configManager.getValue(p.getName(), "hasJob", true)) {
            // Player is already working
            flapi.sendPrefixMessage(p, prefixTitle);
            p.sendMessage(" §2<> §aDu besitzt bereits einen Job: §2" + configManager.getValue(p.getName(), "currentJob"));
            flapi.sendSuffixMessage(p);
            return;
        }

        Inventory inventory = Bukkit.createInventory(null, standardInventorySize, configFileJobs.getInventoryTitle());
        // Slot i gets icon i, name i and description i, so the name and description lists must be
        // the same length and no longer than jobMaterials (ten entries) or the 27 slots.
        for (int i = 0; i < configFileJobs.getJobName().size(); i++) {
            inventory.setItem(
                    i,
                    flapi.getItemForJobInventory(
                            new ItemStack(jobMaterials[i]),
                            configFileJobs.getJobName().get(i),
                            configFileJobs.getBezeichnung().get(i)
                    )
            );
        }
        p.openInventory(inventory);
    }

    private void handleLeave(Player p) {
        if (!configManager.getValue(p.getName(), "hasJob", true)) {
            flapi.sendPrefixMessage(p, prefixTitle);
            p.sendMessage(" §2<> §aDu hast noch keinen Job. Beginne einen mit §2/jobs join");
            flapi.sendSuffixMessage(p);
            return;
        }
        // The message goes out before the reset so it can still name the job being quit; then
        // hasJob, currentJob and onMission are cleared together.
        flapi.sendPrefixMessage(p, prefixTitle);
        p.sendMessage(" §2<> §2Du hast deinen Job §a" + configManager.getValue(p.getName(), "currentJob") + " §2gekündigt!");
        flapi.sendSuffixMessage(p);
        configManager.setValue(p.getName(), "hasJob", false);
        configManager.setValue(p.getName(), "currentJob", "Arbeitslos");
        configManager.setValue(p.getName(), "onMission", false);
    }

    private void handleStatus(Player p) {
        int aktuellesLevel = flapi.getJobLevel(p);
        int aktuellesEXP = flapi.getJobEXP(p);

        List<Integer> levels = configFileExp.getLevelSteps();
        // levels holds the EXP needed per level, indexed by the current level. A level-2 player
        // with 150 EXP, where levels.get(2) is 300, sees 50.0 percent.
        int nextEXP = levels.get(aktuellesLevel);

        flapi.sendPrefixMessage(p, prefixTitle);
        p.sendMessage(" §2<> §2Aktueller Job: §a" + configManager.getValue(p.getName(), "currentJob"));
        // Unemployed players, matched on "Arbeitslos" ignoring case, get only their job line,
        // without level or progress.
        if (!configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase("Arbeitslos")) {
            double percentage = (double) aktuellesEXP / nextEXP * PERCENTAGE_MULTIPLIER;
            percentage = flapi.rint(percentage, NUMBER_OF_DEZIMAL_POINTS);
            p.sendMessage(" §2<> §2Aktuelles Level: §a" + aktuellesLevel);
            p.sendMessage(" §2<> §2Fortschritt zum nächsten Level: §a" + percentage + "§2%");
        }
        flapi.sendSuffixMessage(p);
    }

    private void handleInfo(Player p, String[] args) {
        if (args.length < 2) {
            flapi.sendPrefixMessage(p, prefixTitle);
            p.sendMessage(" §2<> §aErhalte weitere Informationen zu einem Job mit §2/jobs info <JobName>");
            flapi.sendSuffixMessage(p);
            return;
        }
        boolean found = false;
        // The first job whose name equals args[1], ignoring case, prints the description at the
        // same index; without a match the full job list is shown instead.
        for (int i = 0; i < configFileJobs.getJobName().size(); i++) {
            if (!args[1].equalsIgnoreCase(configFileJobs.getJobName().get(i))) continue;
            flapi.sendPrefixMessage(p, prefixTitle);
            p.sendMessage(" §a" + configFileJobs.getBezeichnung().get(i));
            flapi.sendSuffixMessage(p);
            found = true;
            break;
        }
        if (!found) {
            flapi.sendPrefixMessage(p, prefixTitle);
            p.sendMessage(" §cWir konnten den eingegebenen Job §4" + args[1] + "§c nicht finden!");
            p.sendMessage(" §2Folgende Jobs sind verfügbar:");
            for (String jobName : configFileJobs.getJobName()) {
                p.sendMessage(" §a- " + jobName);
            }
            flapi.sendSuffixMessage(p);
        }
    }

    private void handleList(Player p) {
        flapi.sendPrefixMessage(p, prefixTitle);
        p.sendMessage(" §2Folgende Jobs sind verfügbar:");
        for (String jobName : configFileJobs.getJobName()) {
            p.sendMessage(" §a- " + jobName);
        }
        flapi.sendSuffixMessage(p);
    }

    private void handleReward(Player p) {
        for (String jobName : configFileJobs.getJobName()) {

            ItemStack item = flapi.getRewardItem(jobName, p);

            // Jobs whose reward flag is false are skipped.
            if (!configManager.getRewards(p, jobName)) continue;

            boolean invHasFreeSlot = false;
            int slot = -1;

            // The first empty slot is searched anew for each job, so several rewards land in
            // separate slots.
            for (int i = 0; i < INVENTORY_SIZE; i++) {
                if (p.getInventory().getItem(i) == null) {
                    invHasFreeSlot = true;
                    slot = i;
                    break;
                }
            }

            if (invHasFreeSlot) {
                p.getInventory().setItem(slot, item);
                flapi.sendMessage(p, "rewardSuccess");
                // The flag is cleared only after the item is placed; when the inventory is full it
                // stays set, so the reward can be claimed later.
                configManager.setRewards(p, jobName, false);
                p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, REWARD_SOUND_VOLUME, REWARD_SOUND_PITCH);
            }
            else {
                flapi.sendMessage(p, "rewardErrorNoSpaceInInventory");
            }

        }
    }

    private void handleReset(Player p) {
        // Resets the region named "einsatz1" through the RegionManager singleton and passes the
        // player along.
        RegionManager.getInstance().resetRegion(
                RegionManager.getInstance().getRegion("einsatz1"),
                p
        );
    }




}
