/*
 * Turns registered buttons into elevator menus. Right-clicking one opens an inventory that lists
 * every elevator in the same x/z column, ordered by button height. Clicking an entry blinds the
 * player, plays a sound and teleports them after a delay that grows with the vertical distance.
 * openElevatorMap links each click back to the button that opened the menu, and the click handler
 * recognises the menu by its title.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Elevator;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Switch;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ElevatorListener implements Listener {

    /**
     * onInventoryClick matches any view whose title contains "Aufzug", so this title must keep
     * that word.
     */
    private static final String GUI_TITLE = "§6Aufzug wählen";
    private static final int GUI_SIZE_SMALL = 9;
    private static final int GUI_SIZE_MEDIUM = 18;
    private static final int GUI_SIZE_LARGE = 27;
    private static final int GUI_SIZE_MAX = 54;

    private static final long TICKS_PER_SECOND = 20L;
    private static final int BLINDNESS_AMPLIFIER = 20;
    private static final int BLINDNESS_EXTRA_SECONDS = 2;
    private static final int BASE_TRAVEL_TIME_SECONDS = 3;
    private static final int BLOCKS_PER_SECOND = 10;
    private static final int SOUND_VOLUME = 5;
    private static final int SOUND_PITCH = 1;

    private final ElevatorManager manager;
    private final FutureLeagueWirtschaft plugin;
    /**
     * Remembers which button opened each player's menu. It is cleared when a listed elevator is
     * picked or the player quits.
     */
    private final Map<Player, Location> openElevatorMap = new HashMap<>();

    public ElevatorListener(ElevatorManager manager, FutureLeagueWirtschaft plugin) {
        this.manager = manager;
        this.plugin = plugin;
    }


    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Block block = e.getClickedBlock();
        if (block == null || !(block.getBlockData() instanceof Switch)) return;
        if (!manager.elevatorExists(block.getLocation())) return;

        // Cancelling the interaction stops the button from being pressed, and the menu opens
        // instead.
        e.setCancelled(true);
        Player player = e.getPlayer();
        // The list includes the clicked elevator itself.
        List<Elevator> elevators = manager.getElevatorsOnXZ(block.getX(), block.getZ(), block.getWorld());
        // Inventory sizes come in rows of 9 slots; the smallest that fits the list is chosen, and
        // a longer list shows its first 54 in the largest one.
        int size = 0;
        if(elevators.size() <= GUI_SIZE_SMALL) size = GUI_SIZE_SMALL;
        else if(elevators.size() <= GUI_SIZE_MEDIUM) size = GUI_SIZE_MEDIUM;
        else if(elevators.size() <= GUI_SIZE_LARGE) size = GUI_SIZE_LARGE;
        else size = GUI_SIZE_MAX;

        Inventory gui = Bukkit.createInventory(null, size, GUI_TITLE);

        for(int i = 0; i<elevators.size() && i<size; i++) {
            Elevator el = elevators.get(i);
            ItemStack item = new ItemStack(Material.ENDER_PEARL);
            ItemMeta meta = item.getItemMeta();
            // onInventoryClick strips this " §7(Y: n)" suffix and the colour codes to recover the
            // name, so both sides must change together.
            meta.setDisplayName("§e" + el.getName() + " §7(Y: " + el.getButtonLocation().getBlockY() + ")");
            item.setItemMeta(meta);
            gui.setItem(i, item);
        }

        // The button is recorded before the menu opens, so the click handler can find the column
        // again.
        openElevatorMap.put(player, block.getLocation());
        player.openInventory(gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (!e.getView().getTitle().contains("Aufzug")) return;

        // Every click in a matching view is cancelled, so items cannot be taken out of the menu.
        e.setCancelled(true);
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) return;

        // For example, "§eLobby §7(Y: 64)" loses its suffix to become "§eLobby", and stripColor
        // then leaves "Lobby".
        String name = ChatColor.stripColor(clicked.getItemMeta().getDisplayName().replaceAll(" §7\\(Y:.*?\\)",""));

        Location buttonLoc = openElevatorMap.get(player);
        if (buttonLoc == null) {
            player.sendMessage("§cFehler: Keine Aufzugsposition gefunden.");
            return;
        }

        List<Elevator> elevators = manager.getElevatorsOnXZ(buttonLoc.getBlockX(), buttonLoc.getBlockZ(), buttonLoc.getWorld());
        for (Elevator el : elevators) {
            // Entries are matched by name, so if two elevators in a column share a name, the
            // lowest one wins.
            if (el.getName().equals(name)) {
                double differenceLevel = el.getTeleportLocation().getY()-player.getLocation().getY();
                // Takes the absolute vertical distance between the target and the player's current
                // height.
                if(differenceLevel < 0) differenceLevel *= -1;

                // Seconds equal the distance over ten plus three, rounded. For example, 47 blocks
                // gives 4.7 + 3 = 7.7, which rounds to 8.
                int delay = Math.round(Math.round(differenceLevel) / (float) BLOCKS_PER_SECOND + BASE_TRAVEL_TIME_SECONDS);
                player.closeInventory();
                openElevatorMap.remove(player);
                // Blindness lasts two seconds longer than the delay, so it still covers the player
                // when the teleport happens.
                applyBlindnessEffect(player, delay);
                player.playSound(player.getLocation(), Sound.ENTITY_MINECART_INSIDE, SOUND_VOLUME, SOUND_PITCH);
                // The task runs on the main thread after delay times 20 ticks, for example 160
                // ticks for 8 seconds.
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        player.teleport(el.getTeleportLocation());
                        player.sendMessage("§aTeleportiert zu §e" + name);
                    }
                }, TICKS_PER_SECOND * delay);
                return;
            }
        }
        return;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        openElevatorMap.remove(e.getPlayer());
    }

    public void applyBlindnessEffect(Player target, int duration) {
        // For example, a delay of 8 gives (8 + 2) × 20 = 200 ticks.
        int durationInTicks = (int) (TICKS_PER_SECOND * (duration + BLINDNESS_EXTRA_SECONDS));
        target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, durationInTicks, BLINDNESS_AMPLIFIER));
    }
}
