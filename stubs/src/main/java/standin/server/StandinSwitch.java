/* Stand-in server: button and lever block data (org.bukkit.block.data.type.Switch), mounted on a wall unless parsed with face=floor or face=ceiling. */
package standin.server;

import java.util.Locale;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.data.type.Switch;

public class StandinSwitch extends StandinDirectional implements Switch {
    private AttachedFace face = AttachedFace.WALL;

    public StandinSwitch(Material material) {
        super(material);
    }

    @Override
    public AttachedFace getAttachedFace() {
        return face;
    }

    @Override
    protected void properties(Map<String, String> p) {
        super.properties(p);
        p.put("face", face.name().toLowerCase(Locale.ROOT));
        p.put("powered", "false");
    }

    @Override
    protected void apply(String key, String value) {
        if (key.equals("face")) face = AttachedFace.valueOf(value.toUpperCase(Locale.ROOT));
        else super.apply(key, value);
    }
}
