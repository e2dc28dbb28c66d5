/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.EquipmentSlot): only the members this plug-in calls. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
