/*
 * Turns off the announceAdvancements game rule on each world as it loads, so advancement messages
 * are not broadcast in chat there.
 */
package de.dordeto.futureleague_wirtschaft.Events;

import org.bukkit.GameRule;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;

public class WorldLoad implements Listener {

    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
    	
        event.getWorld().setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
    }
}
