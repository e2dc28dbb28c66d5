/* Stand-in for the Paper/Bukkit API (org.bukkit.Tag): only the tags and members this plug-in uses. */
package org.bukkit;

import java.util.Set;
import standin.server.StandinMaterialTag;

public interface Tag<T extends Keyed> extends Keyed {
    Tag<Material> FLOWERS = new StandinMaterialTag("flowers", "DANDELION", "POPPY", "BLUE_ORCHID", "ALLIUM",
            "AZURE_BLUET", "RED_TULIP", "ORANGE_TULIP", "WHITE_TULIP", "PINK_TULIP", "OXEYE_DAISY", "CORNFLOWER",
            "LILY_OF_THE_VALLEY", "WITHER_ROSE", "TORCHFLOWER", "SUNFLOWER", "LILAC", "PEONY", "ROSE_BUSH",
            "PITCHER_PLANT", "PINK_PETALS", "SPORE_BLOSSOM", "CHORUS_FLOWER", "MANGROVE_PROPAGULE");
    Tag<Material> LOGS = new StandinMaterialTag("logs", "OAK_LOG", "SPRUCE_LOG", "BIRCH_LOG", "JUNGLE_LOG",
            "ACACIA_LOG", "DARK_OAK_LOG", "MANGROVE_LOG", "CHERRY_LOG", "CRIMSON_STEM", "WARPED_STEM",
            "STRIPPED_OAK_LOG", "STRIPPED_SPRUCE_LOG", "STRIPPED_BIRCH_LOG", "STRIPPED_JUNGLE_LOG",
            "STRIPPED_ACACIA_LOG", "STRIPPED_DARK_OAK_LOG", "STRIPPED_MANGROVE_LOG", "STRIPPED_CHERRY_LOG");

    boolean isTagged(T item);

    Set<T> getValues();
}
