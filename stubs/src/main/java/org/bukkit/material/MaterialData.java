/* Stand-in for the Paper/Bukkit API (org.bukkit.material.MaterialData, legacy block data): only the members this plug-in calls. */
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
    private final Material type;

    public MaterialData(Material type) {
        this.type = type;
    }

    public Material getItemType() {
        return type;
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
