/* Stand-in for the Paper/Bukkit API (org.bukkit.material.MaterialData, legacy block data): only the members this plug-in calls. */
package org.bukkit.material;

public class MaterialData {
}
