/*
 * Enforces region rules, mostly in the world named "city", by listening to Bukkit block, growth,
 * piston, redstone, interaction and inventory events and cancelling or trimming any that cross
 * region borders or come from players without rights. The checks ask the RegionManager singleton
 * for the Region at a location, and null means the spot lies in no region. Player rights come from
 * the region as owner UUID, co-owner name, staff or builder UUIDs, and some permission nodes skip
 * the checks. Spread, growth, liquids, pistons and redstone are confined so they do not carry
 * effects between regions or out of them. One handler records selection corners for the region
 * tool, and a per-player timestamp map throttles repeated denial messages.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFertilizeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class RegionListener implements Listener {

    // Tracks last warning time per player
    private final Map<UUID, Long> lastWarningTime = new ConcurrentHashMap<>();
    /**
     * Used by canSendWarning, which drops any further warning that comes within 5000 ms of the
     * last one sent to the same player.
     */
    private static final long WARNING_COOLDOWN_MS = 5000; // 5 Sekunden

    /**
     * Turns clicks with the region tool into selection corners: a left click on a block stores
     * corner 1 and a right click stores corner 2, through RegionSelectionTool.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Nur mit Tool
        if(item == null || item.getType() != Material.DIAMOND_AXE) return;
        if(!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;

        // The display name must equal the aqua colour code followed by the text exactly, so a
        // renamed axe or one in a different colour is ignored.
        if(!item.getItemMeta().getDisplayName().equals(ChatColor.AQUA + "Region-Tool")) return;
        if(!player.getWorld().getName().equalsIgnoreCase("city")) return;

        // Clicks in the air carry no clicked block, so they end here without setting a corner and
        // without cancelling.
        Location loc = (event.getClickedBlock() != null) ? event.getClickedBlock().getLocation() : null;
        if(loc == null) return;

        // A block action other than the two clicks, such as a physical trigger, skips both
        // branches but is still cancelled below.
        if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
            RegionSelectionTool.setPos1(player, loc);
            player.sendMessage(ChatColor.YELLOW + "Position 1 gesetzt: " + format(loc));
        }
        else if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            RegionSelectionTool.setPos2(player, loc);
            player.sendMessage(ChatColor.YELLOW + "Position 2 gesetzt: " + format(loc));
        }

        // Cancelling keeps the tool click from also acting on the block it touched.
        event.setCancelled(true);
    }
    /**
     * With ignoreCancelled, growth that another handler has already cancelled is skipped. HIGH
     * priority lets this filter run after lower-priority listeners.
     */
    @EventHandler(
            priority = EventPriority.HIGH,
            ignoreCancelled = true
    )
    public void onTreeGrow(StructureGrowEvent event) {

        if (!event.getWorld().getName().equalsIgnoreCase("city")) return;

        RegionManager regionManager = RegionManager.getInstance();

        // Player kann null sein (natürlicher Baumwuchs), daher prüfen wir nur, wenn Player vorhanden
        Player player = event.getPlayer();
        // A null UUID means natural growth, and then only the in-region test below applies.
        UUID playerUUID = (player != null) ? player.getUniqueId() : null;

        // Filter die betroffenen Blöcke
        event.getBlocks().removeIf(state -> {
            // Each block state in the growing structure is checked on its own, so a tree at a
            // region edge keeps its in-region blocks and loses the rest.
            Location loc = state.getLocation();
            Region region = regionManager.getRegion(loc);

            // Wenn nicht in einer Region, Block entfernen
            if (region == null) {
                // Returning true removes the state from the event's block list, so it is never
                // placed.
                return true;
            }

            // Wenn Region gefunden, prüfe ob Player dort bauen darf
            if (playerUUID != null) {
                boolean isOwner = region.getOwner() != null && region.getOwner().equals(playerUUID);
                // The co-owner is stored as a player name, so it is compared with the player's
                // current name rather than with the UUID.
                boolean isCoOwner = region.getCoOwner() != null && region.getCoOwner().equals(player.getName());
                boolean isStaff = region.getStaff().contains(playerUUID);

                // A player who grows the structure, for example with bone meal, can extend it only
                // into regions where they are owner, co-owner or staff.
                if (!(isOwner || isCoOwner || isStaff)) {
                    return true;
                }
            }

            // Kept: the block lies in a region, and either there is no player or the player has
            // rights there.
            return false;
        });
    }
    @EventHandler(
            priority = EventPriority.HIGH,
            ignoreCancelled = true
    )
    public void onPlantGrow(BlockGrowEvent event) {
        // Crops and similar growth proceed only inside some region, whichever region that is.
        if (!event.getBlock().getWorld().getName().equalsIgnoreCase("city")) return;
        Region region = RegionManager.getInstance().getRegion(event.getBlock().getLocation());

        if (region == null) {
            event.setCancelled(true);
        }
    }
    @EventHandler(
            priority = EventPriority.HIGH,
            ignoreCancelled = true
    )
    public void onBlockSpread(BlockSpreadEvent event)
    {
        if (!event.getBlock().getWorld().getName().equalsIgnoreCase("city")) return;
        // Both ends of the spread are looked up, the target block and the source it spreads from.
        Region toRegion = RegionManager.getInstance().getRegion(event.getBlock().getLocation());
        Region fromRegion = RegionManager.getInstance().getRegion(event.getSource().getLocation());
        // Spread is allowed only within one region. From unregioned ground it is always cancelled,
        // and from a region into no region it is cancelled because equals(null) is false under the
        // equals contract.
        if (fromRegion == null || !fromRegion.equals(toRegion) ) {
            event.setCancelled(true);
        }
    }
    @EventHandler(
            priority = EventPriority.HIGH,
            ignoreCancelled = true
    )
    public void onBonemeal(BlockFertilizeEvent event)
    {
        if (!event.getBlock().getWorld().getName().equalsIgnoreCase("city")) return;
        // Only positions outside every region are dropped. The player who fertilised is not
        // checked, unlike tree growth.
        event.getBlocks().removeIf(blockState -> RegionManager.getInstance().getRegion(blockState.getLocation()) == null);
    }
    /**
     * No ignoreCancelled flag, so this runs on breaks that are already cancelled as well.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBreak(BlockBreakEvent event)
    {
        if (!event.getBlock().getWorld().getName().equalsIgnoreCase("city")) return;
        Player p = event.getPlayer();
        UUID uuid = p.getUniqueId();
        // Players holding "fl.regions.admin" skip every check below.
        if (p.hasPermission("fl.regions.admin")) return;

        Region region = RegionManager.getInstance().getRegion(event.getBlock().getLocation());
        // Outside any region, breaking is denied to every player who lacks the admin permission.
        if (region == null)
        {
            p.sendMessage(ChatColor.RED + "Du darfst hier nicht abbauen.");
            event.setCancelled(true);
            return;
        }

        boolean isOwner = region.getOwner() != null && region.getOwner().equals(uuid);

        boolean isStaff = region.getStaff().contains(uuid);

        boolean isCoOwner = false;
        // Written with the player name as receiver, so a region with no co-owner (null) simply
        // yields false.
        if (p.getName().equals(region.getCoOwner()))
            isCoOwner = true;

        // Example: a staff member of region A breaking a block in region B is refused unless they
        // also own or co-own B.
        if (!(isOwner || isStaff || isCoOwner))
        {
            p.sendMessage(ChatColor.RED + "Du darfst hier nicht abbauen.");
            event.setCancelled(true);
        }
    }

    /**
     * Mirrors onBlockBreak, with the same admin bypass and owner, staff and co-owner rules,
     * applied to placing blocks.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!event.getBlock().getWorld().getName().equalsIgnoreCase("city")) return;
        Player p = event.getPlayer();
        UUID uuid = p.getUniqueId();
        if (p.hasPermission("fl.regions.admin")) return;

        // Region an Position des Blocks holen
        Region region = RegionManager.getInstance().getRegion(event.getBlock().getLocation());

        // Nicht in einer Region → Abbruch
        if (region == null) {
            event.setCancelled(true);
            p.sendMessage("§cDu darfst hier nicht bauen.");
            return;
        }

        // Prüfen, ob Spieler Owner, Co-Owner oder Staff ist
        boolean isOwner = region.getOwner() != null && region.getOwner().equals(uuid);
        boolean isStaff = region.getStaff().contains(uuid);
        boolean isCoOwner = false;
        // A null co-owner makes equals return false, so this cannot throw when no co-owner is set.
        if (p.getName().equals(region.getCoOwner()))
            isCoOwner = true;

        if (!isOwner && !isStaff && !isCoOwner) {
            p.sendMessage(ChatColor.RED + "Du darfst hier nicht bauen.");
            event.setCancelled(true);
        }
    }

    private String format(Location loc) {
        // getBlockX and the others floor the coordinates, so x 10.7, y 64.0, z -0.5 give "(10, 64,
        // -1)".
        return "(" + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + ")";
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onLiquidFlow(BlockFromToEvent event) {
        Location from = event.getBlock().getLocation();
        Location to = event.getToBlock().getLocation();
        // The world is read from the source location. Both ends of a flow are neighbouring blocks,
        // so they share that world.
        if (!from.getWorld().getName().equalsIgnoreCase("city")) return;

        RegionManager regionManager = RegionManager.getInstance();
        Region fromRegion = regionManager.getRegion(from);
        Region toRegion = regionManager.getRegion(to);

        // Verhindert, dass Flüssigkeit aus einer Region herausfließt
        if (fromRegion != null && !fromRegion.equals(toRegion)) {
            event.setCancelled(true);
        }
    }

    /**
     * Pistons are checked in every world, because no world-name test is made here.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        Bukkit.getConsoleSender().sendMessage("§4TEST");
        Location pistonLoc = event.getBlock().getLocation();
        Region pistonRegion = RegionManager.getInstance().getRegion(pistonLoc);

        // Piston außerhalb einer Region wird ignoriert
        if(pistonRegion == null) return;

        // getBlocks lists the blocks the piston pushes. Each must start and end in the piston's
        // own region.
        for (Block block : event.getBlocks()) {
            // Region des Ursprungsblocks (pushed block)
            Region blockRegion = RegionManager.getInstance().getRegion(block.getLocation());

            // Zielort, wo der Block hin bewegt wird
            Location targetLoc = block.getRelative(event.getDirection()).getLocation();
            // The target is the block one step along the push direction, where the pushed block
            // will end up.
            Region targetRegion = RegionManager.getInstance().getRegion(targetLoc);

            // Prüfung: Wenn der Block NICHT komplett innerhalb der Piston-Region bewegt wird, abbrechen
            if (!pistonRegion.equals(blockRegion) || !pistonRegion.equals(targetRegion)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Without ignoreCancelled, retractions that are already cancelled are checked as well.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPistonRetract(BlockPistonRetractEvent event) {

        // Die Region des Pistons
        Region pistonRegion = RegionManager.getInstance().getRegion(event.getBlock().getLocation());

        // Wenn Piston außerhalb einer Region, ignorieren
        if (pistonRegion == null) return;

        // Only blocks pulled back by the piston, such as one held by a sticky piston, appear in
        // this list. A retraction with no pulled blocks passes unchecked.
        for (Block block : event.getBlocks()) {

            // Region des Ursprungsblocks
            Region blockRegion = RegionManager.getInstance().getRegion(block.getLocation());

            // Zielort, wo der Block hin zurückgezogen wird
            Location targetLoc = block.getRelative(event.getDirection()).getLocation();
            // The target is one step from the pulled block along the event's direction, and it
            // must lie in the piston's region too.
            Region targetRegion = RegionManager.getInstance().getRegion(targetLoc);

            // Prüfung: Alle zurückgezogenen Blöcke müssen in der Piston-Region bleiben
            if (!Objects.equals(pistonRegion, blockRegion) || !Objects.equals(pistonRegion, targetRegion)) {
                event.setCancelled(true);
                return;
            }
        }
    }
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onRedstoneSignal(BlockRedstoneEvent event) {
        Block block = event.getBlock();

        // Region des Blocks herausfinden, der das Signal empfängt
        Region receivingRegion = RegionManager.getInstance().getRegion(block.getLocation());

        // Nur steigende Signale prüfen
        if (event.getOldCurrent() >= event.getNewCurrent()) return;

        // Liegt ein Nachbarblock in einer anderen Region?
        for (BlockFace face : BlockFace.values()) {
            Block neighbor = block.getRelative(face);
            if (neighbor == null) continue;

            Region neighborRegion = RegionManager.getInstance().getRegion(neighbor.getLocation());

            // Nachbar in einer Region, Empfänger außerhalb jeder Region → blockieren
            if (neighborRegion != null && receivingRegion == null) {
                // Example: a lamp outside every region, beside a powered wire inside region A,
                // stays at current 0.
                event.setNewCurrent(0); // Signal unterdrücken
                return;
            }
            // Wenn das Signal von einer anderen Region kommt
            if(neighborRegion != null && receivingRegion != null && !neighborRegion.equals(receivingRegion)) {
                // Two neighbouring regions cannot feed each other. A neighbour with no region
                // never triggers suppression.
                event.setNewCurrent(0);
                return;
            }
        }
    }
    /**
     * Guards interactions with containers, doors, buttons and pressure plates inside regions,
     * using the region's per-type interaction flags.
     */
    @EventHandler
    public void onInteraction(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Nur in der Welt "city"
        if (!player.getWorld().getName().equalsIgnoreCase("city")) return;

        // Get clicked block location
        Location loc = (event.getClickedBlock() != null) ? event.getClickedBlock().getLocation() : null;


        // No clicked block, for example a click in the air, means there is nothing to guard.
        if(loc == null ) return;
        Region region = RegionManager.getInstance().getRegion(loc);

        // No region here → allow everything
        if(region == null) return;

        // Player is owner or co-owner → always allowed
        UUID uuid = player.getUniqueId();
        // Counts the owner UUID or a co-owner name that matches the player's name as Bukkit
        // returns it for this UUID. Both cases get the same rights, so both are held in isOwner.
        boolean isOwner = (region.getOwner() != null && region.getOwner().equals(uuid)) ||
                          (region.getCoOwner() != null && region.getCoOwner().equals( Bukkit.getOfflinePlayer(uuid).getName()));

        // Check player permission
        boolean isAdmin = player.hasPermission("fl.region.admin");

        // Safe to dereference: loc is non-null only when a clicked block exists.
        Material type = event.getClickedBlock().getType();

        //TREASURE
        if(type == Material.CHEST || type == Material.BARREL) {

            // A chest or barrel opens for owner, co-owner or admin, or for anyone when the
            // region's "truhen" flag is true.
            if(!isOwner && !isAdmin && !region.getInteraction("truhen")) {
                player.sendMessage("§cDu darfst diese Truhe hier nicht öffnen.");
                event.setCancelled(true);
                return;
            }
        }
        //REDSTONE TREASURE
        if(type == Material.TRAPPED_CHEST) {

            // Trapped chests follow their own flag, "redstone_truhen", apart from normal chests.
            if(!isOwner && !isAdmin && !region.getInteraction("redstone_truhen")) {
                player.sendMessage("§cDu darfst diese Redstone-Truhe hier nicht benutzen.");
                event.setCancelled(true);
                return;
            }
        }

        //DOOR
        if(type.name().contains("DOOR")) {

            if(!region.getInteraction("tueren") && !isOwner && !isAdmin) {
                event.setCancelled(true);
                // The event is cancelled whether or not the message is sent. The cooldown
                // throttles only the chat text.
                if(canSendWarning(player.getUniqueId(), "druckplatten"))
                    { player.sendMessage("§cDu darfst diese Tür hier nicht benutzen.");
                }
            }
        }

        //BUTTON
        if(type.name().contains("BUTTON")) {

            // Buttons of any material match through their names, such as STONE_BUTTON, and they
            // use the "knoepfe" flag.
            if(!region.getInteraction("knoepfe") && !isOwner && !isAdmin) {
                event.setCancelled(true);
                    if(canSendWarning(player.getUniqueId(), "druckplatten")) {
                        player.sendMessage("§cDu darfst diese Druckplatte hier nicht betreten.");
                    }
            }
        }

        //PRESSURE PLATE
        if(type.name().contains("PRESSURE_PLATE")) {

            if(!region.getInteraction("druckplatten") && !isOwner && !isAdmin) {
                event.setCancelled(true);
                // The cooldown timestamp is kept per player, so a warning about a door, button or
                // plate restarts the 5-second window for all three.
                if(canSendWarning(player.getUniqueId(), "druckplatten")) {
                    player.sendMessage("§cDu darfst diese Druckplatte hier nicht betreten.");
                }
            }
        }

    }

    /**
     * Returns true and stores the current time when at least WARNING_COOLDOWN_MS have passed since
     * the last stored time. Otherwise it returns false and leaves the stored time unchanged.
     */
    private boolean canSendWarning(UUID playerUUID, String warningKey) {
        long now = System.currentTimeMillis();
        // The default of 0 lets a player's first warning always pass, because now minus 0 is far
        // above 5000.
        long last = lastWarningTime.getOrDefault(playerUUID, 0L);

        // Example: a warning at t=1000 is sent, one at t=4000 (3000 ms later) is dropped, and one
        // at t=6000 is sent and becomes the new mark.
        if(now - last >= WARNING_COOLDOWN_MS) {
            lastWarningTime.put(playerUUID, now);
            return true;
        }
        return false;
    }

    /**
     * Each guarded container type passes through the same steps: take the block-state holder,
     * require the world "city", look up the region, and cancel the opening when the matching
     * playerIsAllowedTo method refuses.
     */
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event)
    {
        InventoryType inventoryType = event.getView().getType();
        if(inventoryType == InventoryType.FURNACE)
        {
            // Holders that are not block states, such as inventories held by entities, fail the
            // instanceof test and open without a check.
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                // Here the world name must match "city" exactly, case included.
                if(!loc.getWorld().getName().equals("city"))
                    return;
                // The viewer is cast to Player, and a null region is allowed by the permission
                // method.
                if(!playerIsAllowedToOpenFurnace((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);
            }
        }
        else if(inventoryType == InventoryType.BLAST_FURNACE)
        {
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                if(!loc.getWorld().getName().equals("city"))
                    return;
                if(!playerIsAllowedToOpenBlastFurnace((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);
            }
        }
        else if(inventoryType == InventoryType.BREWING)
        {
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                if(!loc.getWorld().getName().equals("city"))
                    return;
                if(!playerIsAllowedToOpenBrewing((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);
            }
        }
        else if(inventoryType == InventoryType.CRAFTER)
        {
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                if(!loc.getWorld().getName().equals("city"))
                    return;
                if(!playerIsAllowedToOpenCrafter((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);
            }

        }
        else if(inventoryType == InventoryType.HOPPER)
        {
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                if(!loc.getWorld().getName().equals("city"))
                    return;
                if(!playerIsAllowedToOpenHopper((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);

            }
        }
        else if(inventoryType == InventoryType.DROPPER)
        {
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                if(!loc.getWorld().getName().equals("city"))
                    return;
                if(!playerIsAllowedToOpenDropper((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);
            }

        }
        else if(inventoryType == InventoryType.DISPENSER)
        {
            InventoryHolder holder = event.getInventory().getHolder();
            if(holder instanceof BlockState blockState)
            {
                Location loc = blockState.getBlock().getLocation();
                if(!loc.getWorld().getName().equals("city"))
                    return;
                if(!playerIsAllowedToOpenDispenser((Player)event.getPlayer(), RegionManager.getInstance().getRegion(loc)))
                    event.setCancelled(true);
            }

        }
    }

    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event)
    {
        // The action test comes first because a block is clicked only in block actions, and the
        // chain below dereferences getClickedBlock without a null check.
        if(event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;
        // Only the plain ANVIL material is matched here.
        if(event.getClickedBlock().getType() != Material.ANVIL)
            return;
        Location anvilLoc = event.getClickedBlock().getLocation();
        if(!anvilLoc.getWorld().getName().equals("city"))
            return;
        // Cancelling stops the anvil from opening for players who lack rights in the region.
        if(!playerIsAllowedToOpenAnvil(event.getPlayer(),
                RegionManager.getInstance().getRegion(anvilLoc)))
            event.setCancelled(true);
    }

    /**
     * Allowed for the owner UUID, the co-owner by name, builders, or "fl.admin". Outside every
     * region (null) it is allowed to everyone.
     */
    public boolean playerIsAllowedToOpenAnvil(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }

    /**
     * Same rule as the anvil check. For a region owned by UUID U with co-owner name "N", a player
     * who is neither, is not a builder and lacks "fl.admin" gets false.
     */
    public boolean playerIsAllowedToOpenFurnace(Player p, Region region){
        // UUID.equals on a null owner returns false, so a region with no owner still grants access
        // through the other three routes.
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
           !p.getName().equals(region.getCoOwner()) &&
           !region.isBuilder(p.getUniqueId()) &&
           !p.hasPermission("fl.admin"))
        return false;
    return true;
    }
    /**
     * Same rule as the furnace check, applied to blast furnaces.
     */
    public boolean playerIsAllowedToOpenBlastFurnace(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }
    /**
     * Same rule, applied to brewing stands. Outside regions (null) access is always granted.
     */
    public boolean playerIsAllowedToOpenBrewing(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }
    /**
     * Same rule, applied to crafters opened from a block.
     */
    public boolean playerIsAllowedToOpenCrafter(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }
    /**
     * Same rule, applied to block hoppers.
     */
    public boolean playerIsAllowedToOpenHopper(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }
    /**
     * Same rule, applied to dispensers. Any one of the four routes (owner, co-owner, builder,
     * "fl.admin") is enough.
     */
    public boolean playerIsAllowedToOpenDispenser(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }
    /**
     * Same rule, applied to droppers.
     */
    public boolean playerIsAllowedToOpenDropper(Player p, Region region){
        if(region != null && !p.getUniqueId().equals(region.getOwner()) &&
                !p.getName().equals(region.getCoOwner()) &&
                !region.isBuilder(p.getUniqueId()) &&
                !p.hasPermission("fl.admin"))
            return false;
        return true;
    }
}
