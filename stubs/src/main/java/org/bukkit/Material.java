/* Stand-in for the Paper/Bukkit API (org.bukkit.Material): the materials this plug-in names, with only the members it calls. */
package org.bukkit;

import org.bukkit.block.data.BlockData;
import standin.server.StandinBlockData;

/**
 * Each constant carries a short spec: b = block, i = item, s = solid, e = edible, a = air,
 * 1 / 6 = stacks to 1 / 16 (else 64). No spec means "bis" (a solid block with an item).
 */
public enum Material implements Keyed {
    // air, liquids, fire, ground
    AIR("ab"),
    /**
     * Only the constants listed exist, so valueOf with any other Bukkit material name throws
     * IllegalArgumentException here.
     */
    WATER("b"), LAVA("b"), FIRE("b"), WATER_CAULDRON("bs"), LAVA_CAULDRON("bs"), POWDER_SNOW("b"),
    STONE, GRASS_BLOCK, DIRT, COBBLESTONE, SAND, SANDSTONE, GRAVEL, SNOW("bi"),
    ANDESITE, DIORITE, GRANITE, DEEPSLATE, COBBLED_DEEPSLATE, BASALT, OBSIDIAN, SOUL_SAND, MAGMA_BLOCK,
    // ores
    COAL_ORE, IRON_ORE, GOLD_ORE, COPPER_ORE, LAPIS_ORE, REDSTONE_ORE, DIAMOND_ORE, EMERALD_ORE,
    DEEPSLATE_COAL_ORE, DEEPSLATE_IRON_ORE, DEEPSLATE_GOLD_ORE, DEEPSLATE_COPPER_ORE, DEEPSLATE_LAPIS_ORE,
    DEEPSLATE_REDSTONE_ORE, DEEPSLATE_DIAMOND_ORE, DEEPSLATE_EMERALD_ORE, NETHER_GOLD_ORE, NETHER_QUARTZ_ORE,
    // wood
    OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, MANGROVE_LOG, CHERRY_LOG,
    CRIMSON_STEM, WARPED_STEM,
    STRIPPED_OAK_LOG, STRIPPED_SPRUCE_LOG, STRIPPED_BIRCH_LOG, STRIPPED_JUNGLE_LOG, STRIPPED_ACACIA_LOG,
    STRIPPED_DARK_OAK_LOG, STRIPPED_MANGROVE_LOG, STRIPPED_CHERRY_LOG, OAK_PLANKS,
    OAK_SAPLING("bi"), SPRUCE_SAPLING("bi"), BIRCH_SAPLING("bi"), JUNGLE_SAPLING("bi"), ACACIA_SAPLING("bi"),
    DARK_OAK_SAPLING("bi"), CHERRY_SAPLING("bi"), MANGROVE_PROPAGULE("bi"),
    // plants and flowers
    SHORT_GRASS("bi"), FERN("bi"), DEAD_BUSH("bi"), DANDELION("bi"), POPPY("bi"), BLUE_ORCHID("bi"), ALLIUM("bi"),
    AZURE_BLUET("bi"), RED_TULIP("bi"), ORANGE_TULIP("bi"), WHITE_TULIP("bi"), PINK_TULIP("bi"), OXEYE_DAISY("bi"),
    CORNFLOWER("bi"), LILY_OF_THE_VALLEY("bi"), WITHER_ROSE("bi"), TORCHFLOWER("bi"), PINK_PETALS("bi"),
    SPORE_BLOSSOM("bi"), SUNFLOWER("bi"), LILAC("bi"), ROSE_BUSH("bi"), PEONY("bi"), PITCHER_PLANT("bi"),
    BROWN_MUSHROOM("bi"), RED_MUSHROOM("bi"), CRIMSON_FUNGUS("bi"), WARPED_FUNGUS("bi"), CRIMSON_ROOTS("bi"),
    WARPED_ROOTS("bi"), NETHER_SPROUTS("bi"), WEEPING_VINES("bi"), TWISTING_VINES("bi"), VINE("bi"),
    BIG_DRIPLEAF("bi"), SMALL_DRIPLEAF("bi"), SWEET_BERRY_BUSH("b"), SEA_PICKLE("bi"), CHORUS_PLANT, CHORUS_FLOWER,
    BROWN_MUSHROOM_BLOCK, RED_MUSHROOM_BLOCK, TURTLE_EGG("bi"), FLOWER_POT,
    // crops
    WHEAT("bi"), CARROTS("b"), POTATOES("b"), BEETROOTS("b"), NETHER_WART("bi"), COCOA("b"), SUGAR_CANE("bi"),
    BAMBOO, PUMPKIN, MELON, HAY_BLOCK,
    // building and functional blocks
    BOOKSHELF, TNT, ANVIL, BEACON, BARRIER, WET_SPONGE, EMERALD_BLOCK, CAMPFIRE, SOUL_CAMPFIRE,
    PLAYER_HEAD, WITHER_SKELETON_SKULL, CAKE("bis1"),
    BLACK_WOOL, GREEN_WOOL, LIME_WOOL, RED_WOOL, YELLOW_WOOL,
    LIME_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE,
    CHEST, TRAPPED_CHEST, BARREL, FURNACE, BLAST_FURNACE, BREWING_STAND, HOPPER, DROPPER, DISPENSER,
    CRAFTER, REPEATER("bi"),
    OAK_DOOR, SPRUCE_DOOR, BIRCH_DOOR, JUNGLE_DOOR, ACACIA_DOOR, DARK_OAK_DOOR, MANGROVE_DOOR, CHERRY_DOOR,
    BAMBOO_DOOR, CRIMSON_DOOR, WARPED_DOOR,
    STONE_BUTTON("bi"), LEVER("bi"), OAK_PRESSURE_PLATE("bi"), STONE_PRESSURE_PLATE("bi"),
    OAK_SIGN("bi6"), OAK_WALL_SIGN("b"),
    // food
    BREAD("ie"), CARROT("ie"), POTATO("ie"), POISONOUS_POTATO("ie"), BEETROOT("ie"), GOLDEN_CARROT("ie"),
    GOLDEN_APPLE("ie"), ENCHANTED_GOLDEN_APPLE("ie"), COOKED_BEEF("ie"), COOKED_CHICKEN("ie"), ROTTEN_FLESH("ie"),
    SPIDER_EYE("ie"), PUMPKIN_PIE("ie"),
    COD("ie"), SALMON("ie"), TROPICAL_FISH("ie"), PUFFERFISH("ie"),
    // items
    STICK("i"), BONE("i"), BONE_MEAL("i"), WHEAT_SEEDS("i"), COAL("i"), DIAMOND("i"), EMERALD("i"), QUARTZ("i"),
    LAPIS_LAZULI("i"), REDSTONE("i"), IRON_INGOT("i"), IRON_NUGGET("i"), GOLD_INGOT("i"), GOLD_NUGGET("i"),
    NETHER_BRICK("i"), GLOWSTONE_DUST("i"), GUNPOWDER("i"), MAGMA_CREAM("i"), GLISTERING_MELON_SLICE("i"),
    GRAY_DYE("i"), LIME_DYE("i"), PAPER("i"), COMPASS("i"), NAME_TAG("i"), NAUTILUS_SHELL("i"),
    TURTLE_SCUTE("i"), ARROW("i"), SPECTRAL_ARROW("i"), GLASS_BOTTLE("i"), EXPERIENCE_BOTTLE("i"),
    MAP("i"), ENDER_PEARL("i6"), BUCKET("i6"), WRITTEN_BOOK("i6"),
    WATER_BUCKET("i1"), AXOLOTL_BUCKET("i1"), POTION("i1"), SPLASH_POTION("i1"),
    SADDLE("i1"), FISHING_ROD("i1"), SHEARS("i1"), BRUSH("i1"),
    MUSIC_DISC_PIGSTEP("i1"),
    // tools, weapons, armor
    WOODEN_AXE("i1"), GOLDEN_AXE("i1"), DIAMOND_AXE("i1"), GOLDEN_PICKAXE("i1"),
    DIAMOND_PICKAXE("i1"), IRON_HOE("i1"), GOLDEN_HOE("i1"), DIAMOND_HOE("i1"), NETHERITE_HOE("i1"),
    STONE_SWORD("i1"), IRON_SWORD("i1"), GOLDEN_SWORD("i1"), DIAMOND_SWORD("i1"), NETHERITE_SWORD("i1"),
    CHAINMAIL_HELMET("i1"), CHAINMAIL_CHESTPLATE("i1"), CHAINMAIL_LEGGINGS("i1"), CHAINMAIL_BOOTS("i1"),
    IRON_HELMET("i1"), IRON_CHESTPLATE("i1"), IRON_LEGGINGS("i1"), IRON_BOOTS("i1"),
    GOLDEN_HELMET("i1"), GOLDEN_CHESTPLATE("i1"), GOLDEN_LEGGINGS("i1"), GOLDEN_BOOTS("i1"),
    DIAMOND_HELMET("i1"), DIAMOND_CHESTPLATE("i1"), DIAMOND_LEGGINGS("i1"), DIAMOND_BOOTS("i1"),
    NETHERITE_HELMET("i1"), NETHERITE_CHESTPLATE("i1"), NETHERITE_LEGGINGS("i1"), NETHERITE_BOOTS("i1");

    private final String spec;
    private final NamespacedKey key;

    Material() {
        this("bis");
    }

    Material(String spec) {
        this.spec = spec;
        this.key = NamespacedKey.minecraft(name().toLowerCase(java.util.Locale.ROOT));
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public boolean isBlock() {
        return spec.indexOf('b') >= 0;
    }

    /**
     * True only for AIR, since this enum lacks CAVE_AIR and VOID_AIR, which Bukkit's isAir also
     * counts.
     */
    public boolean isAir() {
        return spec.indexOf('a') >= 0;
    }

    public boolean isEdible() {
        return spec.indexOf('e') >= 0;
    }

    public int getMaxStackSize() {
        if (spec.indexOf('1') >= 0) return 1;
        if (spec.indexOf('6') >= 0) return 16;
        return 64;
    }

    /** Default block data of this material (per kind: crops age, doors, switches, wall signs ...). */
    public BlockData createBlockData() {
        if (!isBlock()) throw new IllegalArgumentException("Not a block: " + this);
        return StandinBlockData.create(this);
    }
}
