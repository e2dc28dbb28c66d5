/* Stand-in server: a material tag (org.bukkit.Tag) given by material names. */
package standin.server;

import java.util.EnumSet;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.Tag;

/**
 * Members are fixed from the given enum names, not the server's tag data.
 */
public class StandinMaterialTag implements Tag<Material> {
    private final Set<Material> values = EnumSet.noneOf(Material.class);

    public StandinMaterialTag(String... materials) {
        for (String name : materials) {
            values.add(Material.valueOf(name));
        }
    }

    @Override
    public boolean isTagged(Material item) {
        return values.contains(item);
    }
}
