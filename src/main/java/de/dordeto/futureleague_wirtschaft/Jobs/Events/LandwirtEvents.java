/*
 * Awards job EXP and occasional bonus drops to players whose stored current job matches
 * "Landwirt". Breaking ripe carrots, potatoes, beetroots, cocoa or nether wart earns EXP through
 * FLAPI. So does breaking pumpkin, melon, bamboo or sugar cane that has no placement record.
 * Crafting hoes, shears, buckets, bread or hay blocks earns EXP for each item made. The place
 * handler writes the placement records that the break handler reads, so a block the player set
 * down earns nothing when broken again. Both EXP handlers reload the per-item values from
 * ConfigFileExp first, and the pool of bonus drops grows with the player's stored job level.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.CropState;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Crops;

/**
 * Bukkit listener whose handlers share only the EXP fields and the cached managers; the break and
 * craft handlers overwrite every EXP field from the config before reading any of them.
 */
public class LandwirtEvents implements Listener {
    // -------------------------------------------------------------
    // Initialisieren von Exp LeveL, Exp pro Item und System
    // -------------------------------------------------------------

    // Items beruecksichtigt:
    /* CARROTS,POTATOES,BEETROOTS,NETHER_WART,COCOA,
     * PUMPKIN, MELON, SUGAR_CANE, BAMBOO, IRON_HOE, GOLDEN_HOE,
     * DIAMOND_HOE, NETHERITE_HOE, SHEARS, BUCKET, BREAD,
     * HAY_BLOCK
     * */

    // Level ab denen weitere Items droppen koennen
    private final int firstLevelStep = 1;
    /**
     * randomItem compares these thresholds with >=, so reaching a step unlocks that tier and keeps
     * every lower tier in the pool as well.
     */
    private final int secondLevelStep = 5;
    private final int thirdLevelStep = 8;
    private final int fourthLevelStep = 10;
    private final int fifthLevelStep = 13;

    // EXP pro Objekt
    private int expCarrots = 0;
    /**
     * Each EXP field, like expCarrots above, holds 0 until setExpValues copies the configured
     * value in, which happens at the start of each break and craft event.
     */
    private int expPotatoes = 0;
    private int expNetherWart = 0;
    private int expBeetroots = 0;
    private int expCocoa = 0;
    private int expPumpkin = 0;
    private int expMelon = 0;
    private int expSugarCane = 0;
    private int expBamboo = 0;
    private int expIronHoe = 0;
    private int expGoldenHoe = 0;
    private int expDiamondHoe = 0;
    private int expNetheriteHoe = 0;
    private int expShears = 0;
    private int expBucket = 0;
    private int expBread = 0;
    private int expHayBlock = 0;

    // -------------------------------------------------------------

    // -------------------------------------------------------------
    // Klassen manager variablen
    // -------------------------------------------------------------

    private final ConfigManager configManager;
    private FutureLeagueWirtschaft plugin;
    private final FLAPI flapi;
    private final ConfigFileExp configFileExp;

    // -------------------------------------------------------------

    // -------------------------------------------------------------
    // Name des Jobs
    // -------------------------------------------------------------

    private String jobName = "Landwirt";

    // -------------------------------------------------------------

    public LandwirtEvents(FutureLeagueWirtschaft wirtschaftsPlugin){
        // Variable deklarationen
        this.plugin = wirtschaftsPlugin;
        // The constructor only caches the plugin's managers and reads no config, so the EXP fields
        // are still 0 when it returns.
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    /**
     * Reads one value per config key into the matching field, so the fields hold whatever
     * ConfigFileExp returns at the moment an event starts rather than a value fixed at
     * construction.
     */
    private void setExpValues(){
        this.expCarrots = this.configFileExp.getExpValue("CARROTS");
        this.expPotatoes = this.configFileExp.getExpValue("POTATOES");
        this.expBeetroots = this.configFileExp.getExpValue("BEETROOTS");
        this.expCocoa = this.configFileExp.getExpValue("COCOA");
        this.expNetherWart = this.configFileExp.getExpValue("NETHER_WART");
        this.expPumpkin = this.configFileExp.getExpValue("PUMPKIN");
        this.expMelon = this.configFileExp.getExpValue("MELON");
        this.expBamboo = this.configFileExp.getExpValue("BAMBOO");
        this.expSugarCane = this.configFileExp.getExpValue("SUGAR_CANE");
        this.expIronHoe = this.configFileExp.getExpValue("IRON_HOE");
        this.expGoldenHoe = this.configFileExp.getExpValue("GOLDEN_HOE");
        this.expDiamondHoe = this.configFileExp.getExpValue("DIAMOND_HOE");
        this.expNetheriteHoe = this.configFileExp.getExpValue("NETHERITE_HOE");
        this.expShears = this.configFileExp.getExpValue("SHEARS");
        this.expBucket = this.configFileExp.getExpValue("BUCKET");
        this.expBread = this.configFileExp.getExpValue("BREAD");
        this.expHayBlock = this.configFileExp.getExpValue("HAY_BLOCK");
    }

    /**
     * Returns how many result items one craft click produces: 0 for a cancelled event, the
     * recipe's result amount for a plain click, and for a shift click the smaller of what the
     * ingredients allow and what fits in the player's storage slots. onCraftItem multiplies this
     * count by the per-item EXP.
     */
    private int getCraftAmount(CraftItemEvent e)
    {
        if (!e.isCancelled())
        {
            // getWhoClicked is cast to Player because the space count below needs the player's
            // inventory.
            Player p = (Player) e.getWhoClicked();

            if (e.isShiftClick())
            {
                // itemsChecked only records whether the first non-empty grid slot has been seen,
                // so that slot's amount seeds the minimum instead of the starting value of 1.
                int itemsChecked = 0;
                int possibleCreations = 1;
                int amountCanBeMade = 0;

                // A shift click repeats the recipe until one ingredient stack runs out, so the
                // smallest amount among the non-empty grid slots is the number of crafts; if every
                // slot is empty it stays at 1.
                for (ItemStack item : e.getInventory().getMatrix())
                {
                    if (item != null && item.getType() != Material.AIR)
                    {
                        if (itemsChecked == 0)
                        {
                            possibleCreations = item.getAmount();
                            itemsChecked++;
                        }
                        else
                        {
                            possibleCreations = Math.min(possibleCreations, item.getAmount());
                        }
                    }
                }

                // Example: bread yields 1 per craft, so with wheat stacks of 12, 9 and 20 in the
                // grid the minimum is 9 and amountOfItems is 9.
                int amountOfItems = e.getRecipe().getResult().getAmount() * possibleCreations;

                ItemStack i = e.getRecipe().getResult();

                // Counts how many result items still fit in the storage slots (crafting never fills
                // armor or off hand slots). Each empty slot holds a full stack, and each matching
                // stack holds what it lacks to be full.
                for (int s = 0; s < p.getInventory().getStorageContents().length; s++)
                {
                    ItemStack test = p.getInventory().getItem(s);
                    if (test == null || test.getType() == Material.AIR)
                    {
                        // An empty slot counts as room for one full stack of the result, for
                        // example 64 for bread or 1 for a hoe.
                        amountCanBeMade += i.getMaxStackSize();
                    }
                    else if(test.isSimilar(i))
                    {
                        amountCanBeMade += i.getMaxStackSize() - test.getAmount();
                    }
                }

                // Example: 9 bread are possible, but with no empty slot and a single bread stack
                // of 60 there is room for 4, so 4 is returned.
                return Math.min(amountOfItems, amountCanBeMade);
            }

            // A plain click crafts once, so the count is the recipe's own result amount regardless
            // of the stack sizes in the grid.
            return e.getRecipe().getResult().getAmount();
        }

        return 0;
    }

    /**
     * Builds a pool of bonus items from the player's stored level for this job, read with a
     * default of 0, and returns one entry chosen uniformly at random.
     */
    private ItemStack randomItem(Player p){
        // Liste definieren
        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

        // Je nach Level weitere Items hinzufuegen
        int lvl = this.configManager.getValue(p.getName(), "job_" + this.jobName+"_Level", 0);
        // The tiers add up: at level 8 the pool holds 6 + 3 + 2 = 11 items, each drawn with chance
        // 1/11, and from level 13 it holds all 15.
        if (lvl >= this.firstLevelStep) {
            items.add(new ItemStack(Material.BONE_MEAL));
            items.add(new ItemStack(Material.WHEAT));
            items.add(new ItemStack(Material.WHEAT_SEEDS));
            items.add(new ItemStack(Material.CARROT));
            items.add(new ItemStack(Material.POISONOUS_POTATO));
            items.add(new ItemStack(Material.POTATO));
        }
        if (lvl >= this.secondLevelStep) {
            items.add(new ItemStack(Material.GOLD_NUGGET));
            items.add(new ItemStack(Material.BONE));
            items.add(new ItemStack(Material.DIRT));
        }
        if (lvl >= this.thirdLevelStep) {
            items.add(new ItemStack(Material.IRON_NUGGET));
            items.add(new ItemStack(Material.GOLDEN_CARROT));
        }
        if (lvl >= this.fourthLevelStep) {
            items.add(new ItemStack(Material.GLISTERING_MELON_SLICE));
            items.add(new ItemStack(Material.BEETROOT));
        }
        if (lvl >= this.fifthLevelStep) {
            items.add(new ItemStack(Material.NETHER_WART));
            items.add(new ItemStack(Material.SOUL_SAND));
        }

        // ein zufaelliges Item aus der Liste waehlen
        int randNumber = (int)(Math.random() * items.size());

        return items.get(randNumber);
    }

    /**
     * Judges ripeness in two ways. Cocoa and nether wart are read through their Ageable block data
     * and are ripe only at maximum age. Every other block is read through the Crops material data
     * from getState().getData() and is ripe only in the RIPE state.
     */
    private boolean cropIsRipe(BlockBreakEvent e){
        Block b = e.getBlock();

        if (b.getType() == Material.COCOA || b.getType() == Material.NETHER_WART) {
            // Kakao und Netherwarzen
            if (b.getBlockData() instanceof Ageable) {
                Ageable age = (Ageable) b.getBlockData();
                // Comparing with getMaximumAge rather than a fixed number uses each crop's own
                // final growth stage.
                if (age.getAge() == age.getMaximumAge()) {
                    return true;
                }
            }
        } else {
            // Alle uebrigen Crops
            Crops crops = (Crops) b.getState().getData();
            if (crops.getState().equals(CropState.RIPE)) {
                return true;
            }
        }
        return false;
    }

    // Event fuer break von mc objekten des landwirts
    // MONITOR and ignoreCancelled: a break that another listener cancels, e.g. in a protected
    // region, leaves the crop and gives neither EXP nor loot.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e){

        // Werte vom config file abrufen
        this.setExpValues();

        // Spieler der das Event ausfuehrt
        Player p = e.getPlayer();

        // check ob der Spieler den Job ausuebt, wenn ja, gucken welche art von Block es ist der gebrochen wird
        if (this.configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(this.jobName)) {

            // The job check above reads by player name and ignores case; each branch passes that
            // same stored job string to raiseEXP, and at most one branch matches the block type.
            Block b = e.getBlock();

            // Field crops give EXP and a loot roll only when cropIsRipe holds, so breaking an
            // unripe carrot gives nothing.
            if (b.getType() == Material.CARROTS) {
                if (cropIsRipe(e)) {
                    // After the EXP, playerGetsMoreLoot is asked once per ripe harvest; when it
                    // returns true, one item from randomItem drops naturally at the broken block's
                    // location.
                    this.flapi.raiseEXP(p, this.expCarrots, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.POTATOES) {
                if (cropIsRipe(e)) {
                    this.flapi.raiseEXP(p, this.expPotatoes, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.BEETROOTS) {
                if (cropIsRipe(e)) {
                    this.flapi.raiseEXP(p, this.expBeetroots, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.COCOA) {
                if (cropIsRipe(e)) {
                    this.flapi.raiseEXP(p, this.expCocoa, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.NETHER_WART) {
                if (cropIsRipe(e)) {
                    this.flapi.raiseEXP(p, this.expNetherWart, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.PUMPKIN) {
                // Pumpkin, melon, bamboo and sugar cane have no age check; EXP is given only when
                // FLAPI has no placement record for this material and location, so placing and
                // breaking the same pumpkin earns nothing.
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    this.flapi.raiseEXP(p, this.expPumpkin, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.MELON) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    this.flapi.raiseEXP(p, this.expMelon, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            } else if (b.getType() == Material.BAMBOO) {
                // Bamboo gives EXP only; unlike the other branches, this one has no bonus-loot
                // roll.
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    this.flapi.raiseEXP(p, this.expBamboo, this.configManager.getValue(p.getName(), "currentJob"));
                }
            } else if (b.getType() == Material.SUGAR_CANE) {
                if (!flapi.wasPlacedBefore(b.getType(), b.getLocation())) {
                    this.flapi.raiseEXP(p, this.expSugarCane, this.configManager.getValue(p.getName(), "currentJob"));

                    // Chance auf zusaetzlichen Loot
                    if (flapi.playerGetsMoreLoot(p, this.jobName))
                        e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), this.randomItem(p));
                }
            }
        }
    }

    // MONITOR and ignoreCancelled: only placements that really happen are recorded.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlaceEvent(final BlockPlaceEvent e){
        Block b = e.getBlock();
        // Besides melon, pumpkin, sugar cane and bamboo, any material whose name ends in "_ORE"
        // and any block in the FLOWERS tag is also recorded.
        if(b.getType() == Material.MELON || b.getType() == Material.PUMPKIN || b.getType() == Material.SUGAR_CANE || b.getType() == Material.BAMBOO || b.getType().name().endsWith("_ORE") || Tag.FLOWERS.isTagged(b.getType())){
            // Records are keyed by material and location; onBlockBreak queries them through
            // wasPlacedBefore for pumpkin, melon, bamboo and sugar cane.
            flapi.savePlacement(b.getType(), b.getLocation());
        }
    }

    // Event fuer craft von Items des landwirts
    @EventHandler
    public void onCraftItem(CraftItemEvent e){

        // Werte vom config file abrufen
        this.setExpValues();

        // Spieler nach seinem Namen abrufen
        Player p = Bukkit.getPlayer(e.getWhoClicked().getName());
        // Nur, wenn Spieler den richtigen Job hat
        if (!this.configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(this.jobName)) return;

        // Pruefen welches Item gecraftet wird
        if(e.getRecipe().getResult().getType() == Material.IRON_HOE){
            // Each branch multiplies the per-item EXP by getCraftAmount. Example: with expIronHoe
            // set to 5 and a shift click that makes 4 hoes, raiseEXP receives 20.
            assert p != null;
            // This handler does not set ignoreCancelled, so a cancelled craft still arrives here;
            // getCraftAmount then returns 0 and raiseEXP is called with 0 EXP.
            int numberOfCraftedItems = this.getCraftAmount(e);
            this.flapi.raiseEXP(p, expIronHoe * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        }
        else if (e.getRecipe().getResult().getType() == Material.GOLDEN_HOE){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            this.flapi.raiseEXP(p, expGoldenHoe * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        } else if (e.getRecipe().getResult().getType() == Material.DIAMOND_HOE){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            this.flapi.raiseEXP(p, expDiamondHoe * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        } else if (e.getRecipe().getResult().getType() == Material.NETHERITE_HOE){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            this.flapi.raiseEXP(p, expNetheriteHoe * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        } else if (e.getRecipe().getResult().getType() == Material.SHEARS){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            this.flapi.raiseEXP(p, expShears * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        } else if (e.getRecipe().getResult().getType() == Material.BUCKET){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            this.flapi.raiseEXP(p, expBucket * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        } else if (e.getRecipe().getResult().getType() == Material.BREAD){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            // Bread EXP scales with the loaves made; a plain click on the recipe yields 1, so one
            // click adds expBread once.
            this.flapi.raiseEXP(p, expBread * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        } else if (e.getRecipe().getResult().getType() == Material.HAY_BLOCK){
            assert p != null;
            int numberOfCraftedItems = this.getCraftAmount(e);
            // EXP counts hay blocks produced, not the wheat consumed, so a shift click that makes
            // 18 blocks gives 18 times expHayBlock when there is room for them.
            this.flapi.raiseEXP(p, expHayBlock * numberOfCraftedItems, this.configManager.getValue(p.getName(), "currentJob"));
        }
    }
}
