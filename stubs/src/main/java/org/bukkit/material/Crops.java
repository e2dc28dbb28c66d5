/* Stand-in for the Paper/Bukkit API (org.bukkit.material.Crops, legacy crop data): only the members this plug-in calls. */
package org.bukkit.material;

import org.bukkit.CropState;
import org.bukkit.Material;

public class Crops extends MaterialData {
    private CropState state;

    public Crops(Material type, CropState state) {
        super(type);
        this.state = state;
    }

    public CropState getState() {
        return state;
    }

    public void setState(CropState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return state + " " + super.toString();
    }
}
