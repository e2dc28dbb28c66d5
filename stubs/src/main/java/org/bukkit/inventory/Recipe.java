/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.Recipe): only the members this plug-in calls. */
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
