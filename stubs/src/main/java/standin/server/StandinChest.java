/* Stand-in server: chest state (org.bukkit.block.Chest), a single 27-slot chest. */
package standin.server;

import org.bukkit.block.Chest;

public class StandinChest extends StandinContainer implements Chest {
    public StandinChest(StandinBlock block) {
        super(block);
    }
}
