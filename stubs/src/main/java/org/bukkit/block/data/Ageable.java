/* Stand-in for the Paper/Bukkit API (org.bukkit.block.data.Ageable): only the members this plug-in calls. */
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
