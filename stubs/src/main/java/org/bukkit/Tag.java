/* Stand-in for the Paper/Bukkit API (org.bukkit.Tag): only the tags and members this plug-in uses. */
package org.bukkit;

import standin.server.StandinMaterialTag;

public interface Tag<T extends Keyed> {
    Tag<Material> FLOWERS = new StandinMaterialTag("DANDELION", "POPPY", "BLUE_ORCHID", "ALLIUM",
            "AZURE_BLUET", "RED_TULIP", "ORANGE_TULIP", "WHITE_TULIP", "PINK_TULIP", "OXEYE_DAISY", "CORNFLOWER",
            "LILY_OF_THE_VALLEY", "WITHER_ROSE", "TORCHFLOWER", "SUNFLOWER", "LILAC", "PEONY", "ROSE_BUSH",
            "PITCHER_PLANT", "PINK_PETALS", "SPORE_BLOSSOM", "CHORUS_FLOWER", "MANGROVE_PROPAGULE");

    boolean isTagged(T item);
}
