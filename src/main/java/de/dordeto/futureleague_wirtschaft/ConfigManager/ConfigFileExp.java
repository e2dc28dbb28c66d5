/*
 * Builds and serves expTable.yml, which maps item, block and entity names to experience values and
 * also stores an ascending list of level steps. On first start, when the file is missing, load()
 * registers the hard-coded values below as defaults, grouped by activity, and save() writes them
 * out. Once the file exists it is read instead, and the constants are not consulted again.
 * getExpValue looks a name up as a top-level key and getLevelSteps returns the stored list, so
 * run-time values come from the file, not from these fields.
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFileExp {

    private File file;
    private FileConfiguration config;
    private FutureLeagueWirtschaft plugin;

    /**
     * Stored as levelSteps: 24 strictly ascending values from 1 to 15,000,000, all within int
     * range.
     */
    private final int[] levelsXP = {1,1000,6000,13500,23500,44000,84000,144000,220000,325000,450000,
            600000,800000,1050000,1350000,1750000,2250000,3000000,3600000,4750000,6000000,7500000,
            10000000,15000000};
    /**
     * Each constant from here on is used only as a default when expTable.yml is created; names
     * that share one value are registered together through addItemXP.
     */
    private final int logXP = 10;
    private final int saplingXP = 2;
    private final int codXP = 8;
    private final int salmonXP = 9;
    private final int tropicalFishXP = 15;
    private final int pufferfishXP = 11;
    private final int saddleXP = 13;
    private final int smallFlowerXP = 2;
    private final int tallFlowerXP = 4;
    private final int flowerpotXP = 11;
    private final int bonemealXP = 7;
    private final int breadXP = 3;
    private final int cakeXP = 7;
    private final int pumpkinPieXP = 6;
    private final int allayXP = 7;
    private final int armadilloXP = 7;
    private final int axolotlXP = 11;
    private final int blazeXP = 25;
    private final int boggedXP = 20;
    private final int breezeXP = 20;
    private final int elderGuardianXP = 30;
    private final int endermanXP = 20;
    private final int endermiteXP = 60;
    private final int evokerXP = 20;
    private final int ghastXP = 25;
    private final int guardianXP = 16;
    private final int hoglinXP = 17;
    private final int huskXP = 13;
    private final int ironGolemXP = 15;
    private final int pandaXP = 12;
    private final int phantomXP = 13;
    private final int piglinXP = 13;
    private final int piglinBruteXP = 16;
    private final int pillagerXP = 15;
    private final int polarBearXP = 14;
    private final int ravagerXP = 16;
    private final int shulkerXP = 20;
    private final int silverfishXP = 20;
    private final int skeletonHorseXP = 16;
    private final int snifferXP = 11;
    private final int strayXP = 16;
    private final int striderXP = 16;
    private final int tadpoleXP = 14;
    /**
     * Shared value for the passive creatures listed in load(), while hostileMobXP covers a group
     * of common hostile ones; mobs with their own field get their own key instead.
     */
    private final int mobXP = 7;
    private final int vexXP = 19;
    private final int vindicatorXP = 16;
    private final int wardenXP = 30;
    private final int witherSkeletonXP = 22;
    private final int wolfXP = 18;
    private final int zoglinXP = 20;
    private final int hostileMobXP = 11;
    private final int zombieHorseXP = 12;
    private final int zombieVillagerXP = 13;
    private final int zombiefiedPiglinXP = 19;
    private final int enchantedGoldenAppleXP = 50;
    private final int goldenappleXP = 20;
    private final int stoneSwordXP = 3;
    private final int ironSwordXP = 7;
    private final int goldenSwordXP = 7;
    private final int diamondSwordXP = 15;
    private final int netheriteSwordXP = 30;
    private final int ironArmorXP = 8;
    private final int goldenArmorXP = 12;
    private final int diamondArmorXP = 18;
    private final int netheriteArmorXP = 25;
    private final int vegetableXP = 1;
    private final int netherwartXP = 2;
    private final int pumpkinXP = 2;
    private final int melonXP = 2;
    private final int bambooXP = 2;
    private final int sugarCaneXP = 2;
    private final int ironHoeXP = 4;
    private final int goldenHoeXP = 4;
    private final int diamondHoeXP = 6;
    private final int netheriteHoeXP = 10;
    private final int shearsXP = 4;
    private final int bucketXP = 6;
    private final int hayBlockXP = 9;
    private final int stoneXP = 1;
    private final int coalOreXP = 2;
    private final int ironOreXP = 3;
    private final int goldOreXP = 4;
    private final int lapisOreXP = 4;
    private final int emeraldOreXP = 10;
    private final int diamondOreXP = 10;
    private final int redstoneOreXP = 8;
    private final int copperOreXP = 3;
    private final int obsidianXP = 12;
    private final int sandXP = 1;
    private final int sandstoneXP = 1;
    private final int dirtXP = 1;
    private final int gravelXP = 1;

    public ConfigFileExp(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        file = new File(wirtschaftsPlugin.getDataFolder(), "expTable.yml");
        // Reading a missing file yields an empty configuration here; load() then decides whether
        // to fill in defaults or read the file again.
        config = YamlConfiguration.loadConfiguration(file);
        load();
    }

    public void load() {
        if (!file.exists()) {
            // Needed so the addDefault entries end up in the saved file; without it, save() would
            // write an empty document.
            config.options().copyDefaults(true);
            //LevelSteps
            List<Integer> levels = new ArrayList<>();
            // Boxed into a List so it is stored as a YAML list that getIntegerList can read back.
            for (int i = 0; i < levelsXP.length; i++) {
                levels.add(levelsXP[i]);
            }
            // This key shares the root level with every item key below, so no item may be named
            // levelSteps.
            config.addDefault("levelSteps", levels);
            //Holz
            addItemXP(logXP,"ACACIA_LOG","JUNGLE_LOG","BIRCH_LOG","CHERRY_LOG","MANGROVE_LOG","OAK_LOG","SPRUCE_LOG","DARK_OAK_LOG");
            // Saplings get their own lower value; the mangrove entry in this list is
            // MANGROVE_PROPAGULE.
            addItemXP(saplingXP,"ACACIA_SAPLING","JUNGLE_SAPLING","BIRCH_SAPLING","CHERRY_SAPLING","MANGROVE_PROPAGULE","OAK_SAPLING","SPRUCE_SAPLING","DARK_OAK_SAPLING");

            //Fischerei
            config.addDefault("COD",codXP);
            // Fishing catches, each keyed by its own name; SADDLE sits in this group with its own
            // value.
            config.addDefault("SALMON",salmonXP);
            config.addDefault("TROPICAL_FISH",tropicalFishXP);
            config.addDefault("PUFFERFISH",pufferfishXP);
            config.addDefault("SADDLE",saddleXP);

            //FLOWERS
            addItemXP(smallFlowerXP,"CORNFLOWER","BROWN_MUSHROOM","RED_MUSHROOM","CRIMSON_FUNGUS"
                    ,"WARPED_FUNGUS","SHORT_GRASS","FERN","DEAD_BUSH","DANDELION","POPPY"
                    ,"ALLIUM","AZURE_BLUET","RED_TULIP","ORANGE_TULIP","WHITE_TULIP"
                    ,"PINK_TULIP","LILY_OF_THE_VALLEY","TORCHFLOWER","WITHER_ROSE", "PINK_PETALS"
                    ,"SPORE_BLOSSOM","CRIMSON_ROOTS","WARPED_ROOTS","NETHER_SPROUTS","WEEPING_VINES"
                    ,"TWISTING_VINES","PEONY","PITCHER_PLANT","BIG_DRIPLEAF","SMALL_DRIPLEAF","SWEET_BERRY_BUSH");
            // Vines and tall plants share tallFlowerXP (4), against smallFlowerXP (2) for the
            // plants registered just above.
            addItemXP(tallFlowerXP,"VINE","SUNFLOWER","LILAC","ROSE_BUSH","OXEYE_DAISY","BLUE_ORCHID","CHORUS_PLANT","CHORUS_FLOWER");
            config.addDefault("FLOWER_POT",flowerpotXP);
            config.addDefault("BONE_MEAL",bonemealXP);

            //Food
            config.addDefault("BREAD",breadXP);
            config.addDefault("CAKE",cakeXP);
            config.addDefault("PUMPKIN_PIE",pumpkinPieXP);

            //PASSIVE MOBS
            addItemXP(mobXP,"COW","BAT","BEE","PIG","CAT","SHEEP","CHICKEN","HORSE","MULE","PARROT","RABBIT","TURTLE","DONKEY","DOLPHIN","CAMEL","SQUID","GLOW_SQUID","GOAT","MOOSHROOM","LLAMA","VILLAGER","WANDERING_TRADER","TRADER_LLAMA","FROG","FOX");
            //HOSTILE MOBS
            addItemXP(hostileMobXP,"SPIDER","CAVESPIDER","ZOMBIE","DROWNED","CREEPER","MAGMA_CUBE","SKELETON","SLIME","WITCH","SNOW_GOLEM");

            //Weitere Mobs mit eigenem Wert
            config.addDefault("ALLAY",allayXP);
            // Mobs with individual values, each a separate top-level key. A name added both here
            // and in one of the shared lists above would keep only the value from whichever
            // addDefault runs last.
            config.addDefault("ARMADILLO",armadilloXP);
            config.addDefault("AXOLOTL",axolotlXP);
            config.addDefault("BLAZE",blazeXP);
            config.addDefault("BOGGED",boggedXP);
            config.addDefault("BREEZE",breezeXP);
            config.addDefault("ELDER_GUARDIAN",elderGuardianXP);
            config.addDefault("ENDERMAN",endermanXP);
            config.addDefault("ENDERMITE",endermiteXP);
            config.addDefault("EVOKER",evokerXP);
            config.addDefault("GHAST",ghastXP);
            config.addDefault("GUARDIAN",guardianXP);
            config.addDefault("HOGLIN",hoglinXP);
            config.addDefault("HUSK",huskXP);
            config.addDefault("IRON_GOLEM",ironGolemXP);
            config.addDefault("PANDA",pandaXP);
            config.addDefault("PHANTOM",phantomXP);
            config.addDefault("PIGLIN",piglinXP);
            config.addDefault("PIGLIN_BRUTE",piglinBruteXP);
            config.addDefault("PILLAGER",pillagerXP);
            config.addDefault("POLAR_BEAR",polarBearXP);
            config.addDefault("RAVAGER",ravagerXP);
            config.addDefault("SHULKER",shulkerXP);
            config.addDefault("SILVERFISH",silverfishXP);
            config.addDefault("SKELETON_HORSE",skeletonHorseXP);
            config.addDefault("SNIFFER",snifferXP);
            config.addDefault("STRAY",strayXP);
            config.addDefault("STRIDER",striderXP);
            config.addDefault("TADPOLE",tadpoleXP);
            config.addDefault("VEX",vexXP);
            config.addDefault("VINDICATOR",vindicatorXP);
            config.addDefault("WARDEN",wardenXP);
            config.addDefault("WITHER_SKELETON",witherSkeletonXP);
            config.addDefault("WOLF",wolfXP);
            config.addDefault("ZOGLIN",zoglinXP);
            config.addDefault("ZOMBIE_HORSE",zombieHorseXP);
            config.addDefault("ZOMBIE_VILLAGER",zombieVillagerXP);
            config.addDefault("ZOMBIFIED_PIGLIN",zombiefiedPiglinXP);

            //EAT
            config.addDefault("ENCHANTED_GOLDEN_APPLE",enchantedGoldenAppleXP);
            config.addDefault("GOLDEN_APPLE",goldenappleXP);

            //WAFFE
            config.addDefault("STONE_SWORD",stoneSwordXP);
            // Sword values rise with the material, from 3 for stone to 30 for netherite.
            // WOODEN_SWORD has no key, so getExpValue returns 0 for it.
            config.addDefault("IRON_SWORD",ironSwordXP);
            config.addDefault("GOLDEN_SWORD",goldenSwordXP);
            config.addDefault("DIAMOND_SWORD",diamondSwordXP);
            config.addDefault("NETHERITE_SWORD",netheriteSwordXP);

            //RÜSTUNGEN
            addItemXP(ironArmorXP,"IRON_BOOTS","IRON_CHESTPLATE","IRON_LEGGINGS","IRON_HELMET");
            // Each armour tier registers all four pieces with one value; leather and chainmail
            // pieces have no entries and read as 0.
            addItemXP(goldenArmorXP,"GOLDEN_BOOTS","GOLDEN_CHESTPLATE","GOLDEN_LEGGINGS","GOLDEN_HELMET");
            addItemXP(diamondArmorXP,"DIAMOND_BOOTS","DIAMOND_CHESTPLATE","DIAMOND_LEGGINGS","DIAMOND_HELMET");
            addItemXP(netheriteArmorXP,"NETHERITE_BOOTS","NETHERITE_CHESTPLATE","NETHERITE_LEGGINGS","NETHERITE_HELMET");

            //Farming/Landwirtschaft
            addItemXP(vegetableXP,"CARROTS","POTATOES","BEETROOTS","COCOA");
            // The keys use the spellings CARROTS, POTATOES and BEETROOTS, and lookups match keys
            // exactly, so a caller must pass these same strings to get a value.
            config.addDefault("NETHER_WART",netherwartXP);
            config.addDefault("PUMPKIN",pumpkinXP);
            config.addDefault("MELON",melonXP);
            config.addDefault("BAMBOO",bambooXP);
            config.addDefault("SUGAR_CANE",sugarCaneXP);
            // Tools such as hoes, shears and buckets sit in the same flat key space as blocks and
            // mobs.
            config.addDefault("IRON_HOE",ironHoeXP);
            config.addDefault("GOLDEN_HOE",goldenHoeXP);
            config.addDefault("DIAMOND_HOE",diamondHoeXP);
            config.addDefault("NETHERITE_HOE",netheriteHoeXP);
            config.addDefault("SHEARS",shearsXP);
            config.addDefault("BUCKET",bucketXP);
            config.addDefault("HAY_BLOCK",hayBlockXP);

            //Bergbau
            addItemXP(stoneXP,"STONE","COBBLED_DEEPSLATE","DEEPSLATE","DIORITE","GRANITE","ANDESITE");
            // Each ore and its deepslate variant get separate keys with the same value, e.g.
            // COAL_ORE and DEEPSLATE_COAL_ORE both 2.
            addItemXP(coalOreXP,"COAL_ORE","DEEPSLATE_COAL_ORE");
            addItemXP(ironOreXP,"IRON_ORE","DEEPSLATE_IRON_ORE");
            addItemXP(goldOreXP,"GOLD_ORE","DEEPSLATE_GOLD_ORE");
            addItemXP(lapisOreXP,"LAPIS_ORE","DEEPSLATE_LAPIS_ORE");
            addItemXP(emeraldOreXP,"EMERALD_ORE","DEEPSLATE_EMERALD_ORE");
            addItemXP(diamondOreXP,"DIAMOND_ORE","DEEPSLATE_DIAMOND_ORE");
            addItemXP(redstoneOreXP,"REDSTONE_ORE","DEEPSLATE_REDSTONE_ORE");
            addItemXP(copperOreXP,"COPPER_ORE","DEEPSLATE_COPPER_ORE");
            config.addDefault("OBSIDIAN",obsidianXP);

            //Buddeln
            config.addDefault("SAND",sandXP);
            config.addDefault("SANDSTONE",sandstoneXP);
            config.addDefault("GRAVEL",gravelXP);
            config.addDefault("DIRT",dirtXP);


            // Writes the defaults just registered and so creates expTable.yml. On a write failure
            // only a stack trace is printed, and the values still live in memory for this run.
            save();
        } else {
            try {
                // Replaces the contents loaded in the constructor with the file's current
                // contents; an unreadable or malformed file throws and stops construction.
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Registers the same value for every name given, and does nothing when no names are passed.
     * Names are used as paths, so a name containing a dot would create a nested section instead of
     * a flat key.
     */
    private void addItemXP(int xpValue, String ... items) {
        for (String  item : items) {
            config.addDefault(item, xpValue);
        }
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getLevelSteps() {
        // Returns the list as stored in the file; an absent key gives an empty list.
        return config.getIntegerList("levelSteps");
    }

    public int getExpValue(String item) {
        // Exact, case-sensitive key match. An unknown name returns 0, so a caller cannot tell an
        // unlisted name from one set to 0.
        return config.getInt(item);
    }
}
