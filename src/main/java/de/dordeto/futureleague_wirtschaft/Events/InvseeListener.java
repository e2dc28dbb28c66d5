/*
 * Makes inventory views whose title starts with the Full-Invsee prefix read-only by cancelling
 * every click a player makes in them; clicks by non-player entities are left alone.
 */
package de.dordeto.futureleague_wirtschaft.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InvseeListener implements Listener{
	
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	
        if (!(event.getWhoClicked() instanceof Player))
            return;
        
        String inventoryName = event.getView().getTitle();
  
        if (inventoryName.startsWith("Full-Invsee: ")) {
            event.setCancelled(true);
        }
    }
}
