/* Stand-in server: a material tag (org.bukkit.Tag) given by material names. */
package standin.server;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;

public class StandinMaterialTag implements Tag<Material> {
    private final NamespacedKey key;
    private final Set<Material> values = EnumSet.noneOf(Material.class);

    public StandinMaterialTag(String key, String... materials) {
        this.key = NamespacedKey.minecraft(key);
        for (String name : materials) {
            values.add(Material.valueOf(name));
        }
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public boolean isTagged(Material item) {
        return values.contains(item);
    }

    @Override
    public Set<Material> getValues() {
        return Collections.unmodifiableSet(values);
    }
}
