/*
 * Lets players set up chest shops in regions where they are owner or co-owner, or hold the admin
 * permission, and lets others buy from those shops through chat, all driven by Bukkit events. A
 * sneaking left-click on a chest with an item in hand starts creation. The next chat message sets
 * the price, and a main-thread task then registers the shop and puts a sign on the chest's front.
 * A left-click on a wall sign attached to a shop chest shows the shop's details and waits for an
 * amount in chat, which is settled on the main thread by moving items and balances with a 10
 * percent tax. Maps keyed by player UUID hold each pending chat step between the click handlers
 * and the chat handlers, while break and open events keep shop chests and signs restricted.
 */
package de.dordeto.futureleague_wirtschaft.ChestShop;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Regions.Region;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ChestShopListener implements Listener {

    public static final int I = 1, II = 2, III = 3, IV = 4, V = 5,
            VI = 6, VII = 7, VIII = 8, IX = 9, X = 10;

    /**
     * Line indices 0 to 3 of the shop sign, written top to bottom by placeSign.
     */
    private final int firstLine = 0;
    private final int secondLine = 1;
    private final int thirdLine = 2;
    private final int fourthLine = 3;

    /**
     * Radius in blocks used by getNearestPlayer.
     */
    private final double maxSearchRadius = 5.0;

    /**
     * Turns TAX_PERCENT into a fraction: 10.0 / 100.0 gives 0.1 of the total.
     */
    private static final double PERCENT_DIVISOR = 100.0;

    /**
     * Players who clicked a shop sign and whose next chat message is read as a buy amount;
     * onSignClick fills it and onChatBuy removes the entry. Concurrent maps are used because chat
     * events can fire off the main server thread while interact events run on it.
     */
    private final Map<UUID, ChestShop> pendingBuyers = new ConcurrentHashMap<>();

    /**
     * Chest block chosen by a player who is now expected to type a price; filled by
     * onPlayerChestClick and cleared by onChatCreateShop only once a valid price and a held item
     * are given.
     */
    private final Map<UUID, Block> pendingShopCreation = new ConcurrentHashMap<>();
    private final Map<UUID, ChestShop> pendingStaffAdds = new ConcurrentHashMap<>();

    /**
     * Shops whose staff list a player is editing through chat. Unlike the other maps it is static,
     * so all instances of this listener share it.
     */
    private static final Map<UUID, ChestShop> PENDING_STAFF_EDIT = new ConcurrentHashMap<>();

    /**
     * Slots 0 to 35 of a player inventory, hotbar plus main storage; getAddableAmount counts only
     * these, so armor and off-hand slots are ignored.
     */
    private final int mainInventorySize = 36;
    /**
     * Share of each sale that goes to tax rather than to the owner; the creation message shows it
     * as "10.0%" because a double is concatenated.
     */
    private static final double TAX_PERCENT = 10.0;
    /**
     * Appended straight after numbers, so a price of 2.5 shows as "2.5 Euro".
     */
    private static final String CURRENCY = " Euro";

    @EventHandler
    public void onPlayerChestClick(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        // Only plain CHEST blocks match; trapped chests and other containers are ignored.
        if (event.getClickedBlock() == null || event.getClickedBlock().getType() != Material.CHEST) return;

        Player player = event.getPlayer();
        Block block = event.getClickedBlock();

        Collection<Region> regions = RegionManager.getInstance().getAllRegions();
        boolean blockIsInRegion = false;

        for (Region region : regions) {
            if (region.contains(block.getLocation())) {
                blockIsInRegion = true;

                // A region with no owner leaves ownerName empty, so only the co-owner name or the
                // admin permission can grant access there.
                OfflinePlayer owner = region.getOwner() == null ? null : Bukkit.getOfflinePlayer(region.getOwner());
                String coOwnerName = region.getCoOwner();

                String ownerName = (owner != null && owner.getName() != null) ? owner.getName() : "";
                String playerName = player.getName();

                // Owner names must match exactly while the co-owner name is compared ignoring
                // case. Failing in any one containing region ends the handler without cancelling
                // the click, so the block is hit normally.
                if (
                        !playerName.equals(ownerName)
                        && !playerName.equalsIgnoreCase(coOwnerName)
                        && !player.hasPermission("fl.shops.admin")) {
                    return;
                }
            }
        }

        if (!blockIsInRegion) return;

        // Spieler muss etwas in der Hand haben
        ItemStack handItem = player.getInventory().getItemInMainHand();
        if (handItem == null || handItem.getType() == Material.AIR) return;

        // The name is looked up from the material for blocks and from the whole stack otherwise,
        // the same split used in placeSign, onSignClick and getItemName.
        String handItemName;
        if (handItem.getType().isBlock())
            handItemName = FutureLeagueWirtschaft.getGermanName(handItem.getType());
        else
            handItemName = FutureLeagueWirtschaft.getGermanName(handItem);

        // The sneak check comes after the hand check, so both a held item and sneaking are needed;
        // a plain left-click falls through to normal block hitting.
        if (!player.isSneaking()) return;

        Location loc = block.getLocation();
        // Only the shop's owner is sent to staff editing here; anyone else who passed the region
        // check continues to the creation steps below, even on an existing shop chest.
        if (ChestShopManager.isShop(loc)) {
            ChestShop shop = ChestShopManager.getShop(loc);
            if (shop.getOwner().equals(player.getUniqueId())) {
                event.setCancelled(true);
                PENDING_STAFF_EDIT.put(player.getUniqueId(), shop);
                player.sendMessage("§eMitbauer-Verwaltung:");
                player.sendMessage("§7Gib den Namen des Spielers im Chat ein.");
                player.sendMessage("§8• §6Name§7 → Mitbauer hinzufügen");
                player.sendMessage("§8• §6-Name§7 → Mitbauer entfernen");
                player.sendMessage("§8• §6list§7 → Mitbauer auflisten");
                player.sendMessage("§8• §cstop§7 → Eingabe abbrechen");
                return;
            }
        }
        // Prüfen ob Spieler mehr Shops erstellen darf
        if (!ChestShopLimit.canCreateMore(player)) {
            player.sendMessage("§cDu hast dein Shoplimit erreicht.");
            return;
        }

        // Cancelling keeps the click from hitting the chest; the chest is stored until the price
        // arrives in chat.
        event.setCancelled(true);
        pendingShopCreation.put(player.getUniqueId(), block);
        player.sendMessage("§eFür welchen Preis möchtest du §b" + handItemName + " §everkaufen?");
    }

    @EventHandler
    public void onChatCreateShop(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (!pendingShopCreation.containsKey(uuid)) return;
        event.setCancelled(true);

        String msg = event.getMessage();
        double price;
        try {
            price = Double.parseDouble(msg.replace(",", "."));
            // Only positive, finite prices pass; a comma is read as a decimal point, so "2,5"
            // becomes 2.5. After an invalid price the pending entry stays, so the next message is
            // tried again.
            if (!Double.isFinite(price) || price <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            player.sendMessage("§cUngültiger Preis. Bitte gib eine Zahl größer als 0 an.");
            return;
        }

        // The item sold is the one in hand when the price is typed, not the one held when the
        // chest was clicked. With an empty hand the entry stays, as after an invalid price.
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR) {
            player.sendMessage("§cHalte das Item, das du verkaufen möchtest, in der Hand.");
            return;
        }
        // Removing only now keeps the player in price mode until both checks above pass.
        Block chestBlock = pendingShopCreation.remove(uuid);

        // Shop registration and block changes are deferred to a task on the server's main thread,
        // since this handler may run on the async chat thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                ChestShop shop = new ChestShop(uuid, chestBlock.getLocation(), item.clone(), price);
                ChestShopManager.registerShop(shop);
                placeSign(chestBlock.getLocation(), shop);
                player.sendMessage("§aShop erfolgreich erstellt! Bei Verkäufen gehen "+TAX_PERCENT+"% Steuern an FL Network.");
            }
        }.runTask(Objects.requireNonNull(Bukkit.getPluginManager().getPlugin("FutureLeague_Wirtschaft")));
    }

    /**
     * Puts an oak wall sign on the block in front of the chest, facing the same way, fills it with
     * the shop details and registers it so that onBlockBreak protects it. Each failed precondition
     * tells the owner and stops, and an offline owner stops it silently; the shop stays registered
     * either way.
     */
    private void placeSign(Location chestLoc, ChestShop shop) {
        Player owner = Bukkit.getPlayer(shop.getOwner());
        if (owner == null) return; // Besitzer offline → kein Schild

        ItemStack shopItem = shop.getItem();
        String itemName;
        if (shopItem.getType().isBlock())
            itemName = FutureLeagueWirtschaft.getGermanName(shopItem.getType());
        else
            itemName = FutureLeagueWirtschaft.getGermanName(shopItem);

        Block chestBlock = chestLoc.getBlock();
        BlockData chestData = chestBlock.getBlockData();
        if (!(chestData instanceof Directional directional)) {
            owner.sendMessage("§cDie Truhe hat keine Richtung. Schild kann nicht platziert werden.");
            return;
        }

        BlockFace facing = directional.getFacing();
        // For a chest facing north, the sign goes on the block north of it, on the chest's front
        // side.
        Block signBlock = chestBlock.getRelative(facing);

        if (!signBlock.getType().isAir()) {
            owner.sendMessage("§cKein freier Platz zum Platzieren des Schildes direkt vor der Truhe.");
            return;
        }

        // Setting the type first creates the sign block; its state and data are then read back to
        // set facing and text.
        signBlock.setType(Material.OAK_WALL_SIGN);

        BlockState state = signBlock.getState();
        if (!(state instanceof Sign sign)) {
            owner.sendMessage("§cFehler beim Platzieren des Shopschildes.");
            return;
        }

        BlockData signData = sign.getBlockData();
        if (signData instanceof WallSign wallSign) {
            // The sign's facing matches the chest's, so onSignClick can step one block opposite to
            // that facing to find the chest.
            wallSign.setFacing(facing);
            sign.setBlockData(wallSign);
        } else {
            owner.sendMessage("§cBlockData des Schildes ist ungültig.");
            return;
        }

        sign.setLine(firstLine, "§a[Shop]");
        sign.setLine(secondLine, itemName);
        sign.setLine(thirdLine, shop.getPricePerItem() + CURRENCY);
        sign.setLine(fourthLine, Objects.requireNonNull(Bukkit.getOfflinePlayer(shop.getOwner()).getName()));
        // update() writes the changed lines and block data of this state snapshot back to the
        // world.
        sign.update();

        // Maps the sign location to the chest location; onBlockBreak uses the reverse lookup to
        // clear the sign when the chest is broken.
        ChestShopManager.registerSign(signBlock.getLocation(), shop.getChestLocation());
    }

    @EventHandler
    public void onSignClick(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        if (event.getClickedBlock() == null) return;

        Block clickedBlock = event.getClickedBlock();
        BlockState state = clickedBlock.getState();

        if (!(state instanceof Sign)) return;

        BlockData data = clickedBlock.getBlockData();
        if (!(data instanceof WallSign wallSign)) return;

        // A wall sign faces away from the block it hangs on, so the opposite face points to the
        // chest.
        BlockFace attachedFace = wallSign.getFacing().getOppositeFace();
        Block chestBlock = clickedBlock.getRelative(attachedFace);

        Location chestLoc = chestBlock.getLocation();
        if (!ChestShopManager.isShop(chestLoc)) return;

        ChestShop shop = ChestShopManager.getShop(chestLoc);
        Player player = event.getPlayer();

        ItemStack item = shop.getItem();
        String itemName;
        if (item.getType().isBlock())
            itemName = FutureLeagueWirtschaft.getGermanName(item.getType());
        else
            itemName = FutureLeagueWirtschaft.getGermanName(item);

        // Access here is decided by shop.isAuthorized rather than by the owner comparison used on
        // the chest click.
        if (player.isSneaking() && shop.isAuthorized(player.getUniqueId())) {
            event.setCancelled(true);
            PENDING_STAFF_EDIT.put(player.getUniqueId(), shop);
            player.sendMessage("§eMitbauer-Verwaltung:");
            player.sendMessage("§7Gib den Namen des Spielers im Chat ein.");
            player.sendMessage("§8• §6Name§7 → Mitbauer hinzufügen");
            player.sendMessage("§8• §6-Name§7 → Mitbauer entfernen");
            player.sendMessage("§8• §6list§7 → Mitbauer auflisten");
            player.sendMessage("§8• §cstop§7 → Eingabe abbrechen");
            return;
        }

        // Vorhandene Menge der Items in der Truhe zählen
        int stock = countItemsInChest(chestLoc, item);

        player.sendMessage("§a§lShop-Informationen:");
        player.sendMessage("§7Item: §f" + itemName);
        player.sendMessage("§7Preis pro Stück: §f" + shop.getPricePerItem() + CURRENCY);
        player.sendMessage("§7Verkäufer: §f" + Bukkit.getOfflinePlayer(shop.getOwner()).getName());
        player.sendMessage("§7Verfügbar: §f" + stock + " Stück");

        // Enchantments anzeigen
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasEnchants()) {
            player.sendMessage("§7Verzauberungen:");
            for (Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                Enchantment enchantment = entry.getKey();
                int level = entry.getValue();
                // The registry key, e.g. "fire_aspect", is the lookup form for the German name.
                String enchantKey = enchantment.getKey().getKey();
                player.sendMessage("§7 - §f" + FutureLeagueWirtschaft.getGermanName(enchantKey) + " " + toRoman(level));
            }
        }

        player.sendMessage("§eWie viele möchtest du kaufen?");
        // The click is not cancelled on this path; the player's next chat message is taken as the
        // amount.
        pendingBuyers.put(player.getUniqueId(), shop);
    }

    @EventHandler
    public void onChatForStaffEdit(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (!PENDING_STAFF_EDIT.containsKey(uuid)) return;

        event.setCancelled(true);
        String message = event.getMessage().trim();
        // The entry is removed at once, so every reply ends the session, including an unknown name
        // or a refused change; another edit needs a new click.
        ChestShop shop = PENDING_STAFF_EDIT.remove(uuid);

        new BukkitRunnable() {
            @Override
            public void run() {
                if (message.equalsIgnoreCase("list")) {
                    List<UUID> staffList = new ArrayList<>(shop.getStaff());
                    if (staffList.isEmpty()) {
                        player.sendMessage("§7Keine Mitbauer vorhanden.");
                    } else {
                        player.sendMessage("§eMitbauer:");
                        for (UUID id : staffList) {
                            OfflinePlayer p = Bukkit.getOfflinePlayer(id);
                            player.sendMessage("§7- " + p.getName());
                        }
                    }
                    return;
                }

                if (message.equalsIgnoreCase("stop")) {
                    player.sendMessage("§cDas Bearbeiten der Mitarbeiter wurde abgebrochen.");
                    return;
                }

                // For "-Name" the target is "Name" and is removed; any other text is a name to
                // add. Since list and stop are matched ignoring case, those words never reach the
                // name lookup.
                boolean remove = message.startsWith("-");
                String name = remove ? message.substring(1) : message;
                OfflinePlayer target = Bukkit.getOfflinePlayer(name);
                // A name that never joined and is not online counts as not found.
                if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
                    player.sendMessage("§cSpieler wurde nicht gefunden.");
                    return;
                }

                UUID targetUUID = target.getUniqueId();

                if (remove) {
                    if (!shop.getStaff().contains(targetUUID)) {
                        player.sendMessage("§cDieser Spieler ist kein Mitbauer.");
                        return;
                    }
                    shop.removeStaff(targetUUID);
                    // Changes are saved right after each add or remove.
                    ChestShopManager.saveShops();
                    player.sendMessage("§a" + target.getName() + " wurde als Mitbauer entfernt.");
                } else {
                    // The owner cannot be added as staff, and duplicates are refused before
                    // addStaff is called.
                    if (targetUUID.equals(shop.getOwner())) {
                        player.sendMessage("§cDu kannst den Besitzer nicht als Mitbauer hinzufügen.");
                        return;
                    }
                    if (shop.getStaff().contains(targetUUID)) {
                        player.sendMessage("§cDieser Spieler ist bereits Mitbauer.");
                        return;
                    }
                    shop.addStaff(targetUUID);
                    ChestShopManager.saveShops();
                    player.sendMessage("§a" + target.getName() + " wurde als Mitbauer hinzugefügt.");
                }
            }
        }.runTask(Objects.requireNonNull(Bukkit.getPluginManager().getPlugin("FutureLeague_Wirtschaft")));
    }


    @EventHandler
    public void onChatBuy(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (!pendingBuyers.containsKey(uuid)) return;

        event.setCancelled(true);
        ChestShop shop = pendingBuyers.remove(uuid);
        String itemName = getItemName(shop);

        // -1 signals a rejected amount; validateAmount has already told the player why.
        int amount = validateAmount(player, event.getMessage());
        if (amount == -1) return;

        // Space is checked here in the chat handler, while stock and balance are checked later on
        // the main thread.
        if (!checkInventorySpace(player, shop.getItem(), amount, itemName)) return;

        processPurchase(shop, player, amount, itemName);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Location loc = event.getBlock().getLocation();

        if (ChestShopManager.isProtectedSign(loc)) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cDieses Schild gehört zu einem Shop und kann nicht abgebaut werden.");
            return;
        }

        if (!ChestShopManager.isShop(loc)) return;

        ChestShop shop = ChestShopManager.getShop(loc);
        Player player = event.getPlayer();
        if(!shop.isAuthorized(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage("§cDu darfst diesen Shop nicht abbauen.");
            return;
        }

        // The sign block is turned to air and its mapping dropped before the shop is removed, so
        // no protected sign is left behind.
        Location signLoc = ChestShopManager.getSignLocation(shop.getChestLocation());
        if (signLoc != null) {
            signLoc.getBlock().setType(Material.AIR);
            ChestShopManager.removeSign(signLoc);
        }

        // The break event goes on uncancelled, so the chest itself breaks normally.
        ChestShopManager.removeShop(loc);
        player.sendMessage("§aShop erfolgreich entfernt.");
    }

    private String getItemName(ChestShop shop) {
        String itemName;
        if (shop.getItem().getType().isBlock()) {
            itemName = FutureLeagueWirtschaft.getGermanName(shop.getItem().getType());
        } else
            itemName = FutureLeagueWirtschaft.getGermanName(shop.getItem());
        return itemName;
    }

    /**
     * Accepts only a plain positive integer: "5" gives 5, while "0", "-3", "2.5" or a number with
     * spaces around it give -1 after the player is told.
     */
    private int validateAmount(Player player, String msg) {
        try {
            int amount = Integer.parseInt(msg);
            if (amount <= 0) throw new NumberFormatException();
            return amount;
        } catch (NumberFormatException e) {
            player.sendMessage("§cUngültige Menge. Bitte gib eine positive Zahl an.");
            return -1;
        }
    }

    /**
     * Returns false and tells the player the maximum when the amount exceeds what fits into the
     * main inventory, as computed by getAddableAmount.
     */
    private boolean checkInventorySpace(Player player, ItemStack item, int amount, String itemName) {
        int addable = getAddableAmount(player, item);
        if (amount > addable) {
            player.sendMessage("§cDu kannst maximal " + addable + " Mal " + itemName + " kaufen, da dein Inventar nicht groß genug ist.");
            return false;
        }
        return true;
    }

    /**
     * Settles a purchase in a main-thread task: checks that the chest still exists, holds enough
     * items and that the buyer can pay, then removes items, notifies the owner, hands the items
     * over and moves money.
     */
    private void processPurchase(ChestShop shop, Player player, int amount, String itemName) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // For 4 items at 2.5 each: total 10.0, tax 1.0, payout to the owner 9.0.
                double totalCost = shop.getPricePerItem() * amount;
                double tax = (totalCost * TAX_PERCENT) / PERCENT_DIVISOR;
                double payout = totalCost - tax;
                double balance = UserDataManager.getBalance(player.getUniqueId());

                ItemStack item = shop.getItem();
                // The chest may have been removed since the sign was clicked.
                if (!(shop.getChestLocation().getBlock().getState() instanceof InventoryHolder)) {
                    player.sendMessage("§cDiesen Shop gibt es nicht mehr.");
                    return;
                }
                // Stock is counted again here because the chest may have changed since the sign
                // was clicked.
                int available = countItemsInChest(shop.getChestLocation(), item);

                if (available < amount) {
                    player.sendMessage("§cEs sind nur " + available + " Stück verfügbar.");
                    return;
                }

                // The buyer pays the full total; the tax comes out of the owner's share.
                if (balance < totalCost) {
                    player.sendMessage("§cDu hast nicht genug " + CURRENCY + ". Du brauchst §e" + totalCost + "§c" + CURRENCY + ".");
                    return;
                }

                // Items entfernen
                Inventory chestInv = ((InventoryHolder) shop.getChestLocation().getBlock().getState()).getInventory();
                int removed = removeItems(chestInv, item, amount);

                // Counted after removal so the empty warning below reflects the new stock.
                int remaining = countItemsInChest(shop.getChestLocation(), item);

                // Besitzer benachrichtigen (oder Offline-Nachricht vormerken)
                Player owner = Bukkit.getPlayer(shop.getOwner());
                String message = "§aDein Shop wurde besucht! §e" + player.getName() + " §ahat §f" + amount + "x " + itemName + " §afür §e" + payout + CURRENCY + " §agekauft.";

                // Offline owners get the message queued through OfflineMessageManager instead.
                if (owner != null && owner.isOnline()) {
                    owner.sendMessage(message);
                } else {
                    OfflineMessageManager.addMessage(shop.getOwner(), message);
                }

                // Warnung bei leerem Shop
                if (remaining<=0) {
                    String warn = "§cDein Shop ist leer! Fülle ihn wieder auf: §7" + itemName +
                            " (" + shop.getChestLocation().getBlockX() + "/" +
                            shop.getChestLocation().getBlockY() + "/" +
                            shop.getChestLocation().getBlockZ() + ")";
                    if (owner != null && owner.isOnline()) {
                        owner.sendMessage(warn);
                    } else {
                        OfflineMessageManager.addMessage(shop.getOwner(), warn);
                    }
                }

                if (removed < amount) {
                    player.sendMessage("§cFehler beim Entfernen der Items aus der Truhe.");
                    return;
                }

                // Spieler bekommt Items
                ItemStack bought = item.clone();
                bought.setAmount(amount);
                player.getInventory().addItem(bought);

                // Geldtransfers
                UserDataManager.removeBalance(player.getUniqueId(), totalCost);
                UserDataManager.addBalance(shop.getOwner(), payout);
                UserDataManager.logTransactionAsSend(shop.getOwner(), tax, "Steuerabgaben auf Verkäufe", "FL Network");
                UserDataManager.logTransactionAsSend(player.getUniqueId(), totalCost, "Kauf von " + itemName + " x" + amount, Bukkit.getOfflinePlayer(shop.getOwner()).getName());
                UserDataManager.logTransactionAsReceipt(shop.getOwner(), player.getUniqueId(), totalCost, "Verkauf von " + itemName + " x" + amount);

                // Logging
                ChestShopLog.logPurchase(shop, player.getName(), amount);

                player.sendMessage("§aDu hast erfolgreich §f" + amount + "x " + FutureLeagueWirtschaft.getGermanName(shop.getItem()) + " §agekauft für §e" + totalCost + CURRENCY);
            }
        }.runTask(Objects.requireNonNull(Bukkit.getPluginManager().getPlugin("FutureLeague_Wirtschaft")));
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;

        // The shop is found by the chest's location; of a double chest, the half that is the shop
        // counts. Unauthorized players cannot open it.
        Inventory inv = event.getInventory();
        InventoryHolder holder = inv.getHolder();
        // For a double chest the left half is checked first and the right half is used otherwise,
        // so a shop in either half protects the whole double chest.
        if (holder instanceof DoubleChest doubleChest)
            holder = ChestShopManager.isShop(((Chest) doubleChest.getLeftSide()).getLocation()) ? doubleChest.getLeftSide() : doubleChest.getRightSide();

        if (!(holder instanceof Chest chest)) return;

        Location chestLoc = chest.getLocation();
        if (!ChestShopManager.isShop(chestLoc)) return;

        ChestShop shop = ChestShopManager.getShop(chestLoc);

        if (!shop.isAuthorized(player.getUniqueId())) {
            player.sendMessage("§cDu darfst diese Shop-Truhe nicht öffnen!");
            event.setCancelled(true); // blockiert das Öffnen der Truhe
        }
    }

    /**
     * Sums the amounts of all stacks similar to item, meaning same type and meta with amount
     * ignored. The block at the location must hold an inventory, or the cast fails.
     */
    private int countItemsInChest(Location location, ItemStack item) {
        Inventory inv = ((InventoryHolder) location.getBlock().getState()).getInventory();
        int count = 0;
        for (ItemStack i : inv.getContents()) {
            if (i != null && i.isSimilar(item)) count += i.getAmount();
        }
        return count;
    }

    /**
     * Returns the first other player in the same world within maxSearchRadius blocks, in the order
     * the world lists players, which need not be the closest; null when there is none.
     */
    private Player getNearestPlayer(Player player) {
        for (Player otherPlayer : player.getWorld().getPlayers()) {
            if (otherPlayer.equals(player)){ continue;}
            double distance = otherPlayer.getLocation().distance(player.getLocation());
            if (distance <= maxSearchRadius) {
                return otherPlayer;
            }
        }
        return null;
    }

    /**
     * Takes up to amount items similar to target, slot by slot from the first. For stacks of 40
     * and 64 and an amount of 50, it takes 40 and then 10, leaving 54, and returns 50; a smaller
     * result means not enough were found.
     */
    private int removeItems(Inventory inv, ItemStack target, int amount) {
        int removed = 0;
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack current = inv.getItem(i);
            if (current == null || !current.isSimilar(target)) continue;

            int take = Math.min(current.getAmount(), amount - removed);
            current.setAmount(current.getAmount() - take);
            removed += take;

            // Slots that reach zero are cleared explicitly.
            if (current.getAmount() <= 0) inv.setItem(i, null);
            if (removed >= amount) break;
        }
        return removed;
    }

    /**
     * Uses the custom display name when there is one, else the material name in lower case with
     * spaces, e.g. DIAMOND_SWORD becomes "diamond sword".
     */
    private String formatItemName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            return meta.getDisplayName();
        }
        return item.getType().name().toLowerCase().replace("_", " ");
    }

    /**
     * Turns enchantment levels 1 to 10 into Roman numerals; any other level, e.g. 11 or 0, is
     * returned as a decimal string.
     */
    public static String toRoman(int number) {
        return switch (number) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> Integer.toString(number);
        };
    }

    /**
     * Counts how many of item fit into the player's main inventory: each empty slot adds a full
     * stack and each similar stack adds its free room. With a maximum stack of 64, one slot
     * holding 60 and two empty slots give 4 + 128 = 132.
     */
    public final int getAddableAmount(Player player, ItemStack item) {
        final int maxStackSize = item.getMaxStackSize();
        int addableAmount = 0;

        for (int i = 0; i < this.mainInventorySize; i++) {
            final ItemStack invItem = player.getInventory().getItem(i);

            if(invItem == null || invItem.getType() == Material.AIR) {
                addableAmount += maxStackSize;
            } else if(invItem.isSimilar(item)) {
                addableAmount += maxStackSize - invItem.getAmount();
            }
        }

        return addableAmount;
    }
}
