/*
 * Turns registered bookshelves into libraries: a main-hand right-click on one plays particles and
 * sounds and opens a random book from the book manager, and the library command adds or removes
 * the bookshelf the player is looking at. Registered positions live as a list of Locations under
 * "LibraryLocations" in the plugin's main config; each check reads that list again and each change
 * writes it back and saves the config at once. Interactions with registered shelves are cancelled.
 */
package de.dordeto.futureleague_wirtschaft.Tools;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class LibraryBooks implements Listener, CommandExecutor {

    private final FutureLeagueWirtschaft plugin;

    /**
     * A block location is its minimum corner, so adding 0.5, 1.0 and 0.5 puts the effects at the
     * centre just above the block.
     */
    private static final double EFFECT_OFFSET_X = 0.5;
    private static final double EFFECT_OFFSET_Y = 1.0;
    private static final double EFFECT_OFFSET_Z = 0.5;

    /**
     * Reach in blocks for the command's getTargetBlockExact lookup.
     */
    private static final int MAX_TARGET_DISTANCE = 5;
    private final LibraryBookManager bookManager;

    private static final int ENCHANT_PARTICLE_COUNT = 30;
    private static final double ENCHANT_PARTICLE_OFFSET_X = 0.5;
    private static final double ENCHANT_PARTICLE_OFFSET_Y = 0.5;
    private static final double ENCHANT_PARTICLE_OFFSET_Z = 0.5;
    private static final double ENCHANT_PARTICLE_SPEED = 0.05;

    private static final int PORTAL_PARTICLE_COUNT = 15;
    private static final double PORTAL_PARTICLE_OFFSET_X = 0.3;
    private static final double PORTAL_PARTICLE_OFFSET_Y = 0.7;
    private static final double PORTAL_PARTICLE_OFFSET_Z = 0.3;
    private static final double PORTAL_PARTICLE_SPEED = 0.02;

    private static final float ENCHANT_SOUND_VOLUME = 1.0f;
    private static final float ENCHANT_SOUND_PITCH = 1.2f;

    private static final float BOOKSHELF_HIT_VOLUME = 0.6f;
    private static final float BOOKSHELF_HIT_PITCH = 0.8f;

    private static final String CONFIG_KEY = "LibraryLocations";

    public LibraryBooks(FutureLeagueWirtschaft wirtschaftsPlugin, LibraryBookManager libraryBookManager) {
        this.plugin = wirtschaftsPlugin;
        this.bookManager = libraryBookManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // PlayerInteractEvent fires once per hand, so ignoring the off hand stops one click from
        // opening two books.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Block block = event.getClickedBlock();
        if (block == null) return;
        if (block.getType() != Material.BOOKSHELF) return;
        // The config lookup comes after the cheap type checks because it reads and scans the whole
        // stored list on every click.
        if (!isLibraryBlock(block.getLocation())) return;

        Player player = event.getPlayer();
        // add changes only the fresh Location returned by getLocation, not the block.
        Location effectLoc = block.getLocation().add(EFFECT_OFFSET_X, EFFECT_OFFSET_Y, EFFECT_OFFSET_Z);
        playEffects(effectLoc);

        ItemStack book = bookManager.getRandomBook();
        if (book != null) {
            player.openBook(book);
            // One tick after opening, stacks matching the book item are removed from the player's
            // inventory.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                player.getInventory().remove(book);
            }, 1L);
        }

        // Cancelled even when no book is available, so a registered shelf never gets its normal
        // interaction.
        event.setCancelled(true);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders are ignored silently; a missing permission returns false, which makes
        // Bukkit show the command's usage message.
        if (!(sender instanceof Player player)) return true;
        if (!player.hasPermission("fl.library")) return false;
        if (args.length != 1) {
            sendUsage(player);
            return true;
        }

        // The bookshelf check runs before the subcommand word is read, so a wrong target gives the
        // error even for an unknown word.
        Block target = player.getTargetBlockExact(MAX_TARGET_DISTANCE);

        if (target == null || target.getType() != Material.BOOKSHELF) {
            player.sendMessage(ChatColor.RED + "Du musst ein Bücherregal anvisieren!");
            return true;
        }

        Location loc = target.getLocation();

        if (args[0].equalsIgnoreCase("add")) {
            addLibraryLocation(loc, player);
            return true;
        }

        if (args[0].equalsIgnoreCase("remove")) {
            if (removeLibraryLocation(loc)) {
                player.sendMessage(ChatColor.YELLOW + "Bücherregal entfernt!");
            } else {
                player.sendMessage(ChatColor.YELLOW + "Dieses Bücherregal ist nicht registriert.");
            }
            return true;
        }

        sendUsage(player);
        return true;
    }

    /* ---------------- CONFIG ---------------- */

    private boolean isLibraryBlock(Location loc) {
        // Location equality compares world and exact coordinates; stored values are block corners,
        // as are clicked-block locations, so they match.
        for (Location saved : getLibraryLocations()) {
            if (saved.equals(loc)) {
                return true;
            }
        }
        return false;
    }

    private void addLibraryLocation(Location loc, Player player) {
        List<Location> saved = getLibraryLocations();

        // Duplicates are detected with the same Location equality and are not saved.
        if (saved.contains(loc)) {
            player.sendMessage(ChatColor.YELLOW + "Dieses Bücherregal ist bereits registriert.");
            return;
        }

        saved.add(loc);
        saveLibraryLocations(saved);

        player.sendMessage(ChatColor.GREEN + "Bücherregal hinzugefügt!");
    }

    private boolean removeLibraryLocation(Location loc) {
        List<Location> saved = getLibraryLocations();
        // The list is written back and saved even when no entry matched.
        boolean removed = saved.removeIf(l -> l.equals(loc));
        saveLibraryLocations(saved);
        return removed;
    }

    private List<Location> getLibraryLocations() {
        // Entries that are not Locations are skipped, so the result holds only usable positions.
        List<?> raw = plugin.getConfig().getList(CONFIG_KEY);
        List<Location> result = new ArrayList<>();

        if (raw != null) {
            for (Object obj : raw) {
                if (obj instanceof Location location) {
                    result.add(location);
                }
            }
        }

        return result;
    }

    private void saveLibraryLocations(List<Location> locations) {
        // saveConfig writes the whole main config file on every add or remove.
        plugin.getConfig().set(CONFIG_KEY, locations);
        plugin.saveConfig();
    }

    /* ---------------- EFFECTS ---------------- */

    private void playEffects(Location loc) {
        // Particle and sound effects around the bookshelf
        loc.getWorld().spawnParticle(
                Particle.ENCHANT,
                loc,
                ENCHANT_PARTICLE_COUNT,
                ENCHANT_PARTICLE_OFFSET_X, ENCHANT_PARTICLE_OFFSET_Y, ENCHANT_PARTICLE_OFFSET_Z,
                ENCHANT_PARTICLE_SPEED
        );

        // The three offsets spread particles randomly around loc on each axis and the last
        // argument is their speed; the portal burst is narrower horizontally than the enchant one
        // (0.3 versus 0.5).
        loc.getWorld().spawnParticle(
                Particle.PORTAL,
                loc,
                PORTAL_PARTICLE_COUNT,
                PORTAL_PARTICLE_OFFSET_X, PORTAL_PARTICLE_OFFSET_Y, PORTAL_PARTICLE_OFFSET_Z,
                PORTAL_PARTICLE_SPEED
        );

        // Two sounds are layered at the same spot: pitch 1.2 raises the enchanting sound, and the
        // quieter shelf hit at 0.8 sounds lower.
        loc.getWorld().playSound(
                loc,
                Sound.BLOCK_ENCHANTMENT_TABLE_USE,
                ENCHANT_SOUND_VOLUME,
                ENCHANT_SOUND_PITCH
        );

        loc.getWorld().playSound(
                loc,
                Sound.BLOCK_CHISELED_BOOKSHELF_HIT,
                BOOKSHELF_HIT_VOLUME,
                BOOKSHELF_HIT_PITCH
        );
    }

    private void sendUsage(Player player) {
        player.sendMessage(ChatColor.RED + "Benutze: /libary add oder /libary remove");
    }
}
