/* Stand-in for the Paper/Bukkit API (org.bukkit.entity.Item, a dropped item): only the members this plug-in calls. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
