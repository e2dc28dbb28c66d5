/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.meta.ItemMeta): only the members this plug-in calls. */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends ConfigurationSerializable, Cloneable {
    boolean hasDisplayName();

    /** The display name with its colour codes, "" when none is set. */
    String getDisplayName();

    void setDisplayName(String name);

    void setLore(List<String> lore);

    boolean hasEnchants();

    /** A copy of the enchantments and their levels. */
    Map<Enchantment, Integer> getEnchants();

    /** Adds the enchantment; outside its level range only with ignoreLevelRestriction. True if the meta changed. */
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
