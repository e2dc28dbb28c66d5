/* Stand-in server: button and lever block data (org.bukkit.block.data.type.Switch), mounted on a wall. */
package standin.server;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.data.type.Switch;

public class StandinSwitch extends StandinDirectional implements Switch {
    public StandinSwitch(Material material) {
        super(material);
    }

    @Override
    protected void properties(Map<String, String> p) {
        super.properties(p);
        p.put("face", "wall");
        p.put("powered", "false");
    }
}
