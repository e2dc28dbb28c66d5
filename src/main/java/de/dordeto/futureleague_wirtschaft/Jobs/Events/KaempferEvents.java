/*
 * Rewards players whose stored current job matches "Kämpfer", ignoring case, with job experience
 * for killing mobs and for crafting golden apples, swords and iron, golden, diamond or netherite
 * armor. Both event handlers refresh the per-type experience fields from configFileExp through
 * setEXPValues before they read them. A kill is recognized when a player's direct hit deals at
 * least the mob's remaining health. The entity type then picks the reward, and kills of types not
 * flagged friendly may also drop a random item from randomItem. Craft rewards multiply the
 * per-item value by the count from getCraftAmount, which accounts for shift-click crafting.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Holds one experience field per rewarded mob or crafted item. Both handlers share these fields
 * and overwrite them from the config through setEXPValues before reading them, so the initial 0
 * values never become a reward.
 */
public class KaempferEvents implements Listener {
    /**
     * Compared with equalsIgnoreCase against the stored "currentJob" value in both handlers, and
     * passed as is to playerGetsMoreLoot.
     */
    private final String jobName = "Kämpfer";
    /**
     * Level thresholds for randomItem. Each tier whose step is at most the player's level is added
     * to the pool. Example: level 7 reaches steps 1, 3 and 6, giving 3 + 4 + 2 = 9 entries, and
     * level 8 adds the fourth tier for 12.
     */
    private final int firstLevelStep = 1;
    private final int secondLevelStep = 3;
    private final int thirdLevelStep = 6;
    private final int fourthLevelStep = 8;
    private final int fifthLevelStep = 11;
    private final int sixthLevelStep = 15;
    /**
     * Mob kill rewards, one for each EntityType matched in onPlayerKill. Each is filled from the
     * config key named after its type before it is read.
     */
    private int expAllay = 0;
    private int expArmadillo = 0;
    private int expAxolotl = 0;
    private int expBat = 0;
    private int expBee = 0;
    private int expBlaze = 0;
    private int expBogged = 0;
    private int expBreeze = 0;
    private int expCamel = 0;
    private int expCat = 0;
    private int expCaveSpider = 0;
    private int expChicken = 0;
    private int expCod = 0;
    private int expCow = 0;
    private int expCreeper = 0;
    private int expDolphin = 0;
    private int expDonkey = 0;
    private int expDrowned = 0;
    private int expElderGuardian = 0;
    private int expEnderman = 0;
    private int expEndermite = 0;
    private int expEvoker = 0;
    private int expFox = 0;
    private int expFrog = 0;
    private int expGhast = 0;
    private int expGlowSquid = 0;
    private int expGoat = 0;
    private int expGuardian = 0;
    private int expHoglin = 0;
    private int expHorse = 0;
    private int expHusk = 0;
    private int expIronGolem = 0;
    private int expLlama = 0;
    private int expMagmaCube = 0;
    private int expMooshroom = 0;
    private int expMule = 0;
    private int expOcelot = 0;
    private int expPanda = 0;
    private int expParrot = 0;
    private int expPhantom = 0;
    private int expPig = 0;
    private int expPiglin = 0;
    private int expPiglinBrute = 0;
    private int expPillager = 0;
    private int expPolarBear = 0;
    private int expPufferfish = 0;
    private int expRabbit = 0;
    private int expRavager = 0;
    private int expSalmon = 0;
    private int expSheep = 0;
    private int expShulker = 0;
    private int expSilverfish = 0;
    private int expSkeleton = 0;
    private int expSkeletonHorse = 0;
    private int expSlime = 0;
    private int expSniffer = 0;
    private int expSnowGolem = 0;
    private int expSpider = 0;
    private int expSquid = 0;
    private int expStray = 0;
    private int expStrider = 0;
    private int expTadpole = 0;
    private int expTraderLlama = 0;
    private int expTropicalFish = 0;
    private int expTurtle = 0;
    private int expVex = 0;
    private int expVillager = 0;
    private int expVindicator = 0;
    private int expWanderingTrader = 0;
    private int expWarden = 0;
    private int expWitch = 0;
    private int expWitherSkeleton = 0;
    private int expWolf = 0;
    private int expZoglin = 0;
    private int expZombie = 0;
    private int expZombieHorse = 0;
    private int expZombieVillager = 0;
    private int expZombifiedPiglin = 0;
    /**
     * Per-item craft rewards used by onItemCraft, where each value is multiplied by the number of
     * items the craft produces.
     */
    private int expGoldenApple = 0;
    private int expEnchantedGoldenApple = 0;
    private int expStoneSword = 0;
    private int expIronSword = 0;
    private int expGoldenSword = 0;
    private int expDiamondSword = 0;
    private int expNetheriteSword = 0;
    private int expIronBoots = 0;
    private int expGoldenBoots = 0;
    private int expDiamondBoots = 0;
    private int expNetheriteBoots = 0;
    private int expIronLeggings = 0;
    private int expGoldenLeggings = 0;
    private int expDiamondLeggings = 0;
    private int expNetheriteLeggings = 0;
    private int expIronChestplate = 0;
    private int expGoldenChestplate = 0;
    private int expDiamondChestplate = 0;
    private int expNetheriteChestplate = 0;
    private int expIronHelmet = 0;
    private int expGoldenHelmet = 0;
    private int expDiamondHelmet = 0;
    private int expNetheriteHelmet = 0;
    /**
     * Per-player storage, keyed by player name, from which the current job and the job level are
     * read.
     */
    private final ConfigManager configManager;
    /**
     * Applies experience through raiseEXP and decides on extra loot through playerGetsMoreLoot.
     */
    private final FLAPI flapi;
    private FutureLeagueWirtschaft plugin;
    /**
     * Source of the per-type experience values read by setEXPValues.
     */
    private ConfigFileExp configFileExp;

    /**
     * Takes the config managers and the API from the plugin once. Whatever the plugin's getters
     * return at this point is kept for the listener's whole lifetime, so those objects must
     * already exist when the listener is built.
     */
    public KaempferEvents(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    /**
     * Copies every experience value from configFileExp into its field under a fixed string key. A
     * key must match the config entry exactly as written here, so renaming one needs the same
     * change in the config. Because each handler calls this first, every event uses whatever
     * configFileExp returns at that moment.
     */
    private void setEXPValues() {
        expAllay = configFileExp.getExpValue("ALLAY");
        expArmadillo = configFileExp.getExpValue("ARMADILLO");
        expAxolotl = configFileExp.getExpValue("AXOLOTL");
        expBat = configFileExp.getExpValue("BAT");
        expBee = configFileExp.getExpValue("BEE");
        expBlaze = configFileExp.getExpValue("BLAZE");
        expBogged = configFileExp.getExpValue("BOGGED");
        expBreeze = configFileExp.getExpValue("BREEZE");
        expCamel = configFileExp.getExpValue("CAMEL");
        expCat = configFileExp.getExpValue("CAT");
        expCaveSpider = configFileExp.getExpValue("CAVESPIDER");
        expChicken = configFileExp.getExpValue("CHICKEN");
        expCod = configFileExp.getExpValue("COD");
        expCow = configFileExp.getExpValue("COW");
        expCreeper = configFileExp.getExpValue("CREEPER");
        expDolphin = configFileExp.getExpValue("DOLPHIN");
        expDonkey = configFileExp.getExpValue("DONKEY");
        expDrowned = configFileExp.getExpValue("DROWNED");
        expElderGuardian = configFileExp.getExpValue("ELDER_GUARDIAN");
        expEnderman = configFileExp.getExpValue("ENDERMAN");
        expEndermite = configFileExp.getExpValue("ENDERMITE");
        expEvoker = configFileExp.getExpValue("EVOKER");
        expFox = configFileExp.getExpValue("FOX");
        expFrog = configFileExp.getExpValue("FROG");
        expGhast = configFileExp.getExpValue("GHAST");
        expGlowSquid = configFileExp.getExpValue("GLOW_SQUID");
        expGoat = configFileExp.getExpValue("GOAT");
        expGuardian = configFileExp.getExpValue("GUARDIAN");
        expHoglin = configFileExp.getExpValue("HOGLIN");
        expHorse = configFileExp.getExpValue("HORSE");
        expHusk = configFileExp.getExpValue("HUSK");
        expIronGolem = configFileExp.getExpValue("IRON_GOLEM");
        expLlama = configFileExp.getExpValue("LLAMA");
        expMagmaCube = configFileExp.getExpValue("MAGMA_CUBE");
        expMooshroom = configFileExp.getExpValue("MOOSHROOM");
        expMule = configFileExp.getExpValue("MULE");
        expOcelot = configFileExp.getExpValue("OCELOT");
        expPanda = configFileExp.getExpValue("PANDA");
        expParrot = configFileExp.getExpValue("PARROT");
        expPhantom = configFileExp.getExpValue("PHANTOM");
        expPig = configFileExp.getExpValue("PIG");
        expPiglin = configFileExp.getExpValue("PIGLIN");
        expPiglinBrute = configFileExp.getExpValue("PIGLIN_BRUTE");
        expPillager = configFileExp.getExpValue("PILLAGER");
        expPolarBear = configFileExp.getExpValue("POLAR_BEAR");
        expPufferfish = configFileExp.getExpValue("PUFFERFISH");
        expRabbit = configFileExp.getExpValue("RABBIT");
        expRavager = configFileExp.getExpValue("RAVAGER");
        expSalmon = configFileExp.getExpValue("SALMON");
        expSheep = configFileExp.getExpValue("SHEEP");
        expShulker = configFileExp.getExpValue("SHULKER");
        expSilverfish = configFileExp.getExpValue("SILVERFISH");
        expSkeleton = configFileExp.getExpValue("SKELETON");
        expSkeletonHorse = configFileExp.getExpValue("SKELETON_HORSE");
        expSlime = configFileExp.getExpValue("SLIME");
        expSniffer = configFileExp.getExpValue("SNIFFER");
        expSnowGolem = configFileExp.getExpValue("SNOW_GOLEM");
        expSpider = configFileExp.getExpValue("SPIDER");
        expSquid = configFileExp.getExpValue("SQUID");
        expStray = configFileExp.getExpValue("STRAY");
        expStrider = configFileExp.getExpValue("STRIDER");
        expTadpole = configFileExp.getExpValue("TADPOLE");
        expTraderLlama = configFileExp.getExpValue("TRADER_LLAMA");
        expTropicalFish = configFileExp.getExpValue("TROPICAL_FISH");
        expTurtle = configFileExp.getExpValue("TURTLE");
        expVex = configFileExp.getExpValue("VEX");
        expVillager = configFileExp.getExpValue("VILLAGER");
        expVindicator = configFileExp.getExpValue("VINDICATOR");
        expWanderingTrader = configFileExp.getExpValue("WANDERING_TRADER");
        expWarden = configFileExp.getExpValue("WARDEN");
        expWitch = configFileExp.getExpValue("WITCH");
        expWitherSkeleton = configFileExp.getExpValue("WITHER_SKELETON");
        expWolf = configFileExp.getExpValue("WOLF");
        expZoglin = configFileExp.getExpValue("ZOGLIN");
        expZombie = configFileExp.getExpValue("ZOMBIE");
        expZombieHorse = configFileExp.getExpValue("ZOMBIE_HORSE");
        expZombieVillager = configFileExp.getExpValue("ZOMBIE_VILLAGER");
        expZombifiedPiglin = configFileExp.getExpValue("ZOMBIFIED_PIGLIN");
        // Craft keys follow the Material names of the results that onItemCraft checks.
        expEnchantedGoldenApple = configFileExp.getExpValue("ENCHANTED_GOLDEN_APPLE");
        expGoldenApple = configFileExp.getExpValue("GOLDEN_APPLE");
        expStoneSword = configFileExp.getExpValue("STONE_SWORD");
        expIronSword = configFileExp.getExpValue("IRON_SWORD");
        expGoldenSword = configFileExp.getExpValue("GOLDEN_SWORD");
        expDiamondSword = configFileExp.getExpValue("DIAMOND_SWORD");
        expNetheriteSword = configFileExp.getExpValue("NETHERITE_SWORD");
        expIronBoots = configFileExp.getExpValue("IRON_BOOTS");
        expGoldenBoots = configFileExp.getExpValue("GOLDEN_BOOTS");
        expDiamondBoots = configFileExp.getExpValue("DIAMOND_BOOTS");
        expNetheriteBoots = configFileExp.getExpValue("NETHERITE_BOOTS");
        expIronLeggings = configFileExp.getExpValue("IRON_LEGGINGS");
        expGoldenLeggings = configFileExp.getExpValue("GOLDEN_LEGGINGS");
        expDiamondLeggings = configFileExp.getExpValue("DIAMOND_LEGGINGS");
        expNetheriteLeggings = configFileExp.getExpValue("NETHERITE_LEGGINGS");
        expIronChestplate = configFileExp.getExpValue("IRON_CHESTPLATE");
        expGoldenChestplate = configFileExp.getExpValue("GOLDEN_CHESTPLATE");
        expDiamondChestplate = configFileExp.getExpValue("DIAMOND_CHESTPLATE");
        expNetheriteChestplate = configFileExp.getExpValue("NETHERITE_CHESTPLATE");
        expIronHelmet = configFileExp.getExpValue("IRON_HELMET");
        expGoldenHelmet = configFileExp.getExpValue("GOLDEN_HELMET");
        expDiamondHelmet = configFileExp.getExpValue("DIAMOND_HELMET");
        expNetheriteHelmet = configFileExp.getExpValue("NETHERITE_HELMET");
    }

    // Number of items actually produced by this craft, limited by shift-click ingredients and free inventory space
    private int getCraftAmount(CraftItemEvent e) {
        // onItemCraft also receives crafts that are already cancelled when it runs. Such a craft
        // produces nothing, so it counts as 0 items and earns no experience.
        if (e.isCancelled()) return 0;
        // getWhoClicked returns a HumanEntity, and the cast relies on the clicker being a Player.
        Player p = (Player) e.getWhoClicked();
        // A shift-click crafts repeatedly until either the ingredients or the inventory room run
        // out, so both limits are worked out. A plain click crafts the recipe once.
        if (e.isShiftClick()) {
            int itemsChecked = 0;
            // Starts at 1 and is replaced by the amount in the first filled slot, so an all-empty
            // matrix still counts as one craft.
            int possibleCreations = 1;
            int amountCanBeMade = 0;
            // Each craft takes one item from every filled grid slot, so the smallest stack bounds
            // the number of crafts. Example: eight slots of 20 gold ingots and one slot of 3
            // apples allow min(20, 3) = 3 crafts.
            for (ItemStack item : e.getInventory().getMatrix()) {
                if (item != null && item.getType() != Material.AIR) {
                    // itemsChecked only tells the first filled slot apart from the rest, and it
                    // stays at 1 afterwards.
                    if (itemsChecked == 0) {
                        possibleCreations = item.getAmount();
                        ++itemsChecked;
                    } else {
                        possibleCreations = Math.min(possibleCreations, item.getAmount());
                    }
                }
            }

            // Total output if ingredients were the only limit: the result amount per craft times
            // the number of crafts, for example 1 × 3 = 3.
            int amountOfItems = e.getRecipe().getResult().getAmount() * possibleCreations;

            // The recipe result supplies the max stack size and the item that isSimilar compares
            // against in the space count below.
            ItemStack i = e.getRecipe().getResult();

            // Space is counted slot by slot, in the storage slots only (crafting never fills armor
            // or off hand slots). Each empty slot adds a full max stack. Each slot with a stack
            // similar to the result adds its remaining room, and all other slots add nothing.
            // Example: golden apples stack to 64, so a slot holding 60 adds 4. Swords and armor
            // stack to 1, so only empty slots count for them.
            for (int s = 0; s < p.getInventory().getStorageContents().length; s++) {
                // getItem(s) reads the same slot that index s of the storage contents array refers
                // to.
                ItemStack test = p.getInventory().getItem(s);
                if (test == null || test.getType() == Material.AIR) {
                    amountCanBeMade += i.getMaxStackSize();
                } else if (test.isSimilar(i)) {
                    amountCanBeMade += i.getMaxStackSize() - test.getAmount();
                }
            }

            // The result is the smaller of the two limits. Example: ingredients for 5 diamond
            // swords but only 2 empty slots give min(5, 2) = 2, since swords stack to 1.
            return Math.min(amountOfItems, amountCanBeMade);
        } else {
            // A single click yields one recipe output, counted as the amount of the result stack.
            return e.getRecipe().getResult().getAmount();
        }
    }

    /**
     * Builds a pool of single items unlocked by the player's job level and returns one entry at
     * random. The tiers add up, so a higher level keeps all lower entries. The pool has entries
     * only from firstLevelStep on, and with an empty pool items.get throws
     * IndexOutOfBoundsException.
     */
    private ItemStack randomItem(Player p) {
        ArrayList<ItemStack> items = new ArrayList<>();
        // The level is read by player name under the key "job_Kämpfer_Level", so it depends on the
        // stored level and not on jobName.
        int lvl = configManager.getValue(p.getName(), "job_Kämpfer_Level", 0);
        if (lvl >= firstLevelStep) {
            items.add(new ItemStack(Material.ROTTEN_FLESH));
            items.add(new ItemStack(Material.COOKED_BEEF));
            items.add(new ItemStack(Material.COOKED_CHICKEN));
        }
        if (lvl >= secondLevelStep) {
            items.add(new ItemStack(Material.BONE));
            items.add(new ItemStack(Material.ARROW));
            items.add(new ItemStack(Material.GUNPOWDER));
            items.add(new ItemStack(Material.SPIDER_EYE));
        }
        if (lvl >= thirdLevelStep) {
            items.add(new ItemStack(Material.SPECTRAL_ARROW));
            items.add(new ItemStack(Material.TNT));
        }
        if (lvl >= fourthLevelStep) {
            items.add(new ItemStack(Material.MAGMA_CREAM));
            items.add(new ItemStack(Material.GOLDEN_CARROT));
            items.add(new ItemStack(Material.CHAINMAIL_BOOTS));
        }
        if (lvl >= fifthLevelStep) {
            items.add(new ItemStack(Material.CHAINMAIL_HELMET));
            items.add(new ItemStack(Material.CHAINMAIL_LEGGINGS));
        }
        // The top tier mostly repeats earlier entries, which raises their odds. At level 15 or
        // above the pool holds 3 + 4 + 2 + 3 + 2 + 16 = 30 entries, five of them rotten flesh.
        // Rotten flesh therefore comes out with a chance of 5/30 = 1/6, and the wither skeleton
        // skull with 1/30.
        if (lvl >= sixthLevelStep) {
            items.add(new ItemStack(Material.ROTTEN_FLESH));
            items.add(new ItemStack(Material.ROTTEN_FLESH));
            items.add(new ItemStack(Material.ROTTEN_FLESH));
            items.add(new ItemStack(Material.ROTTEN_FLESH));
            items.add(new ItemStack(Material.COOKED_BEEF));
            items.add(new ItemStack(Material.COOKED_CHICKEN));
            items.add(new ItemStack(Material.BONE));
            items.add(new ItemStack(Material.ARROW));
            items.add(new ItemStack(Material.GUNPOWDER));
            items.add(new ItemStack(Material.SPIDER_EYE));
            items.add(new ItemStack(Material.BONE));
            items.add(new ItemStack(Material.ARROW));
            items.add(new ItemStack(Material.GUNPOWDER));
            items.add(new ItemStack(Material.SPIDER_EYE));
            items.add(new ItemStack(Material.CHAINMAIL_CHESTPLATE));
            items.add(new ItemStack(Material.WITHER_SKELETON_SKULL));
        }
        // Math.random() lies in [0, 1), so the product truncated to int is an index from 0 to size
        // - 1, and each index is equally likely. Example: with 9 entries a draw of 0.5 gives 4.5,
        // which truncates to index 4.
        int randNumber = (int) (Math.random() * items.size());
        return items.get(randNumber);
    }

    /**
     * Runs for every hit one entity deals to another, lethal or not, and reloads all experience
     * values before it even looks at the damager. Only direct player hits count. For an arrow or
     * another projectile the damager is the projectile, not the player, so such kills earn nothing
     * here.
     */
    @EventHandler
    public void onPlayerKill(EntityDamageByEntityEvent e) {
        setEXPValues();
        Entity damager = e.getDamager();
        Entity victim = e.getEntity();
        // Set by the branches for passive types. Its only effect is to decide whether the loot
        // roll at the end runs.
        boolean friendlyMob = false;


        // The job name is matched case-insensitively. The stored value, not jobName, is then
        // passed on to raiseEXP in every branch below.
        if (damager instanceof Player p && configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {

            // Player is itself a LivingEntity, so player victims are caught here first and never
            // reach the mob rewards below.
            if (victim instanceof Player) {
                if (e.getFinalDamage() > ((Player) victim).getHealth()) {
                    int i = 1;
                }
            } else if (victim instanceof LivingEntity) {
                // A hit counts as a kill when its final damage reaches the victim's current
                // health, as a mob dies at 0 health. Every non-lethal hit passes through this
                // handler without effect.
                if (e.getFinalDamage() >= ((LivingEntity) victim).getHealth()) {
                    // The type checks run top to bottom, and at most one branch applies. Types not
                    // listed, such as WITHER or ILLUSIONER, earn no experience but leave
                    // friendlyMob false, so their kills still reach the loot roll.
                    if (victim.getType().equals(EntityType.ALLAY)) {
                        flapi.raiseEXP(p, expAllay, configManager.getValue(p.getName(), "currentJob"));
                        // This branch and the other passive ones set friendlyMob so the kill is
                        // kept out of the loot roll. The experience is still granted.
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.ARMADILLO)) {
                        flapi.raiseEXP(p, expArmadillo, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.AXOLOTL)) {
                        flapi.raiseEXP(p, expAxolotl, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.BAT)) {
                        flapi.raiseEXP(p, expBat, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.BEE)) {
                        flapi.raiseEXP(p, expBee, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.BLAZE)) {
                        // Branches that do not set friendlyMob, like this one, leave the kill
                        // eligible for a loot drop.
                        flapi.raiseEXP(p, expBlaze, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.BOGGED)) {
                        flapi.raiseEXP(p, expBogged, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.BREEZE)) {
                        flapi.raiseEXP(p, expBreeze, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.CAMEL)) {
                        flapi.raiseEXP(p, expCamel, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.CAT)) {
                        flapi.raiseEXP(p, expCat, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.CAVE_SPIDER)) {
                        flapi.raiseEXP(p, expCaveSpider, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.CHICKEN)) {
                        flapi.raiseEXP(p, expChicken, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.COD)) {
                        flapi.raiseEXP(p, expCod, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.COW)) {
                        flapi.raiseEXP(p, expCow, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.CREEPER)) {
                        flapi.raiseEXP(p, expCreeper, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.DOLPHIN)) {
                        flapi.raiseEXP(p, expDolphin, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.DONKEY)) {
                        flapi.raiseEXP(p, expDonkey, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.DROWNED)) {
                        flapi.raiseEXP(p, expDrowned, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ELDER_GUARDIAN)) {
                        flapi.raiseEXP(p, expElderGuardian, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ENDERMAN)) {
                        flapi.raiseEXP(p, expEnderman, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ENDERMITE)) {
                        flapi.raiseEXP(p, expEndermite, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.EVOKER)) {
                        flapi.raiseEXP(p, expEvoker, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.FOX)) {
                        flapi.raiseEXP(p, expFox, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.FROG)) {
                        flapi.raiseEXP(p, expFrog, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.GHAST)) {
                        flapi.raiseEXP(p, expGhast, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.GLOW_SQUID)) {
                        flapi.raiseEXP(p, expGlowSquid, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.GOAT)) {
                        flapi.raiseEXP(p, expGoat, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.GUARDIAN)) {
                        flapi.raiseEXP(p, expGuardian, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.HOGLIN)) {
                        flapi.raiseEXP(p, expHoglin, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.HORSE)) {
                        flapi.raiseEXP(p, expHorse, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.HUSK)) {
                        flapi.raiseEXP(p, expHusk, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.IRON_GOLEM)) {
                        // Iron golems are flagged friendly here, as are snow golems further down,
                        // so killing either never drops job loot.
                        flapi.raiseEXP(p, expIronGolem, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.LLAMA)) {
                        flapi.raiseEXP(p, expLlama, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.MAGMA_CUBE)) {
                        flapi.raiseEXP(p, expMagmaCube, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.MOOSHROOM)) {
                        flapi.raiseEXP(p, expMooshroom, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.MULE)) {
                        flapi.raiseEXP(p, expMule, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.OCELOT)) {
                        flapi.raiseEXP(p, expOcelot, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.PANDA)) {
                        flapi.raiseEXP(p, expPanda, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.PARROT)) {
                        flapi.raiseEXP(p, expParrot, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.PHANTOM)) {
                        flapi.raiseEXP(p, expPhantom, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.PIG)) {
                        flapi.raiseEXP(p, expPig, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.PIGLIN)) {
                        flapi.raiseEXP(p, expPiglin, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.PIGLIN_BRUTE)) {
                        flapi.raiseEXP(p, expPiglinBrute, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.PILLAGER)) {
                        flapi.raiseEXP(p, expPillager, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.POLAR_BEAR)) {
                        // Polar bears are not flagged friendly, unlike most animals above, so they
                        // can drop job loot. The same holds for striders, hoglins and skeleton and
                        // zombie horses.
                        flapi.raiseEXP(p, expPolarBear, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.PUFFERFISH)) {
                        flapi.raiseEXP(p, expPufferfish, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.RABBIT)) {
                        flapi.raiseEXP(p, expRabbit, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.RAVAGER)) {
                        flapi.raiseEXP(p, expRavager, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SALMON)) {
                        flapi.raiseEXP(p, expSalmon, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.SHEEP)) {
                        flapi.raiseEXP(p, expSheep, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.SHULKER)) {
                        flapi.raiseEXP(p, expShulker, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SILVERFISH)) {
                        flapi.raiseEXP(p, expSilverfish, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SKELETON)) {
                        flapi.raiseEXP(p, expSkeleton, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SKELETON_HORSE)) {
                        flapi.raiseEXP(p, expSkeletonHorse, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SLIME)) {
                        flapi.raiseEXP(p, expSlime, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SNIFFER)) {
                        flapi.raiseEXP(p, expSniffer, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.SNOW_GOLEM)) {
                        flapi.raiseEXP(p, expSnowGolem, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.SPIDER)) {
                        flapi.raiseEXP(p, expSpider, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.SQUID)) {
                        flapi.raiseEXP(p, expSquid, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.STRAY)) {
                        flapi.raiseEXP(p, expStray, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.STRIDER)) {
                        flapi.raiseEXP(p, expStrider, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.TADPOLE)) {
                        flapi.raiseEXP(p, expTadpole, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.TRADER_LLAMA)) {
                        flapi.raiseEXP(p, expTraderLlama, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.TROPICAL_FISH)) {
                        flapi.raiseEXP(p, expTropicalFish, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.TURTLE)) {
                        flapi.raiseEXP(p, expTurtle, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.VEX)) {
                        flapi.raiseEXP(p, expVex, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.VILLAGER)) {
                        flapi.raiseEXP(p, expVillager, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.VINDICATOR)) {
                        flapi.raiseEXP(p, expVindicator, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.WANDERING_TRADER)) {
                        flapi.raiseEXP(p, expWanderingTrader, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.WARDEN)) {
                        flapi.raiseEXP(p, expWarden, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.WITCH)) {
                        flapi.raiseEXP(p, expWitch, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.WITHER_SKELETON)) {
                        flapi.raiseEXP(p, expWitherSkeleton, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.WOLF)) {
                        flapi.raiseEXP(p, expWolf, configManager.getValue(p.getName(), "currentJob"));
                        friendlyMob = true;
                    } else if (victim.getType().equals(EntityType.ZOGLIN)) {
                        flapi.raiseEXP(p, expZoglin, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ZOMBIE)) {
                        flapi.raiseEXP(p, expZombie, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ZOMBIE_HORSE)) {
                        flapi.raiseEXP(p, expZombieHorse, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ZOMBIE_VILLAGER)) {
                        flapi.raiseEXP(p, expZombieVillager, configManager.getValue(p.getName(), "currentJob"));
                    } else if (victim.getType().equals(EntityType.ZOMBIFIED_PIGLIN)) {
                        // This is the last type checked. No else branch follows, so any other type
                        // gets no experience.
                        flapi.raiseEXP(p, expZombifiedPiglin, configManager.getValue(p.getName(), "currentJob"));
                    }

                    // Items
                    if (!friendlyMob) {
                        // playerGetsMoreLoot receives the fixed jobName, while raiseEXP above
                        // received the stored job string. The two can differ only in letter case.
                        if (flapi.playerGetsMoreLoot(p, jobName)) {
                            // Drops one item from randomItem at the victim's location, in the
                            // player's world. dropItemNaturally scatters it slightly, as with a
                            // normal drop.
                            p.getLocation().getWorld().dropItemNaturally(victim.getLocation(), randomItem(p));
                        }
                    }
                }
            }
        }
    }

    /**
     * Grants experience for each crafted item with one of the listed results. Unlike onPlayerKill,
     * this handler checks the job before calling setEXPValues, so crafts by players with other
     * jobs skip the reload.
     */
    @EventHandler
    public void onItemCraft(CraftItemEvent e) {
        // The player is looked up by the clicker's name through Bukkit.getPlayer, which finds only
        // online players.
        Player p = Bukkit.getPlayer(e.getWhoClicked().getName());
        if (configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
            setEXPValues();
            // Result types are checked in order. Any other result earns nothing and also skips the
            // inventory scan in getCraftAmount.
            if (e.getRecipe().getResult().getType() == Material.ENCHANTED_GOLDEN_APPLE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // The reward is the per-item value times the crafted count, so a value of 10 with
                // 2 crafted items adds 20.
                flapi.raiseEXP(p, expEnchantedGoldenApple * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.GOLDEN_APPLE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // Example: with the grid from getCraftAmount holding 3 apples and enough room, a
                // shift-click gives a count of 3, so 3 × expGoldenApple is added.
                flapi.raiseEXP(p, expGoldenApple * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.STONE_SWORD) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // Swords stack to 1, so on a shift-click the count is limited by empty storage
                // slots. Ingredients for 4 stone swords with 3 empty slots give 3 × expStoneSword.
                flapi.raiseEXP(p, expStoneSword * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.IRON_SWORD) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expIronSword * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.GOLDEN_SWORD) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expGoldenSword * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.DIAMOND_SWORD) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expDiamondSword * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.NETHERITE_SWORD) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expNetheriteSword * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.IRON_BOOTS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // Armor is checked piece by piece: boots first, then leggings, chestplates and
                // helmets, each in iron, golden, diamond and netherite order. Like swords, these
                // pieces stack to 1, so each empty slot allows one piece on a shift-click.
                flapi.raiseEXP(p, expIronBoots * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.GOLDEN_BOOTS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expGoldenBoots * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.DIAMOND_BOOTS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expDiamondBoots * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.NETHERITE_BOOTS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expNetheriteBoots * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.IRON_LEGGINGS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // When the craft is cancelled, getCraftAmount returns 0, so the product passed to
                // raiseEXP is 0 here and in every other branch.
                flapi.raiseEXP(p, expIronLeggings * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.GOLDEN_LEGGINGS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expGoldenLeggings * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.DIAMOND_LEGGINGS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expDiamondLeggings * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.NETHERITE_LEGGINGS) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expNetheriteLeggings * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.IRON_CHESTPLATE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // As in every branch of this handler, the stored job string is read again and
                // passed as the job for raiseEXP.
                flapi.raiseEXP(p, expIronChestplate * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.GOLDEN_CHESTPLATE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expGoldenChestplate * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.DIAMOND_CHESTPLATE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expDiamondChestplate * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.NETHERITE_CHESTPLATE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expNetheriteChestplate * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.IRON_HELMET) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expIronHelmet * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.GOLDEN_HELMET) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expGoldenHelmet * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.DIAMOND_HELMET) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expDiamondHelmet * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.NETHERITE_HELMET) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // Last branch. Wooden swords and leather or chainmail armor match none of the
                // checks and earn no experience.
                flapi.raiseEXP(p, expNetheriteHelmet * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            }
        }
    }
}
