/*
 * Rewards the forester job ("Förster") stored as the player's current job: breaking a log of one
 * of eight wood types that is not recorded as placed raises job EXP and may drop an extra random
 * item, while placing saplings or the mangrove propagule gives EXP and breaking them takes it
 * back. onBlockPlace records every placed block whose type name ends in "_LOG", for any player and
 * any job, and onBlockBreak checks that record through flapi.wasPlacedBefore. Both handlers first
 * call setExpValues, which copies the per-material EXP amounts from configFileExp into fields.
 * randomItem builds the extra-loot pool from the player's stored job level.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class FoersterEvents implements Listener {
    // Level, ab denen weitere Items als Extra-Loot möglich sind
    private final int firstLevelStep = 1;
    /**
     * randomItem compares each step with >=, so the pools add up: at level 5 the player draws from
     * the stick, the ten logs of the second step and the four of the third step, 15 items in all.
     */
    private final int secondLevelStep = 3;
    private final int thirdLevelStep = 5;
    private final int fourthLevelStep = 6;
    private final int fifthLevelStep = 10;

    // EXP-Werte für abgebaute Holzarten
    private int expAcaciaLog = 0;
    /**
     * These start at 0 and are filled by setExpValues at the start of each handled event; each
     * value is added when a log of that kind is broken and subtracted when one is placed.
     */
    private int expJungleLog = 0;
    private int expBirchLog = 0;
    private int expCherryLog = 0;
    private int expMangroveLog = 0;
    private int expOakLog = 0;
    private int expSpruceLog = 0;
    private int expDarkOakLog = 0;

    // EXP-Werte für platzierte Saplings
    private int expAcaciaSapling = 0;
    /**
     * Used the other way round from the log values: added when the sapling is placed, subtracted
     * when it is broken, so placing and then breaking the same sapling nets zero.
     */
    private int expJungleSapling = 0;
    private int expBirchSapling = 0;
    private int expCherrySapling = 0;
    private int expMangrovePropagule = 0;
    private int expOakSapling = 0;
    private int expSpruceSapling = 0;
    private int expDarkOakSapling = 0;

    /**
     * configManager holds per-player values (current job, job level), configFileExp the EXP table,
     * and flapi the EXP, loot and placement-record calls.
     */
    private final ConfigManager configManager;
    private final ConfigFileExp configFileExp;
    private final FLAPI flapi;
    private FutureLeagueWirtschaft plugin;

    /**
     * Re-reads all sixteen amounts from configFileExp on every call, so a changed EXP config shows
     * up at the next event without rebuilding this listener; a key that getExpValue cannot resolve
     * yields whatever that method returns for it.
     */
    private void setExpValues() {
        expAcaciaLog = configFileExp.getExpValue("ACACIA_LOG");
        expJungleLog = configFileExp.getExpValue("JUNGLE_LOG");
        expBirchLog = configFileExp.getExpValue("BIRCH_LOG");
        expCherryLog = configFileExp.getExpValue("CHERRY_LOG");
        expMangroveLog = configFileExp.getExpValue("MANGROVE_LOG");
        expOakLog = configFileExp.getExpValue("OAK_LOG");
        expSpruceLog = configFileExp.getExpValue("SPRUCE_LOG");
        expDarkOakLog = configFileExp.getExpValue("DARK_OAK_LOG");

        expAcaciaSapling = configFileExp.getExpValue("ACACIA_SAPLING");
        expJungleSapling = configFileExp.getExpValue("JUNGLE_SAPLING");
        expBirchSapling = configFileExp.getExpValue("BIRCH_SAPLING");
        expCherrySapling = configFileExp.getExpValue("CHERRY_SAPLING");
        expMangrovePropagule = configFileExp.getExpValue("MANGROVE_PROPAGULE");
        expOakSapling = configFileExp.getExpValue("OAK_SAPLING");
        expSpruceSapling = configFileExp.getExpValue("SPRUCE_SAPLING");
        expDarkOakSapling = configFileExp.getExpValue("DARK_OAK_SAPLING");
    }

    // Name des Jobs
    private final String jobName = "Förster";

    /**
     * Only stores references taken from the plugin; no config values are read here, so the EXP
     * fields stay 0 until the first event calls setExpValues.
     */
    public FoersterEvents(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = plugin.getflapi();
    }

    // Methode, die zufällig zwischen den verschiedenen Items auswählt
    public ItemStack randomItem(Player p) {
        ArrayList<ItemStack> items = new ArrayList<>(); // ArrayList, aus der zufällig gewählt wird

        // Ab welchem Level welches Item möglich ist
        int lvl = configManager.getValue(p.getName(), "job_" + jobName + "_Level", 0);
        // Level is read under the key "job_Förster_Level" with default 0; at level 1 or 2 the pool
        // holds only the stick, so every extra drop is a stick.
        if (lvl >= firstLevelStep) {
            items.add(new ItemStack(Material.STICK));
        }
        if (lvl >= secondLevelStep) {
            items.add(new ItemStack(Material.OAK_LOG));
            items.add(new ItemStack(Material.STRIPPED_OAK_LOG));
            items.add(new ItemStack(Material.ACACIA_LOG));
            items.add(new ItemStack(Material.STRIPPED_ACACIA_LOG));
            items.add(new ItemStack(Material.SPRUCE_LOG));
            items.add(new ItemStack(Material.STRIPPED_SPRUCE_LOG));
            items.add(new ItemStack(Material.BIRCH_LOG));
            items.add(new ItemStack(Material.STRIPPED_BIRCH_LOG));
            items.add(new ItemStack(Material.DARK_OAK_LOG));
            items.add(new ItemStack(Material.STRIPPED_DARK_OAK_LOG));
        }
        // Jungle and cherry logs, plain and stripped, join at level 5, mangrove at level 6, and
        // the two nether stems only at level 10.
        if (lvl >= thirdLevelStep) {
            items.add(new ItemStack(Material.JUNGLE_LOG));
            items.add(new ItemStack(Material.CHERRY_LOG));
            items.add(new ItemStack(Material.STRIPPED_JUNGLE_LOG));
            items.add(new ItemStack(Material.STRIPPED_CHERRY_LOG));
        }
        if (lvl >= fourthLevelStep) {
            items.add(new ItemStack(Material.MANGROVE_LOG));
            items.add(new ItemStack(Material.STRIPPED_MANGROVE_LOG));
        }
        if (lvl >= fifthLevelStep) {
            items.add(new ItemStack(Material.WARPED_STEM));
            items.add(new ItemStack(Material.CRIMSON_STEM));
        }

        // Math.random() lies in [0, 1), so the cast gives an index from 0 to size minus 1 with
        // equal chance for each entry; at level 3 the pool has 11 items, each with chance 1/11.
        int randNumber = (int) (Math.random() * items.size());

        // get needs a non-empty list, so callers rely on the level being at least firstLevelStep;
        // onBlockBreak only calls this after flapi.playerGetsMoreLoot.
        return items.get(randNumber);
    }

    // Wenn Spieler einen Block abbaut
    // MONITOR and ignoreCancelled: a break that another listener cancels, e.g. in a protected
    // region, leaves the log and gives neither EXP nor loot.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        // Refreshes the EXP fields before any branch reads them, since the fields themselves are
        // never set anywhere else.
        setExpValues();

        // BlockBreakEvent in Variablen speichern für bessere Lesbarkeit
        Player p = e.getPlayer();
        // Only the eight plain log types and eight sapling types below are handled; stripped logs,
        // stems and all other blocks fall through every branch and change nothing.
        Block b = e.getBlock();

        // Nur, wenn Spieler den richtigen Job hat
        if (configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
            // Wenn ein Holz abgebaut wird, das nicht platziert wurde, bekommt der Spieler eventuell
            // einen zufälligen Loot; außerdem wird ihm EXP hinzugefügt.
            // Für abgebaute Saplings werden EXP abgezogen
            if (e.getBlock().getType() == Material.ACACIA_LOG) {
                // A log placed earlier, by any player, was recorded in onBlockPlace, so breaking
                // it gives neither EXP nor extra loot; the third argument of raiseEXP is the
                // current job, which equals "Förster" ignoring case after the check above.
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expAcaciaLog, configManager.getValue(p.getName(), "currentJob"));
                    // The extra item drops at the broken block on top of its normal drop.
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.JUNGLE_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expJungleLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.BIRCH_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expBirchLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.CHERRY_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expCherryLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.MANGROVE_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expMangroveLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.OAK_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expOakLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.SPRUCE_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expSpruceLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DARK_OAK_LOG) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDarkOakLog, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.ACACIA_SAPLING) {
                // Saplings have no placement check: breaking one always costs its amount, whether
                // this player, another player or no player placed it, matching the reward that
                // onBlockPlace gives for placing it.
                flapi.raiseEXP(p, -expAcaciaSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.BIRCH_SAPLING) {
                flapi.raiseEXP(p, -expBirchSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.JUNGLE_SAPLING) {
                flapi.raiseEXP(p, -expJungleSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.OAK_SAPLING) {
                flapi.raiseEXP(p, -expOakSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.DARK_OAK_SAPLING) {
                flapi.raiseEXP(p, -expDarkOakSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.SPRUCE_SAPLING) {
                flapi.raiseEXP(p, -expSpruceSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.CHERRY_SAPLING) {
                flapi.raiseEXP(p, -expCherrySapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.MANGROVE_PROPAGULE) {
                flapi.raiseEXP(p, -expMangrovePropagule, configManager.getValue(p.getName(), "currentJob"));
            }
        }
    }

    // Wenn Spieler einen Block platziert
    // MONITOR and ignoreCancelled: only placements that really happen give or cost EXP and are
    // recorded.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e) {
        // Refreshes the EXP fields first because the log branches below subtract them.
        setExpValues();

        // BlockPlace-Event in Variablen speichern für bessere Lesbarkeit
        Player p = e.getPlayer();
        Block b = e.getBlock();

        // Wenn ein Holz platziert wird, wird das gespeichert, damit der Spieler kein EXP dadurch bekommt, dass
        // er ein Holz platziert und es wieder abbaut
        if (b.getType().name().endsWith("_LOG")) {
            // The record is made before the job check, so a log placed by a player of any job
            // still gives a forester no EXP when broken later; the suffix test also covers
            // stripped logs, which the break handler never rewards anyway.
            flapi.savePlacement(b.getType(), b.getLocation());
        }

        // Nur, wenn Spieler den richtigen Job hat
        if (configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
            // Spieler bekommt EXP dafür, dass er Saplings platziert; für platziertes Holz werden EXP abgezogen
            if (e.getBlock().getType() == Material.ACACIA_SAPLING) {
                // Placing a sapling gives its configured amount once; the matching break in
                // onBlockBreak subtracts the same value.
                flapi.raiseEXP(p, expAcaciaSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.BIRCH_SAPLING) {
                flapi.raiseEXP(p, expBirchSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.JUNGLE_SAPLING) {
                flapi.raiseEXP(p, expJungleSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.OAK_SAPLING) {
                flapi.raiseEXP(p, expOakSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.DARK_OAK_SAPLING) {
                flapi.raiseEXP(p, expDarkOakSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.SPRUCE_SAPLING) {
                flapi.raiseEXP(p, expSpruceSapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.CHERRY_SAPLING) {
                flapi.raiseEXP(p, expCherrySapling, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.MANGROVE_PROPAGULE) {
                flapi.raiseEXP(p, expMangrovePropagule, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.ACACIA_LOG) {
                // Placing a log costs what breaking an unrecorded one would give, and since the
                // placement is recorded above, breaking it again gives nothing back; a placed oak
                // log with expOakLog 3 thus leaves the player 3 EXP down.
                flapi.raiseEXP(p, -expAcaciaLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.JUNGLE_LOG) {
                flapi.raiseEXP(p, -expJungleLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.BIRCH_LOG) {
                flapi.raiseEXP(p, -expBirchLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.CHERRY_LOG) {
                flapi.raiseEXP(p, -expCherryLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.MANGROVE_LOG) {
                flapi.raiseEXP(p, -expMangroveLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.OAK_LOG) {
                flapi.raiseEXP(p, -expOakLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.SPRUCE_LOG) {
                flapi.raiseEXP(p, -expSpruceLog, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getBlock().getType() == Material.DARK_OAK_LOG) {
                flapi.raiseEXP(p, -expDarkOakLog, configManager.getValue(p.getName(), "currentJob"));
            }
        }
    }
}
