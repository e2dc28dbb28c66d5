/* Stand-in server: an online player (org.bukkit.entity.Player). What the player is sent is printed through the
   server as one line naming the player. Test helpers: click, lookAt, moveTo, breakBlock, placeBlock, interact. */
package standin.server;

import java.net.InetSocketAddress;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class StandinPlayer extends StandinLivingEntity implements Player {
    private final StandinServer server;
    private final InetSocketAddress address;
    private final StandinPlayerInventory inventory;
    private Inventory enderChest;
    private StandinInventoryView openView;
    private StandinInventoryView craftingView;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int foodLevel = 20;
    private float walkSpeed = 0.2f;
    private boolean sneaking;
    boolean playedBefore; // set by StandinServer.join: the server saw this player before

    public StandinPlayer(StandinServer server, String name, UUID uuid, InetSocketAddress address, Location location) {
        super(EntityType.PLAYER, uuid, name, location);
        this.server = server;
        this.address = address;
        this.inventory = new StandinPlayerInventory(this);
    }

    // ---- what the player is sent ----

    @Override
    public void sendMessage(String message) {
        server.print("[" + getName() + "] " + message);
    }

    @Override
    public void sendActionBar(Component message) {
        server.print("[" + getName() + " actionbar] " + plain(message));
    }

    static String plain(Component component) {
        StringBuilder sb = new StringBuilder();
        if (component instanceof TextComponent text) sb.append(text.content());
        for (Component child : component.children()) sb.append(plain(child));
        return sb.toString();
    }

    @Override
    public void openBook(ItemStack book) {
        ItemMeta meta = book.getItemMeta();
        String title = meta instanceof BookMeta bm && bm.getTitle() != null ? bm.getTitle() : book.getType().name();
        server.print("[" + getName() + " book] " + title);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    // ---- inventories ----

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public synchronized Inventory getEnderChest() {
        if (enderChest == null) enderChest = new StandinInventory(this, InventoryType.ENDER_CHEST);
        return enderChest;
    }

    /** Fires InventoryOpenEvent; if it is cancelled nothing opens and null is returned. */
    @Override
    public InventoryView openInventory(Inventory top) {
        StandinInventoryView view = new StandinInventoryView(this, top, inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        String items = top instanceof StandinInventory si ? si.describe() : "";
        server.print("[" + getName() + " opened] " + view.getTitle() + ": " + items);
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        server.print("[" + getName() + " closed] " + openView.getTitle());
        openView = null;
    }

    /** The open view, or the player's own inventory view ("Crafting") when nothing is open. */
    public synchronized StandinInventoryView getOpenInventory() {
        if (openView != null) return openView;
        if (craftingView == null) {
            craftingView = new StandinInventoryView(this, new StandinCraftingInventory(this, 4), inventory);
        }
        return craftingView;
    }

    // ---- state ----

    @Override
    protected double getEyeHeight() {
        return 1.62;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public String getClientBrandName() {
        return "vanilla";
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    @Override
    public void setWalkSpeed(float value) {
        walkSpeed = value;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getPlayer(getUniqueId()) == this;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    // ---- test helpers ----

    /** Left-clicks a raw slot of the open view (top inventory first, then the player's own): fires
        InventoryClickEvent and, unless it is cancelled, does what the click does (picks up / puts down). */
    public InventoryClickEvent click(int rawSlot) {
        StandinInventoryView view = getOpenInventory();
        InventoryClickEvent event = view.click(rawSlot);
        Bukkit.getPluginManager().callEvent(event);
        view.applyClick(event);
        return event;
    }

    /** Turns the player (yaw/pitch) to look at the middle of the block, so getTargetBlockExact can find it. */
    public void lookAt(Block block) {
        Location eye = getEyeLocation();
        double dx = block.getX() + 0.5 - eye.getX();
        double dy = block.getY() + 0.5 - eye.getY();
        double dz = block.getZ() + 0.5 - eye.getZ();
        location.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
        location.setPitch((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** Walks to a location: fires PlayerMoveEvent; unless it is cancelled the player then stands at its target. */
    public boolean moveTo(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to.clone());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo().clone();
        return true;
    }

    /** Fires BlockBreakEvent; if it is not cancelled the block becomes air. Returns whether it broke. */
    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        block.setType(Material.AIR);
        return true;
    }

    /** Sets the block, then fires BlockPlaceEvent (main hand); a cancelled place puts the old block back. */
    public boolean placeBlock(Block block, Material type) {
        BlockState replaced = block.getState();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN),
                new ItemStack(type), this, true, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            replaced.update(true, false);
            return false;
        }
        return true;
    }

    /** Fires PlayerInteractEvent with the main-hand item (null when empty). A right click on a chest or barrel that
        is not cancelled then opens its inventory. */
    public PlayerInteractEvent interact(Action action, Block block) {
        ItemStack hand = inventory.getItemInMainHand();
        if (hand != null && hand.getType().isAir()) hand = null;
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, hand, block,
                block == null ? null : BlockFace.UP, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        if (action == Action.RIGHT_CLICK_BLOCK && block != null && !event.isCancelled()
                && block.getState() instanceof Container container) {
            openInventory(container.getInventory());
        }
        return event;
    }
}
