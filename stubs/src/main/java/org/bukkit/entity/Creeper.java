/* Stand-in for the Paper/Bukkit API (org.bukkit.entity.Creeper): only the members this plug-in calls. */
package org.bukkit.entity;

public interface Creeper extends LivingEntity {
}
