/* Stand-in server: a player known by name and UUID (org.bukkit.OfflinePlayer), for Bukkit.getOfflinePlayer. */
package standin.server;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class StandinOfflinePlayer implements OfflinePlayer {
    private final UUID uuid;
    private final String name;
    private final boolean playedBefore;

    public StandinOfflinePlayer(UUID uuid, String name, boolean playedBefore) {
        this.uuid = uuid;
        this.name = name;
        this.playedBefore = playedBefore;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getPlayer(uuid) != null;
    }

    @Override
    public boolean hasPlayedBefore() {
        // Fixed when constructed here, while Bukkit derives it from the server's stored player
        // data.
        return playedBefore;
    }
}
