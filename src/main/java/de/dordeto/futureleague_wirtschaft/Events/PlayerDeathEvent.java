/*
 * Replaces player death with a hospital respawn. The death event is cancelled, and the player
 * keeps half their maximum health and at least 16 food. They are teleported to a fixed point in
 * the city world and charged a treatment fee. Ten ticks later their potion effects and fire are
 * cleared and short blindness and slowness are applied. Non-player deaths pass through untouched.
 */
package de.dordeto.futureleague_wirtschaft.Events;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerDeathEvent implements Listener {
	private FutureLeagueWirtschaft plugin;

	/**
	 * The fee is taken only when the balance is strictly above it; at exactly 250 nothing is
	 * charged.
	 */
	private static final double ARZTKOSTEN = 250.0;
    private static final String WORLD_NAME = "city";
    private static final double RESPAWN_X = 150.0;
    private static final double RESPAWN_Y = 106.0;
    private static final double RESPAWN_Z = -716.5;
    private static final float RESPAWN_YAW = -90.0f; 
    private static final float RESPAWN_PITCH = 0.0f;
    private static final int MIN_FOOD_LEVEL = 16;

    // Potion Konstanten
    private static final int BLINDNESS_DURATION_TICKS = 100;
    /**
     * Amplifier 5 means effect level 6; 100 ticks last five seconds at the normal 20 ticks per
     * second.
     */
    private static final int BLINDNESS_AMPLIFIER = 5; 

    /**
     * 160 ticks are eight seconds at 20 ticks per second; amplifier 2 is level 3.
     */
    private static final int SLOWNESS_DURATION_TICKS = 160; 
    private static final int SLOWNESS_AMPLIFIER = 2; 

    private static final long POTION_REMOVE_DELAY_TICKS = 10L; 


	
	public PlayerDeathEvent(FutureLeagueWirtschaft wirtschaftsPlugin) {
		plugin = wirtschaftsPlugin;
	}

    @EventHandler
    public void onPlayerDeath(EntityDeathEvent event) {
        if (event.getEntity() instanceof Player) {
            Location location = new Location(Bukkit.getWorld(WORLD_NAME), RESPAWN_X, RESPAWN_Y, RESPAWN_Z, RESPAWN_YAW, RESPAWN_PITCH);
            event.setCancelled(true);
            // With a maximum health of 20 the player is left at 10.
            event.getEntity().setHealth(event.getEntity().getMaxHealth()/2);
            if (((Player) event.getEntity()).getFoodLevel() < MIN_FOOD_LEVEL) {
                ((Player) event.getEntity()).setFoodLevel(MIN_FOOD_LEVEL);
            }

            // The task runs after the teleport below, so the clearing and the new effects happen
            // once the player is already at the respawn point.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                for (PotionEffect effect : event.getEntity().getActivePotionEffects()) {
                    event.getEntity().removePotionEffect(effect.getType());
                }
                event.getEntity().setFireTicks(0);
                event.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, BLINDNESS_DURATION_TICKS, BLINDNESS_AMPLIFIER));
                event.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, SLOWNESS_DURATION_TICKS, SLOWNESS_AMPLIFIER)); 
            }, POTION_REMOVE_DELAY_TICKS);
            event.getEntity().teleport(location);
            event.getEntity().sendMessage("§4[Sanitäter] §cDu hast ziemlich was einstecken müssen. Ich habe dich fürs erste wieder fit gemacht!");
            // Example: a balance of 300 becomes 50 and a sent transaction of 250 is logged; a
            // balance of 200 is kept and only the message is shown.
            if (UserDataManager.getBalance(event.getEntity().getUniqueId()) > ARZTKOSTEN) {
				UserDataManager.setBalance(event.getEntity().getUniqueId(), UserDataManager.getBalance(event.getEntity().getUniqueId()) - ARZTKOSTEN);
				UserDataManager.logTransactionAsSend(event.getEntity().getUniqueId(), ARZTKOSTEN, "Behandlungskosten im Krankenhaus", "Krankenhaus AG");
			} else {
				event.getEntity().sendMessage("§4[Sanitäter] §cDa du zu wenig Geld zur Verfügung hast, wurden die Arztkosten von FL Obdachlosenhilfe übernommen.");
			}
        }
    }
}
