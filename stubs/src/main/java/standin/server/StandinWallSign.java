/* Stand-in server: wall sign block data (org.bukkit.block.data.type.WallSign). */
package standin.server;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.data.type.WallSign;

public class StandinWallSign extends StandinDirectional implements WallSign {
    public StandinWallSign(Material material) {
        super(material);
    }

    @Override
    protected void properties(Map<String, String> p) {
        super.properties(p);
        p.put("waterlogged", "false");
    }
}
