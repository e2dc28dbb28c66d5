/*
 * Links placed signs to regions, answers clicks on them and keeps them from breaking or dropping.
 * An admin registers a sign by writing "[Region]" and a region name; the sign text is then
 * rewritten and the block location is added to that region. Left-clicking a registered sign prints
 * the region's details, while right-clicking opens RegionGUI, the purchase menu or an ownership
 * notice, depending on the region's state and the player. The physics, drop and spawn handlers
 * cancel events around registered signs, and the physics handler rewrites the sign one tick later.
 * Every lookup scans the sign lists of all regions.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class RegionSignListener implements Listener {

    private final String currency = " Euro";
    /**
     * Radius in blocks around a registered sign within which spawned sign items are cancelled.
     */
    private final double nearDistance = 1.5;

    private final int lineRegionName = 0;
    private final int lineEmpty = 1;
    private final int lineRegionPrice = 2;
    private final int  lineRegionOwner = 2;
    private final int lineRegionType = 3;
    private final int lineRegionFreestatus = 3;


    @EventHandler
    public void onSignClick(PlayerInteractEvent event) {
        // Interact events fire once per hand; only the main hand is handled, so one click is not
        // processed twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_BLOCK)
            return;

        Block block = event.getClickedBlock();
        if (block == null || !(block.getState() instanceof Sign)) return;

        Location signLocation = block.getLocation();
        Region region = null;

        // This is a linear scan of every sign of every region, and the first exact Location match
        // wins. Registered locations are block locations from onSignPlace, so they equal the
        // clicked block's location.
        for (Region r : RegionManager.getInstance().getAllRegions()) {
            for (Location registeredSign : r.getSigns()) {
                if (registeredSign.equals(signLocation)) {
                    region = r;
                    break;
                }
            }
            if (region != null) break;
        }

        if (region == null) return;
        // Any click on a registered sign is cancelled, so the sign's default interaction does not
        // go ahead.
        event.setCancelled(true);

        Player player = event.getPlayer();

        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            sendRegionInfo(player, region);
            event.setCancelled(true);
        }

        else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // For a free and active region, the owner or co-owner gets RegionGUI and everyone else
            // gets the purchase menu. Otherwise the owner, the co-owner or holders of region.admin
            // get RegionGUI, and anyone else is told the owner and shown the details.
            if (region.isFree() && region.isActive()) {
                if(player.getUniqueId().equals(region.getOwner()) || player.getName().equals(region.getCoOwner())) {
                    RegionGUI.open(player, region);
                }
                else {
                    RegionPurchaseGUI.open(player, region);
                }
            } else if (player.getUniqueId().equals(region.getOwner()) || player.getName().equals(region.getCoOwner()) || player.hasPermission("region.admin")) {
                RegionGUI.open(player, region);
            } else {
                player.sendMessage("§cDiese Region ist im Besitz von: §l" + (region.getOwner() == null ? "FL Immobilie" : Bukkit.getOfflinePlayer(region.getOwner()).getName()));
                sendRegionInfo(player, region);
            }
            event.setCancelled(true);
        }
    }



    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent event) {
        Block changedBlock = event.getBlock();

        // Sign material names such as OAK_WALL_SIGN contain "SIGN". This cheap test runs first, so
        // the region scan only happens for signs.
        if (changedBlock.getType().toString().contains("SIGN") && signIsRegionSign(changedBlock)) {
            event.setCancelled(true);

            // The material, block data and text are copied now, before the delayed task, so the
            // restore can put them back as they were.
            Material originalMaterial = changedBlock.getType();
            BlockData originalData = changedBlock.getBlockData();
            BlockState originalState = changedBlock.getState();
            String[] originalLines = ((Sign) originalState).getLines().clone();

            // One tick later the block is set back with physics off, so the restore itself does
            // not trigger another physics update. sign.update(true, false) then forces the text
            // in, also without physics.
            Bukkit.getScheduler().runTaskLater(FutureLeagueWirtschaft.getInstance(), () -> {
                changedBlock.setType(originalMaterial, false);
                changedBlock.setBlockData(originalData, false);

                if (changedBlock.getState() instanceof Sign) {
                    Sign sign = (Sign) changedBlock.getState();

                    for (int i = 0; i < originalLines.length; i++) {
                        sign.setLine(i, originalLines[i]);
                    }
                    sign.update(true, false);
                }
            }, 1L);
        }
    }


    /**
     * Each stored location is normalised to its block location before comparing, so a stored point
     * with fractional coordinates still matches. The scan continues after a match and returns true
     * if any sign of any region sits at this block.
     */
    private boolean signIsRegionSign(Block block) {
        boolean returnValue = false;
        Location loc = block.getLocation();

        // Alle Regionen abrufen
        Collection<Region> regions = RegionManager.getInstance().getAllRegions();

        // Schilder aller Regionen durchsuchen
        for (Region region : regions) {
            List<Location> signs = region.getSigns();
            for (Location signLocation : signs) {
                // Wenn drinne, dann wird "true" ausgegeben
                if (signLocation.getBlock().getLocation().equals(loc))
                    returnValue = true;
            }
        }

        return returnValue;
    }


    @EventHandler
    public void onBlockDrop(BlockDropItemEvent event) {
        Block block = event.getBlock();
        // Stops a broken region sign from dropping its item.
        if (block.getType().toString().contains("SIGN") && signIsRegionSign(block))
            event.setCancelled(true);
    }

    @EventHandler
    public void onItemSpawn(ItemSpawnEvent event) {
        Item item = event.getEntity();
        if (!item.getItemStack().getType().toString().contains("SIGN"))
            return;

        Location loc = item.getLocation();
        for (Region region : RegionManager.getInstance().getAllRegions()) {
            for (Location signLoc : region.getSigns()) {
                // Any sign item spawning within 1.5 blocks of a registered sign in the same world
                // is cancelled, whatever its source. The world is compared first because
                // Location.distance throws for locations in different worlds.
                if (signLoc.getWorld().equals(loc.getWorld()) && signLoc.distance(loc) < nearDistance) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onSignPlace(SignChangeEvent event) {
        Player player = event.getPlayer();

        // Without the permission, the text is left as typed and no sign is registered.
        if (!player.hasPermission("fl.regions.admin"))
            return;

        String line0 = event.getLine(0);
        // The comparison ignores case, so "[region]" also registers.
        if (!"[Region]".equalsIgnoreCase(line0))
            return;

        String regionName = event.getLine(1);
        Region region = RegionManager.getInstance().getRegion(regionName);

        // An unknown name leaves the typed text in place and registers nothing.
        if (region == null) {
            player.sendMessage(ChatColor.RED + "Region nicht gefunden!");
            return;
        }

        double price = region.getPrice();
        // This uses the German currency format; for example, a price of 1500.0 becomes "1.500,00
        // €".
        String formattedPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(price);

        double userPrice = region.getUserPrice();
        String formattedUserPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(userPrice);


        event.setLine(lineRegionName, ChatColor.YELLOW + region.getName());
        event.setLine(lineEmpty, "");
        // A free region shows the player's offer price when one exists, and the base price
        // otherwise. An occupied region shows the owner's name, or a fixed name when it has no
        // owner.
        if(region.isFree()) {
            if(region.isUserOffer())
                event.setLine(lineRegionPrice,ChatColor.DARK_AQUA + formattedUserPrice);
            else
                event.setLine(lineRegionPrice, ChatColor.DARK_AQUA + formattedPrice);
        }
        else
            event.setLine(lineRegionOwner, "§2" + (region.getOwner() == null ? "FL Immobilie" : Bukkit.getOfflinePlayer(region.getOwner()).getName()));

        event.setLine(lineRegionFreestatus, region.isFree() ? "§a- frei -" : "§c- belegt -");

        // Schild in der Region speichern
        region.addSign(event.getBlock().getLocation());
        RegionManager.getInstance().saveRegion(region);
    }

    /**
     * There are four layouts, chosen in order: a player offer (owner plus both prices), a free
     * region, an occupied buyable region (owner, or a fixed name when there is none), and
     * otherwise a rented region showing the co-owner. Each layout prints the type from isRentable
     * and the Y range.
     */
    private void sendRegionInfo(Player p, Region region) {


        // Für Admin
        double price = region.getPrice();
        String formattedPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(price);

        // Für User
        double userPrice = region.getUserPrice();
        String formattedUserPrice = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(userPrice);

        // This is tested before isFree, so a free region with a player offer gets the offer
        // layout.
        if(region.isUserOffer()) {
            p.sendMessage(ChatColor.GRAY + "=== Region: " + ChatColor.GOLD + region.getName() + ChatColor.GRAY + " ===");
            p.sendMessage(ChatColor.YELLOW + "Besitzer: " + ChatColor.WHITE + Bukkit.getOfflinePlayer(region.getOwner()).getName());
            p.sendMessage(ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + formattedPrice);
            p.sendMessage(ChatColor.YELLOW + "Angebotspreis des Spielers: " + ChatColor.WHITE + formattedUserPrice);
            String regionType = region.isRentable() ? ChatColor.GREEN + "Miete" : ChatColor.AQUA + "Kauf";
            p.sendMessage(ChatColor.YELLOW + "Art: " + regionType);
            p.sendMessage(ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY() + " || §eY-Max: §f" + region.getMaxY());
        }
        else if (region.isFree()) {
            p.sendMessage(ChatColor.GRAY + "=== Region: " + ChatColor.GOLD + region.getName() + ChatColor.GRAY + " ===");
            p.sendMessage(ChatColor.YELLOW + "Besitzer: " + ChatColor.WHITE + "frei");
            p.sendMessage(ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + formattedPrice);
            String regionType = region.isRentable() ? ChatColor.GREEN + "Miete" : ChatColor.AQUA + "Kauf";
            p.sendMessage(ChatColor.YELLOW + "Art: " + regionType);
            p.sendMessage(ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY() + " || §eY-Max: §f" + region.getMaxY());
        }
        else if(region.isBuyable()) {
            p.sendMessage(ChatColor.GRAY + "=== Region: " + ChatColor.GOLD + region.getName() + ChatColor.GRAY + " ===");
            p.sendMessage(ChatColor.YELLOW + "Besitzer: " + ChatColor.WHITE + (region.getOwner() == null ? "FL Immobilie" : Bukkit.getOfflinePlayer(region.getOwner()).getName()));
            p.sendMessage(ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + formattedPrice);
            String regionType = region.isRentable() ? ChatColor.GREEN + "Miete" : ChatColor.AQUA + "Kauf";
            p.sendMessage(ChatColor.YELLOW + "Art: " + regionType);
            p.sendMessage(ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY() + " || §eY-Max: §f" + region.getMaxY());
        }
        else {
            p.sendMessage(ChatColor.GRAY + "=== Region: " + ChatColor.GOLD + region.getName() + ChatColor.GRAY + " ===");
            p.sendMessage(ChatColor.YELLOW + "Besitzer: " + ChatColor.WHITE + (region.getCoOwner() == null ? "FL Immobilie" : Bukkit.getOfflinePlayer(region.getCoOwner()).getName()));
            p.sendMessage(ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + formattedPrice);
            String regionType = region.isRentable() ? ChatColor.GREEN + "Miete" : ChatColor.AQUA + "Kauf";
            p.sendMessage(ChatColor.YELLOW + "Art: " + regionType);
            p.sendMessage(ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY() + " || §eY-Max: §f" + region.getMaxY());
        }
    }
}
