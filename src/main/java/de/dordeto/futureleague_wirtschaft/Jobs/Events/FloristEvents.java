/*
 * Awards and charges job EXP to players whose current job is Florist, based on which plants they
 * place, which they break and what they craft. Placing a listed plant deducts that plant's
 * configured EXP and records its type and location through FLAPI. Breaking a plant pays its
 * configured EXP; for the first plant group this happens only if no placement was recorded there,
 * and it may also drop a random item from a pool gated by the player's level. Crafting bone meal
 * or flower pots pays EXP per craft, counted by getCraftAmount. Each handler reloads the
 * per-material EXP fields from ConfigFileExp before using them.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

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
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A Bukkit listener whose handlers run only after an instance is registered with the server's
 * plugin manager.
 */
public class FloristEvents  implements Listener {
    /**
     * Divisor that turns a crafted bone meal count into a number of crafts, e.g. 9 bone meal / 3 =
     * 3 crafts.
     */
    private final int bonemealPerBone = 3;

    /**
     * Compared case-insensitively with each player's stored "currentJob" value, and passed to
     * playerGetsMoreLoot as the job name.
     */
    private final String jobName = "Florist";

    /**
     * Per-material EXP values, 0 until setExpValues fills them. onBlockPlace uses them negated as
     * a cost, and the crafting handler uses expBoneMeal and expFlowerPot.
     */
    private int expCornflower = 0;
    private int expBrownMushroom = 0;
    private int expRedMushroom = 0;
    private int expCrimsonFungus = 0;
    private int expWarpedFungus = 0;
    private int expShortGrass = 0;
    private int expFern = 0;
    private int expDeadBush = 0;
    private int expDandelion = 0;
    private int expPoppy = 0;
    private int expAllium = 0;
    private int expAzureBluet = 0;
    private int expRedTulip = 0;
    private int expOrangeTulip = 0;
    private int expWhiteTulip = 0;
    private int expPinkTulip = 0;
    private int expLilyOfTheValley = 0;
    private int expTorchflower = 0;
    private int expWitherRose = 0;
    private int expPinkPetals = 0;
    private int expSporeBlossom = 0;
    private int expCrimsonRoots = 0;
    private int expWarpedRoots = 0;
    private int expNetherSprouts = 0;
    private int expWeepingVines = 0;
    private int expTwistingVines = 0;
    private int expPeony = 0;
    private int expPitcherPlant = 0;
    private int expBigDripleaf = 0;
    private int expSmallDripleaf = 0;
    private int expSweetBerryBush = 0;
    private int expVine = 0;
    private int expSunflower = 0;
    private int expLilac = 0;
    private int expRoseBush = 0;
    private int expOxeyeDaisy = 0;
    private int expBlueOrchid = 0;
    private int expChorusPlant = 0;
    private int expChorusFlower = 0;
    private int expFlowerPot = 0;
    private int expBoneMeal = 0;


    /**
     * Level thresholds for randomItem. The tiers are cumulative: a level 6 player gets the first
     * three tiers, 2 + 8 + 6 = 16 pool entries.
     */
    private final int firstLevelStep = 1;
    private final int secondLevelStep = 3;
    private final int thirdLevelStep = 6;
    private final int fourthLevelStep = 8;
    private final int fifthLevelStep = 11;
    private final int sixthLevelStep = 13;



    /**
     * Per-player values keyed by player name, such as "currentJob" and "job_Florist_Level".
     */
    private final ConfigManager configManager;
    /**
     * Applies EXP changes, stores and checks placement records, and decides bonus loot.
     */
    private final FLAPI flapi;
    private FutureLeagueWirtschaft plugin;
    /**
     * Source of EXP values, keyed by the Material enum name.
     */
    private final ConfigFileExp configFileExp;

    /**
     * Copies each configured EXP value into its field, using the Material enum name as key. It is
     * called at the start of every handler, so each event works with whatever getExpValue returns
     * at that moment.
     */
    private void setExpValues(){
        this.expCornflower = this.configFileExp.getExpValue("CORNFLOWER");
        this.expBrownMushroom = this.configFileExp.getExpValue("BROWN_MUSHROOM");
        this.expRedMushroom = this.configFileExp.getExpValue("RED_MUSHROOM");
        this.expCrimsonFungus = this.configFileExp.getExpValue("CRIMSON_FUNGUS");
        this.expWarpedFungus = this.configFileExp.getExpValue("WARPED_FUNGUS");
        this.expShortGrass = this.configFileExp.getExpValue("SHORT_GRASS");
        this.expFern = this.configFileExp.getExpValue("FERN");
        this.expDeadBush = this.configFileExp.getExpValue("DEAD_BUSH");
        this.expDandelion = this.configFileExp.getExpValue("DANDELION");
        this.expPoppy = this.configFileExp.getExpValue("POPPY");
        this.expAllium = this.configFileExp.getExpValue("ALLIUM");
        this.expAzureBluet = this.configFileExp.getExpValue("AZURE_BLUET");
        this.expRedTulip = this.configFileExp.getExpValue("RED_TULIP");
        this.expOrangeTulip = this.configFileExp.getExpValue("ORANGE_TULIP");
        this.expWhiteTulip = this.configFileExp.getExpValue("WHITE_TULIP");
        this.expPinkTulip = this.configFileExp.getExpValue("PINK_TULIP");
        this.expLilyOfTheValley = this.configFileExp.getExpValue("LILY_OF_THE_VALLEY");
        this.expTorchflower = this.configFileExp.getExpValue("TORCHFLOWER");
        this.expWitherRose = this.configFileExp.getExpValue("WITHER_ROSE");
        this.expPinkPetals = this.configFileExp.getExpValue("PINK_PETALS");
        this.expSporeBlossom = this.configFileExp.getExpValue("SPORE_BLOSSOM");
        this.expCrimsonRoots = this.configFileExp.getExpValue("CRIMSON_ROOTS");
        this.expWarpedRoots = this.configFileExp.getExpValue("WARPED_ROOTS");
        this.expNetherSprouts = this.configFileExp.getExpValue("NETHER_SPROUTS");
        this.expWeepingVines = this.configFileExp.getExpValue("WEEPING_VINES");
        this.expTwistingVines = this.configFileExp.getExpValue("TWISTING_VINES");
        this.expPeony = this.configFileExp.getExpValue("PEONY");
        this.expPitcherPlant = this.configFileExp.getExpValue("PITCHER_PLANT");
        this.expBigDripleaf = this.configFileExp.getExpValue("BIG_DRIPLEAF");
        this.expSmallDripleaf = this.configFileExp.getExpValue("SMALL_DRIPLEAF");
        this.expSweetBerryBush = this.configFileExp.getExpValue("SWEET_BERRY_BUSH");
        this.expVine = this.configFileExp.getExpValue("VINE");
        this.expSunflower = this.configFileExp.getExpValue("SUNFLOWER");
        this.expLilac = this.configFileExp.getExpValue("LILAC");
        this.expRoseBush = this.configFileExp.getExpValue("ROSE_BUSH");
        this.expOxeyeDaisy = this.configFileExp.getExpValue("OXEYE_DAISY");
        this.expBlueOrchid = this.configFileExp.getExpValue("BLUE_ORCHID");
        this.expChorusPlant = this.configFileExp.getExpValue("CHORUS_PLANT");
        this.expChorusFlower = this.configFileExp.getExpValue("CHORUS_FLOWER");
        this.expFlowerPot = this.configFileExp.getExpValue("FLOWER_POT");
        this.expBoneMeal = this.configFileExp.getExpValue("BONE_MEAL");
    }





    /**
     * Takes the shared managers from the plugin once. The EXP values are not loaded here but in
     * each handler through setExpValues.
     */
    public FloristEvents(FutureLeagueWirtschaft wirtschaftsPlugin){
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    /**
     * Builds a pool of single-item stacks unlocked by the player's Florist level and returns one
     * entry, each with equal chance.
     */
    private ItemStack randomItem(Player p){
        ArrayList<ItemStack> items = new ArrayList<>();

        // A player with no stored level counts as level 0.
        int lvl = configManager.getValue(p.getName(), "job_Florist_Level", 0);

        if (lvl >= firstLevelStep) {
            items.add(new ItemStack(Material.RED_TULIP));
            items.add(new ItemStack(Material.POPPY));
        }
        if(lvl >= secondLevelStep){
            items.add(new ItemStack(Material.ORANGE_TULIP));
            items.add(new ItemStack(Material.PINK_TULIP));
            items.add(new ItemStack(Material.WHITE_TULIP));
            items.add(new ItemStack(Material.LILY_OF_THE_VALLEY));
            items.add(new ItemStack(Material.CORNFLOWER));
            items.add(new ItemStack(Material.DANDELION));
            items.add(new ItemStack(Material.AZURE_BLUET));
            items.add(new ItemStack(Material.BROWN_MUSHROOM));
        }
        if(lvl >= thirdLevelStep){
            items.add(new ItemStack(Material.BROWN_MUSHROOM_BLOCK));
            items.add(new ItemStack(Material.RED_MUSHROOM_BLOCK));
            items.add(new ItemStack(Material.RED_MUSHROOM));
            items.add(new ItemStack(Material.BLUE_ORCHID));
            items.add(new ItemStack(Material.WARPED_ROOTS));
            items.add(new ItemStack(Material.WARPED_FUNGUS));
        }
        if(lvl >= fourthLevelStep){
            items.add(new ItemStack(Material.ROSE_BUSH));
            items.add(new ItemStack(Material.SWEET_BERRY_BUSH));
            items.add(new ItemStack(Material.PEONY));
            items.add(new ItemStack(Material.LILAC));
        }
        if(lvl >= fifthLevelStep){
            items.add(new ItemStack(Material.WITHER_ROSE));
            items.add(new ItemStack(Material.TORCHFLOWER));
            items.add(new ItemStack(Material.NETHER_SPROUTS));
            items.add(new ItemStack(Material.TWISTING_VINES));
            items.add(new ItemStack(Material.CHORUS_FLOWER));
        }
        if(lvl >= sixthLevelStep){
            // CHORUS_FLOWER was already added in the fifth tier, so from level 13 it holds two
            // pool entries and is drawn twice as often as any single other entry.
            items.add(new ItemStack(Material.CHORUS_FLOWER));
            items.add(new ItemStack(Material.PITCHER_PLANT));
            items.add(new ItemStack(Material.MUSIC_DISC_PIGSTEP));
        }

        // Math.random() is in [0, 1), so truncating its product with the size gives an index from
        // 0 to size - 1. Example: a level 3 pool has 10 entries, and 0.57 gives 5.7, so index 5,
        // LILY_OF_THE_VALLEY.
        int randNumber = (int) (Math.random()*items.size());
        return items.get(randNumber);
    }

    // SPIELER PLATZIER BLOCK
    // MONITOR and ignoreCancelled: only placements that really happen, not ones that e.g.
    // RegionListener forbids, cost EXP and are recorded.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e){
        // The fields are refreshed first because every branch below reads one of them.
        setExpValues();
        Player p = e.getPlayer();
        // Only Florist players are charged. The stored job is matched ignoring case, so "florist"
        // matches as well.
        if(configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)){
            // Starts true and is cleared only by the final else, so only materials that have a
            // branch below are recorded.
            boolean blockIsFlower = true;
            if(e.getBlock().getType() == Material.CORNFLOWER){
                // Placing costs the plant's configured EXP, passed as a negative amount. For
                // example, a configured 5 becomes -5. The job passed along is the player's stored
                // "currentJob" string.
                this.flapi.raiseEXP(p, -expCornflower, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.BROWN_MUSHROOM){
                this.flapi.raiseEXP(p, -expBrownMushroom, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.RED_MUSHROOM){
                this.flapi.raiseEXP(p, -expRedMushroom, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.CRIMSON_FUNGUS){
                this.flapi.raiseEXP(p, -expCrimsonFungus, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.WARPED_FUNGUS){
                this.flapi.raiseEXP(p, -expWarpedFungus, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.SHORT_GRASS){
                this.flapi.raiseEXP(p, -expShortGrass, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.FERN){
                this.flapi.raiseEXP(p, -expFern, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.DEAD_BUSH){
                this.flapi.raiseEXP(p, -expDeadBush, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.DANDELION){
                this.flapi.raiseEXP(p, -expDandelion, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.POPPY){
                this.flapi.raiseEXP(p, -expPoppy, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.ALLIUM){
                this.flapi.raiseEXP(p, -expAllium, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.AZURE_BLUET){
                this.flapi.raiseEXP(p, -expAzureBluet, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.RED_TULIP){
                this.flapi.raiseEXP(p, -expRedTulip, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.ORANGE_TULIP){
                this.flapi.raiseEXP(p, -expOrangeTulip, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.WHITE_TULIP){
                this.flapi.raiseEXP(p, -expWhiteTulip, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.PINK_TULIP){
                this.flapi.raiseEXP(p, -expPinkTulip, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.LILY_OF_THE_VALLEY){
                this.flapi.raiseEXP(p, -expLilyOfTheValley, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.TORCHFLOWER){
                this.flapi.raiseEXP(p, -expTorchflower, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.WITHER_ROSE){
                this.flapi.raiseEXP(p, -expWitherRose, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.PINK_PETALS){
                this.flapi.raiseEXP(p, -expPinkPetals, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.SPORE_BLOSSOM){
                this.flapi.raiseEXP(p, -expSporeBlossom, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.CRIMSON_ROOTS){
                this.flapi.raiseEXP(p, -expCrimsonRoots, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.WARPED_ROOTS){
                this.flapi.raiseEXP(p, -expWarpedRoots, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.NETHER_SPROUTS){
                this.flapi.raiseEXP(p, -expNetherSprouts, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.WEEPING_VINES){
                this.flapi.raiseEXP(p, -expWeepingVines, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.TWISTING_VINES){
                this.flapi.raiseEXP(p, -expTwistingVines, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.PEONY){
                this.flapi.raiseEXP(p, -expPeony, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.PITCHER_PLANT){
                this.flapi.raiseEXP(p, -expPitcherPlant, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.BIG_DRIPLEAF){
                this.flapi.raiseEXP(p, -expBigDripleaf, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.SMALL_DRIPLEAF){
                this.flapi.raiseEXP(p, -expSmallDripleaf, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.SWEET_BERRY_BUSH){
                this.flapi.raiseEXP(p, -expSweetBerryBush, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.VINE){
                this.flapi.raiseEXP(p, -expVine, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.SUNFLOWER){
                this.flapi.raiseEXP(p, -expSunflower, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.LILAC){
                this.flapi.raiseEXP(p, -expLilac, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.ROSE_BUSH){
                this.flapi.raiseEXP(p, -expRoseBush, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.OXEYE_DAISY){
                this.flapi.raiseEXP(p, -expOxeyeDaisy, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.BLUE_ORCHID){
                this.flapi.raiseEXP(p, -expBlueOrchid, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.CHORUS_PLANT){
                this.flapi.raiseEXP(p, -expChorusPlant, configManager.getValue(p.getName(), "currentJob"));
            } else if(e.getBlock().getType() == Material.CHORUS_FLOWER){
                this.flapi.raiseEXP(p, -expChorusFlower, configManager.getValue(p.getName(), "currentJob"));
            } else {
                blockIsFlower = false;
            }

            // The record holds the material and location, so onBlockBreak can later find this
            // block through wasPlacedBefore.
            if(blockIsFlower) {
                this.flapi.savePlacement(e.getBlock().getType(), e.getBlock().getLocation());
            }
        }
    }


    // MONITOR and ignoreCancelled: a break that another listener cancels, e.g. in a protected
    // region, leaves the plant and pays nothing.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e){
        setExpValues();
        Player p = e.getPlayer();
        // b is the same block as e.getBlock(); the checks below use both forms.
        Block b = e.getBlock();
        // Same Florist gate as in onBlockPlace, matched ignoring case.
        if(configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
            // First group: these plants pay EXP, and may give a bonus drop, only when no placement
            // was recorded at their location.
            if (e.getBlock().getType() == Material.CORNFLOWER || e.getBlock().getType() == Material.BROWN_MUSHROOM || e.getBlock().getType() == Material.RED_MUSHROOM || e.getBlock().getType() == Material.CRIMSON_FUNGUS || e.getBlock().getType() == Material.WARPED_FUNGUS || e.getBlock().getType() == Material.SHORT_GRASS || e.getBlock().getType() == Material.FERN || e.getBlock().getType() == Material.DEAD_BUSH || e.getBlock().getType() == Material.DANDELION || e.getBlock().getType() == Material.POPPY || e.getBlock().getType() == Material.ALLIUM || e.getBlock().getType() == Material.AZURE_BLUET || e.getBlock().getType() == Material.RED_TULIP || e.getBlock().getType() == Material.ORANGE_TULIP || e.getBlock().getType() == Material.WHITE_TULIP || e.getBlock().getType() == Material.PINK_TULIP || e.getBlock().getType() == Material.LILY_OF_THE_VALLEY || e.getBlock().getType() == Material.TORCHFLOWER || e.getBlock().getType() == Material.WITHER_ROSE || e.getBlock().getType() == Material.PINK_PETALS || e.getBlock().getType() == Material.SPORE_BLOSSOM || e.getBlock().getType() == Material.CRIMSON_ROOTS || e.getBlock().getType() == Material.WARPED_ROOTS || e.getBlock().getType() == Material.NETHER_SPROUTS || e.getBlock().getType() == Material.WEEPING_VINES || e.getBlock().getType() == Material.TWISTING_VINES || e.getBlock().getType() == Material.PEONY || e.getBlock().getType() == Material.PITCHER_PLANT || e.getBlock().getType() == Material.BIG_DRIPLEAF || e.getBlock().getType() == Material.SMALL_DRIPLEAF || e.getBlock().getType() == Material.SWEET_BERRY_BUSH) {
                // A plant recorded by onBlockPlace at this type and location gives no EXP and no
                // bonus drop. Otherwise the plant's own configured EXP is paid.
                if (!this.flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    // The EXP is read straight from ConfigFileExp by the material's enum name. For
                    // example, POPPY reads key "POPPY", the same key setExpValues uses.
                    this.flapi.raiseEXP(p, this.configFileExp.getExpValue(b.getType().name()), configManager.getValue(p.getName(), "currentJob"));
                    // FLAPI decides per player and job whether a bonus drop happens. The item
                    // comes from randomItem and is dropped at the broken block's location, in the
                    // player's world.
                    if (this.flapi.playerGetsMoreLoot(p, jobName)) {
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), randomItem(p));
                    }

                }

            } else if (e.getBlock().getType() == Material.VINE || e.getBlock().getType() == Material.SUNFLOWER || e.getBlock().getType() == Material.LILAC || e.getBlock().getType() == Material.ROSE_BUSH || e.getBlock().getType() == Material.OXEYE_DAISY || e.getBlock().getType() == Material.BLUE_ORCHID || e.getBlock().getType() == Material.CHORUS_PLANT || e.getBlock().getType() == Material.CHORUS_FLOWER) {
                // Second group: plants granting their configured EXP without the placed-before
                // check, so placed ones pay back what placing them cost.
                this.flapi.raiseEXP(p, this.configFileExp.getExpValue(b.getType().name()), configManager.getValue(p.getName(), "currentJob"));
            }


        }
    }


    /**
     * Default priority, and cancelled crafts are not filtered out here. For those, getCraftAmount
     * returns 0, so they pay nothing.
     */
    @EventHandler
    public void onBoneMealCreation(CraftItemEvent e){
        // The refresh matters here because expBoneMeal and expFlowerPot are read from the fields.
        setExpValues();
        // The clicker is resolved to an online Player by name. Crafting EXP is only paid to
        // players in the Florist job.
        Player p = Bukkit.getPlayer(e.getWhoClicked().getName());
        if (!configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) return;
        // The branch follows the recipe's result type, so other crafts fall through and pay
        // nothing.
        if(e.getRecipe().getResult().getType() == Material.BONE_MEAL){
            assert p != null;

            // Counts result items, not crafts; the next line converts the count.
            int numberOfCraftedItems = getCraftAmount(e);
            // Integer division rounds down. A normal click gives 3 / 3 = 1 craft, and a
            // shift-click yielding 30 items gives 10. A yield capped by inventory room at 20 gives
            // 6.
            int numberOfCraftings = numberOfCraftedItems / bonemealPerBone;
            this.flapi.raiseEXP(p, expBoneMeal*numberOfCraftings, configManager.getValue(p.getName(), "currentJob"));
        } else if(e.getRecipe().getResult().getType() == Material.FLOWER_POT){
            assert p != null;

            // Each flower pot produced pays expFlowerPot, with no conversion to crafts.
            int numberOfCraftedItems = getCraftAmount(e);
            this.flapi.raiseEXP(p, expFlowerPot*numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
        }
    }



    /**
     * Returns how many result items one click produces. A cancelled event gives 0, a normal click
     * gives one result's amount, and a shift-click gives an estimate bounded by the grid and by
     * free inventory room.
     */
    private int getCraftAmount(CraftItemEvent e){
        if (e.isCancelled()) return 0;

        // The clicker is cast to Player to reach their inventory.
        Player p = (Player)e.getWhoClicked();

        if (e.isShiftClick()) {
            int itemsChecked = 0;
            // Starts at 1, so a grid with no non-empty slot counts as one craft.
            int possibleCreations = 1;
            int amountCanBeMade = 0;

            // Scans the crafting grid, skipping empty or air slots.
            for (ItemStack item : e.getInventory().getMatrix()) {
                if (item == null || item.getType() == Material.AIR)
                    continue;

                // The first non-empty stack seeds the minimum, and each later stack can only lower
                // it. For example, stacks of 10 and 4 give 4.
                if (itemsChecked == 0) {
                    possibleCreations = item.getAmount();
                    itemsChecked++;
                } else {
                    possibleCreations = Math.min(possibleCreations, item.getAmount());
                }
            }

            // Result amount times the number of crafts, e.g. 3 bone meal × 10 crafts = 30.
            int amountOfItems = e.getRecipe().getResult().getAmount() * possibleCreations;
            // The result stack is used below for its max stack size and for similarity checks.
            ItemStack i = e.getRecipe().getResult();
            // Counts free room for the result in the storage slots (armor and off hand slots are
            // never filled by crafting). Each empty slot holds a full stack, and each stack
            // similar to the result holds what is left up to the max stack size. For example, two
            // empty slots and one stack of 60 bone meal give 64 + 64 + 4 = 132.
            for(int s = 0;s < p.getInventory().getStorageContents().length;s++){
                ItemStack test = p.getInventory().getItem(s);
                if(test == null || test.getType() == Material.AIR){
                    amountCanBeMade += i.getMaxStackSize();
                } else{
                    if(test.isSimilar(i)){
                        amountCanBeMade += i.getMaxStackSize()-test.getAmount();
                    }
                }
            }
            // The yield is capped by free room. Wanting 30 with 132 free gives 30, and wanting 200
            // gives 132.
            return Math.min(amountOfItems, amountCanBeMade);
        }

        // A normal click crafts once, so the count is the recipe's result amount, e.g. 3 for bone
        // meal.
        return e.getRecipe().getResult().getAmount();

    }

}
