/*
 * Adjusts job exp for block breaks and placements in the current mine world, for players whose
 * currentJob entry matches the job name, ignoring case. Each handler builds the world name from
 * the config counter and returns early for any other world. It then reloads all 27 per-material
 * exp values through setExpValue and picks a branch by block type. A break pays the configured
 * value unless flapi reports that spot as placed before, and ores also roll for a drop from
 * randomItem, whose pool grows with the job level. A placement of a listed material deducts exp
 * and passes the spot to flapi.savePlacement, which the break handler later checks.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileConfig;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Gives exp, and sometimes extra loot, for breaking blocks in the mine world to players whose
 * current job is "Minenarbeiter". Placing an ore or another listed block there takes exp away and
 * records the spot.
 */
public class MinenarbeiterEvents implements Listener {

    /**
     * Minimum job levels, inclusive, at which randomItem adds each further tier of items; for
     * example, a player at level 9 gets the first three tiers, because 9 >= 1, 5 and 8 but is
     * below 10.
     */
    private final int firstLevelStep = 1;
    private final int secondLevelStep = 5;
    private final int thirdLevelStep = 8;
    private final int fourthLevelStep = 10;
    private final int fifthLevelStep = 12;

    /**
     * Supplies the integer "counter" that both handlers append to "mine-" to find the world they
     * act in.
     */
    private final ConfigFileConfig configFileConfig;

    /**
     * Compared case-insensitively with the player's currentJob value, passed to
     * playerGetsMoreLoot, and used to build the level key "job_Minenarbeiter_Level" in randomItem.
     */
    private final String jobName = "Minenarbeiter";

    /**
     * Per-material exp amounts. The zero defaults are replaced by setExpValue at the start of each
     * handler, before any of them is read.
     */
    private int expStone = 0;
    private int expCobbledDeepslate = 0;
    private int expDeepslate = 0;
    private int expDiorite = 0;
    private int expGranite = 0;
    private int expAndesite = 0;
    private int expCoalOre = 0;
    private int expDeepslateCoalOre = 0;
    private int expIronOre = 0;
    private int expDeepslateIronOre = 0;
    private int expGoldOre = 0;
    private int expDeepslateGoldOre = 0;
    private int expLapisOre = 0;
    private int expDeepslateLapisOre = 0;
    private int expEmeraldOre = 0;
    private int expDeepslateEmeraldOre = 0;
    private int expDiamondOre = 0;
    private int expDeepslateDiamondOre = 0;
    private int expRedstoneOre = 0;
    private int expDeepslateRedstoneOre = 0;
    private int expCopperOre = 0;
    private int expDeepslateCopperOre = 0;
    private int expObsidian = 0;
    private int expSand = 0;
    private int expSandstone = 0;
    private int expGravel = 0;
    private int expDirt = 0;

    /**
     * Read for the player's current job and job level; these lookups are keyed by player name.
     */
    private final ConfigManager configManager;
    private FutureLeagueWirtschaft plugin;
    private final ConfigFileExp configFileExp;
    private final FLAPI flapi;

    /**
     * Resolves the config manager, exp config and FLAPI from the plugin once, so the plugin must
     * have created them before this listener is built; later replacements inside the plugin are
     * not seen here.
     */
    public MinenarbeiterEvents(ConfigFileConfig fileConfig, FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.configFileConfig = fileConfig;
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    /**
     * Reloads every exp field from configFileExp, keyed by the Material constant name, so each
     * event uses the values configFileExp returns at that moment rather than values cached at
     * construction.
     */
    private void setExpValue(){
        expStone = configFileExp.getExpValue("STONE");
        expCobbledDeepslate = configFileExp.getExpValue("COBBLED_DEEPSLATE");
        expDeepslate = configFileExp.getExpValue("DEEPSLATE");
        expDiorite = configFileExp.getExpValue("DIORITE");
        expGranite = configFileExp.getExpValue("GRANITE");
        expAndesite = configFileExp.getExpValue("ANDESITE");
        expCoalOre = configFileExp.getExpValue("COAL_ORE");
        expDeepslateCoalOre = configFileExp.getExpValue("DEEPSLATE_COAL_ORE");
        expIronOre = configFileExp.getExpValue("IRON_ORE");
        expDeepslateIronOre = configFileExp.getExpValue("DEEPSLATE_IRON_ORE");
        expGoldOre = configFileExp.getExpValue("GOLD_ORE");
        expDeepslateGoldOre = configFileExp.getExpValue("DEEPSLATE_GOLD_ORE");
        expLapisOre = configFileExp.getExpValue("LAPIS_ORE");
        expDeepslateLapisOre = configFileExp.getExpValue("DEEPSLATE_LAPIS_ORE");
        expEmeraldOre = configFileExp.getExpValue("EMERALD_ORE");
        expDeepslateEmeraldOre = configFileExp.getExpValue("DEEPSLATE_EMERALD_ORE");
        expDiamondOre = configFileExp.getExpValue("DIAMOND_ORE");
        expDeepslateDiamondOre = configFileExp.getExpValue("DEEPSLATE_DIAMOND_ORE");
        expRedstoneOre = configFileExp.getExpValue("REDSTONE_ORE");
        expDeepslateRedstoneOre = configFileExp.getExpValue("DEEPSLATE_REDSTONE_ORE");
        expCopperOre = configFileExp.getExpValue("COPPER_ORE");
        expDeepslateCopperOre = configFileExp.getExpValue("DEEPSLATE_COPPER_ORE");
        expObsidian = configFileExp.getExpValue("OBSIDIAN");
        expSand = configFileExp.getExpValue("SAND");
        expSandstone = configFileExp.getExpValue("SANDSTONE");
        expGravel = configFileExp.getExpValue("GRAVEL");
        expDirt = configFileExp.getExpValue("DIRT");
    }

    /**
     * Builds a pool of candidate drops from every tier the player's job level reaches, then picks
     * one entry uniformly, so an item listed twice is twice as likely.
     */
    private ItemStack randomItem(Player p){
        ArrayList<ItemStack> items = new ArrayList<>();
        // A player with no stored level is treated as level 0, which reaches no tier.
        int lvl =  configManager.getValue(p.getName(), "job_" + jobName + "_Level", 0);

        if(lvl >= firstLevelStep){
            // STONE is added once in every tier, so it stays a common result: at level 1 it is 1
            // of 2 entries, at level 5 it is 2 of 6, and at level 12 it is 5 of 16.
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.GOLD_NUGGET));
        }

        if(lvl >= secondLevelStep){
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.IRON_INGOT));
            items.add(new ItemStack(Material.LAPIS_LAZULI));
            items.add(new ItemStack(Material.COAL));
        }

        if(lvl >= thirdLevelStep){
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.GOLD_INGOT));
        }

        if(lvl >= fourthLevelStep){
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.DIAMOND));
            items.add(new ItemStack(Material.EMERALD));
            items.add(new ItemStack(Material.NETHER_GOLD_ORE));
        }

        if(lvl >= fifthLevelStep){
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.QUARTZ));
            items.add(new ItemStack(Material.NETHER_BRICK));
            items.add(new ItemStack(Material.GLOWSTONE_DUST));
        }

        // Math.random() is in [0, 1), so the product floors to an index from 0 to size - 1; with 6
        // items, 0.99 gives 5.94, which is cast to 5, the last index. Below level 1 the list is
        // empty, the index is 0 and get throws IndexOutOfBoundsException, so callers need a level
        // of at least 1.
        int randNumber = (int) (Math.random()*items.size());

        return items.get(randNumber);
    }

    /**
     * Both handlers run at MONITOR with ignoreCancelled, so breaks and placements that another
     * listener has cancelled, e.g. near the mine spawn, give and cost nothing.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e){
        // With a counter of 3 this gives "mine-3"; the handler acts only in the world of that
        // name.
        String mapname = "mine-" + configFileConfig.getIntValue("counter");
        // Bukkit.getWorld returns null when no world of that name is loaded; the block's world
        // never equals null, so the event is then ignored.
        if (e.getBlock().getLocation().getWorld() != Bukkit.getWorld(mapname)) return;
        // Reloaded only after the world check passes, so breaks outside the mine never touch the
        // exp config.
        setExpValue();
        Player p = e.getPlayer();
        Block b = e.getBlock();
        // Breaks by players in other jobs give nothing, and no break is ever recorded, so only
        // placements affect later payouts.
        if (configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
            if (e.getBlock().getType() == Material.STONE) {
                // BlockBreakEvent fires before the block is removed, so getType still gives the
                // mined material that the placement record is matched against.
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    // Passes the job string read from config rather than jobName; after the check
                    // above the two are equal ignoring case.
                    flapi.raiseEXP(p, expStone, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.COBBLED_DEEPSLATE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expCobbledDeepslate, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.DIORITE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDiorite, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.GRANITE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expGranite, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.ANDESITE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expAndesite, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslate, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.COAL_ORE) {
                // Every listed block is checked against recorded placements. Only ores also roll
                // for loot.
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expCoalOre, configManager.getValue(p.getName(), "currentJob"));
                    // The loot roll comes only after exp is raised. randomItem reads the level
                    // after that call, so the drop pool uses whatever level is stored once
                    // raiseEXP returns.
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        // The item drops at the broken block's location, in the world the player
                        // is standing in.
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_COAL_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateCoalOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.IRON_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expIronOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_IRON_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateIronOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.GOLD_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expGoldOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_GOLD_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateGoldOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.LAPIS_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expLapisOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_LAPIS_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateLapisOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.EMERALD_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expEmeraldOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_EMERALD_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateEmeraldOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DIAMOND_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDiamondOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_DIAMOND_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateDiamondOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.REDSTONE_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expRedstoneOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_REDSTONE_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateRedstoneOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.COPPER_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expCopperOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.DEEPSLATE_COPPER_ORE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDeepslateCopperOre, configManager.getValue(p.getName(), "currentJob"));
                    if (flapi.playerGetsMoreLoot(p, jobName)){
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }
                }
            } else if (e.getBlock().getType() == Material.OBSIDIAN) {
                // Obsidian and the soft blocks below pay exp but never roll for loot.
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expObsidian, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.SAND) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expSand, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.SANDSTONE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expSandstone, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.GRAVEL) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expGravel, configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (e.getBlock().getType() == Material.DIRT) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    flapi.raiseEXP(p, expDirt, configManager.getValue(p.getName(), "currentJob"));
                }
            }
        }
        }

        /**
         * Ores and the other blocks that pay on breaking (stone, sand, dirt and similar) are
         * deducted and recorded. MONITOR and ignoreCancelled: only placements that really happen.
         */
        @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
        public void onBlockPlace (BlockPlaceEvent e){
            // Uses the same world name as the break handler, so rewards and deductions apply to
            // the same mine world.
            String mapname = "mine-" + configFileConfig.getIntValue("counter");
            if (e.getBlock().getLocation().getWorld() != Bukkit.getWorld(mapname)) return;
            // Reloaded on each placement, so the deduction uses the value configFileExp currently
            // returns.
            setExpValue();
            Player p = e.getPlayer();
            // Placements by players in other jobs cost nothing and are not recorded, so a miner
            // who later breaks such a block is still paid for it.
            if (configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
                // Starts true, and only the final else clears it, so every matched material branch
                // leads to savePlacement.
                boolean blockIsJobblock = true;
                // Ores are checked first, each branch matching the plain and deepslate variant
                // together. The unary minus turns the configured reward into a deduction; a coal
                // value of 4 becomes raiseEXP(p, -4, job).
                if (e.getBlock().getType() == Material.COAL_ORE || e.getBlock().getType() == Material.DEEPSLATE_COAL_ORE) {
                    // The deduction is made whether or not the spot was already recorded, so
                    // placing a block on a recorded spot again still costs exp.
                    flapi.raiseEXP(p, -expCoalOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.IRON_ORE || e.getBlock().getType() == Material.DEEPSLATE_IRON_ORE) {
                    flapi.raiseEXP(p, -expIronOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.GOLD_ORE || e.getBlock().getType() == Material.DEEPSLATE_GOLD_ORE) {
                    flapi.raiseEXP(p, -expGoldOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.LAPIS_ORE || e.getBlock().getType() == Material.DEEPSLATE_LAPIS_ORE) {
                    flapi.raiseEXP(p, -expLapisOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.EMERALD_ORE || e.getBlock().getType() == Material.DEEPSLATE_EMERALD_ORE) {
                    flapi.raiseEXP(p, -expEmeraldOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.DIAMOND_ORE || e.getBlock().getType() == Material.DEEPSLATE_DIAMOND_ORE) {
                    flapi.raiseEXP(p, -expDiamondOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.REDSTONE_ORE || e.getBlock().getType() == Material.DEEPSLATE_REDSTONE_ORE) {
                    flapi.raiseEXP(p, -expRedstoneOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.COPPER_ORE || e.getBlock().getType() == Material.DEEPSLATE_COPPER_ORE) {
                    flapi.raiseEXP(p, -expCopperOre, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.STONE) {
                    flapi.raiseEXP(p, -expStone, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.COBBLED_DEEPSLATE) {
                    flapi.raiseEXP(p, -expCobbledDeepslate, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.DIORITE) {
                    flapi.raiseEXP(p, -expDiorite, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.GRANITE) {
                    flapi.raiseEXP(p, -expGranite, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.ANDESITE) {
                    flapi.raiseEXP(p, -expAndesite, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.DEEPSLATE) {
                    flapi.raiseEXP(p, -expDeepslate, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.OBSIDIAN) {
                    flapi.raiseEXP(p, -expObsidian, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.SAND) {
                    flapi.raiseEXP(p, -expSand, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.SANDSTONE) {
                    flapi.raiseEXP(p, -expSandstone, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.GRAVEL) {
                    flapi.raiseEXP(p, -expGravel, configManager.getValue(p.getName(), "currentJob"));
                } else if (e.getBlock().getType() == Material.DIRT) {
                    flapi.raiseEXP(p, -expDirt, configManager.getValue(p.getName(), "currentJob"));
                } else {
                    // Not a listed block, so nothing is saved and a later break of this block is
                    // not suppressed.
                    blockIsJobblock = false;
                }

                // placed blocks are remembered so breaking them again yields no exp or loot
                if (blockIsJobblock){
                    // The record is stored with the placed type and location, the same pair the
                    // break handler passes to wasPlacedBefore, so the later break of this block at
                    // this spot gets neither exp nor a loot roll.
                    flapi.savePlacement(e.getBlock().getType(), e.getBlock().getLocation());
                }
            }
    }
}
