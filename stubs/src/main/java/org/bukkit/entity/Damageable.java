/* Stand-in for the Paper/Bukkit API (org.bukkit.entity.Damageable): only the members this plug-in calls. */
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();

    void setHealth(double health);

    /** Deprecated in the API, still called by this plug-in. */
    @Deprecated
    double getMaxHealth();
}
