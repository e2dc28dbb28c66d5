/* Stand-in for the Paper/Bukkit API (org.bukkit.material.Crops, legacy crop data): only the members this plug-in calls. */
package org.bukkit.material;

import org.bukkit.CropState;

public class Crops extends MaterialData {
    private CropState state;

    public Crops(CropState state) {
        this.state = state;
    }

    public CropState getState() {
        return state;
    }
}
