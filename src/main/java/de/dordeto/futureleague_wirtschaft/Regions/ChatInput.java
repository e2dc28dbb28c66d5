/*
 * Captures one chat message as the input for a pending action. A prompt stores a ChatAction under
 * the player's UUID, and that player's next chat message is hidden. The message is then handed to
 * the action on the main thread and the entry is removed. SetPrice parses a region price and
 * re-registers itself on invalid input, so the player can try again.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatInput implements Listener {

    /**
     * Shared across threads, since it is checked on async chat threads and emptied or refilled on
     * the main thread, hence the concurrent map; a new put for the same player replaces the
     * pending action.
     */
    public static final Map<UUID, ChatAction> WAITING_FOR_PLAYER = new ConcurrentHashMap<>();
    private static final int MAX_REGION_PRICE = 999999999;
    private static final int MIN_REGION_PRICE = 0;

    public interface ChatAction {
        void handleInput(Player player, String input);
    }

    public static class SetPrice implements ChatAction {
        private final Region region;

        public SetPrice(Region region) {
            this.region = region;
        }

        @Override
        public void handleInput(Player player, String input) {
            try {
                // parseDouble accepts forms such as 1500.5, 1e3, NaN and Infinity, but throws for
                // a comma decimal such as 12,5, which is caught below.
                final double price = Double.parseDouble(input);
                // Formatted before validation; for 1500.5 it gives a German euro string such as
                // 1.500,50 €.
                final String formattedPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(price);
                if (Double.isNaN(price)) {
                    player.sendMessage("§cBitte gib eine gültige Zahl ein.");
                    WAITING_FOR_PLAYER.put(player.getUniqueId(), this);
                    return;
                }
                if (price < MIN_REGION_PRICE) {
                    player.sendMessage("§cDer Preis darf nicht negativ sein. Gebe einen anderen Betrag ein:");
                    WAITING_FOR_PLAYER.put(player.getUniqueId(), this);
                    return;
                }
                // Infinity also fails here; the bound is inclusive, so 999999999 is accepted and
                // 999999999.01 is rejected.
                if (price > MAX_REGION_PRICE) {
                    player.sendMessage("§cDer Preis muss kleiner als 1 Milliarde sein. Gebe einen anderen Betrag ein:");
                    WAITING_FOR_PLAYER.put(player.getUniqueId(), this);
                    return;
                }
                // User-offer regions store the value as the user price and others as the normal
                // price; both paths then save the region and refresh its sign.
                if (region.isUserOffer()) {
                    region.setUserPrice(price);
                } else {
                    region.setPrice(price);
                }
                RegionManager.getInstance().saveRegion(region);
                RegionManager.getInstance().updateSignStatus(region);
                player.sendMessage("§aDer Preis wurde auf " + formattedPrice + " gesetzt.");
            } catch (NumberFormatException e) {
                player.sendMessage("§cBitte gib eine gültige Zahl ein.");
                WAITING_FOR_PLAYER.put(player.getUniqueId(), this);
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        final UUID uuid = e.getPlayer().getUniqueId();
        // Players with no pending action keep normal chat.
        if (!WAITING_FOR_PLAYER.containsKey(uuid)) {
            return;
        }
        // Cancelled immediately, so the answer never shows up in public chat.
        e.setCancelled(true);

        // Chat events arrive asynchronously; handle the input on the main thread
        Bukkit.getScheduler().runTask(FutureLeagueWirtschaft.getInstance(), () -> {
            // Removing inside the task means that if two messages arrive before it runs, the first
            // consumes the action and the second is cancelled but does nothing.
            final ChatAction action = WAITING_FOR_PLAYER.remove(uuid);
            if (action != null) {
                action.handleInput(e.getPlayer(), e.getMessage());
            }
        });
    }

}
