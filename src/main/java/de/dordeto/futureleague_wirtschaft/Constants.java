/*
 * Holds shared constants, here a map from group names to chat colors.
 */
package de.dordeto.futureleague_wirtschaft;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;

public final class Constants {

    private Constants() {
        throw new UnsupportedOperationException("Utility class should not be instantiated");
    }
    
    /**
     * Filled by an anonymous HashMap subclass's initializer; the map stays mutable and its keys
     * are matched case-sensitively, e.g. "admin" to dark red and "vip" to gold.
     */
    public static final Map<String, ChatColor> GROUP_COLORS = new HashMap<String, ChatColor>() {{
        put("admin", ChatColor.DARK_RED);
        put("devleitung", ChatColor.BLUE);
        put("bauleitung", ChatColor.BLUE);
        put("moderator", ChatColor.DARK_PURPLE);
        put("vip", ChatColor.GOLD);
        put("spieler", ChatColor.DARK_GREEN);
        put("default", ChatColor.DARK_GREEN);
    }};
}
