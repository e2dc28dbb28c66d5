/*
 * Runs chest-shop scenarios end to end on one shared server, driving players through sneak-clicks,
 * sign clicks and chat answers, then checking chat lines, inventories, balances and the YAML files
 * the plugin writes. The class Javadoc explains the layout: each test sets up its own region with
 * `region`, a stocked chest with `chest`, and a shop with `sneakClick` followed by `chat`. Buyers
 * click the block `sign` returns, which is the one north of the chest. Chat rows of the players
 * still online are deleted from the database before the server closes.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShop;
import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShopManager;
import de.dordeto.futureleague_wirtschaft.Regions.Region;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import standin.server.StandinPlayer;

/**
 * J30 chest shops. One server for the class (the restart test starts the next one on the same
 * folder): the shop classes keep their shop map, counts and the shoplog.yml path in static fields
 * taken from the first server that uses them. Shops are built in
 * world "pvp" (the region listener guards only "city"), each test in its own region and with its
 * own players.
 */
class ChestShopTest {

    /**
     * Shared by every test and replaced by the restart test, so later tests run on the restarted
     * server.
     */
    private static TestServer t;
    private static World pvp;

    @BeforeAll
    static void boot() {
        t = TestServer.start();
        pvp = t.server.getWorld("pvp");
    }

    @AfterAll
    static void shutdown() {
        // Only players online on the current server are covered, which is why the restart test
        // cleans up its own players before it restarts.
        for (Player p : t.server.getOnlinePlayers()) t.sql("DELETE FROM chat_log WHERE uuid = ?", p.getUniqueId().toString());
        t.close();
    }

    private static StandinPlayer player(String name) {
        StandinPlayer p = t.join(name);
        // Every player starts at the pvp spawn, so the region listener that guards "city" never
        // takes part.
        p.teleport(pvp.getSpawnLocation());
        return p;
    }

    /** A region of the owner at x..x+9, z 0..4; the chest at (x+dx, 64, 2), its sign spot is z 1. */
    private static void region(Player owner, int x) {
        // The region spans y 60..70, so chests at y 64 lie inside it.
        RegionManager.getInstance().addRegion(new Region.Builder().name("shp" + x).owner(owner.getUniqueId())
                .pos1(new org.bukkit.Location(pvp, x, 60, 0)).pos2(new org.bukkit.Location(pvp, x + 9, 70, 4)).build());
    }

    private static Block chest(int x, ItemStack stock) {
        Block chest = pvp.getBlockAt(x, 64, 2);
        chest.setType(Material.CHEST);
        // A null stock leaves the chest empty, which the limit and restart tests use.
        if (stock != null) ((Chest) chest.getState()).getInventory().addItem(stock);
        return chest;
    }

    /** Sneak-left-click with the item in hand; the answer to the price question is typed in chat. */
    private static void sneakClick(StandinPlayer p, Block chest, ItemStack hand) {
        p.getInventory().setItemInMainHand(hand);
        p.setSneaking(true);
        p.interact(Action.LEFT_CLICK_BLOCK, chest);
        // Sneaking is switched off again so later clicks by the same player count as normal
        // clicks.
        p.setSneaking(false);
    }

    private static void chat(Player p, String text) {
        t.server.chat(p, text);
        // One tick follows each chat line, so anything the plugin schedules in response has run
        // before the caller checks messages.
        t.server.tick();
    }

    private static Block sign(Block chest) {
        // North is the negative z direction, so a chest at z 2 has its sign at z 1, matching
        // `sign.z` in shopLocations.yml.
        return chest.getRelative(BlockFace.NORTH);
    }

    private static int count(Inventory inv, Material m) {
        int n = 0;
        // Empty slots come back as null and are skipped; amounts are summed over all matching
        // stacks, so 5 diamonds in two stacks still count as 5.
        for (ItemStack i : inv.getContents()) if (i != null && i.getType() == m) n += i.getAmount();
        return n;
    }

    private static List<String> since(Player p, int mark) {
        List<String> all = t.sent(p);
        // `mark` must not be larger than the current list size; the result is a view of the lines
        // sent after it.
        return all.subList(mark, all.size());
    }

    @Test
    void j30CreateShopWithPriceInChatThenBuyAmountInChat() throws IOException {
        StandinPlayer owner = player("ShpOwner");
        StandinPlayer buyer = player("ShpBuyer");
        region(owner, 100);
        Block chest = chest(102, new ItemStack(Material.DIAMOND, 5));

        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        assertEquals("[ShpOwner] §eFür welchen Preis möchtest du §bDiamant §everkaufen?", t.last(owner));
        // Both a negative number and "NaN" must be rejected with the same text, and the prompt
        // stays open for the next answer.
        for (String bad : new String[]{"-1", "NaN"}) {
            chat(owner, bad);
            assertEquals("[ShpOwner] §cUngültiger Preis. Bitte gib eine Zahl größer als 0 an.", t.last(owner));
        }
        // A comma decimal is accepted and stored as 2.5, as the sign's third line shows.
        chat(owner, "2,5");
        assertTrue(t.last(owner).startsWith("[ShpOwner] §aShop erfolgreich erstellt!"), t.last(owner));
        Sign sign = (Sign) sign(chest).getState();
        // Sign layout: tag, German item name, price with a decimal point, owner name.
        assertEquals(List.of("§a[Shop]", "Diamant", "2.5 Euro", "ShpOwner"), List.of(sign.getLines()));

        buyer.interact(Action.LEFT_CLICK_BLOCK, sign(chest));
        assertTrue(t.sent(buyer).contains("[ShpBuyer] §7Verfügbar: §f5 Stück"), String.join("\n", t.sent(buyer)));
        // A zero amount is rejected, and the test clicks the sign again before sending a valid
        // amount.
        chat(buyer, "0");
        assertEquals("[ShpBuyer] §cUngültige Menge. Bitte gib eine positive Zahl an.", t.last(buyer));
        buyer.interact(Action.LEFT_CLICK_BLOCK, sign(chest));
        chat(buyer, "2");

        // Buyer pays price times amount: 2.5 × 2 = 5.0.
        assertEquals("[ShpBuyer] §aDu hast erfolgreich §f2x Diamant §agekauft für §e5.0 Euro", t.last(buyer));
        // Owner is credited 4.5 of the 5.0 paid, a tenth less.
        assertEquals("[ShpOwner] §aDein Shop wurde besucht! §eShpBuyer §ahat §f2x Diamant §afür §e4.5 Euro §agekauft.", t.last(owner));
        assertEquals(2, count(buyer.getInventory(), Material.DIAMOND));
        assertEquals(3, count(((Chest) chest.getState()).getInventory(), Material.DIAMOND));
        // Both balances imply a start of 200: the buyer ends at 200 − 5.0 = 195.0 and the owner at
        // 200 + 4.5 = 204.5.
        assertEquals(195.0, UserDataManager.getBalance(buyer.getUniqueId()));
        assertEquals(204.5, UserDataManager.getBalance(owner.getUniqueId()));
        // The sale must be written to shoplog.yml in the plugin's data folder under the owner's
        // UUID.
        String log = Files.readString(t.dataFile("shoplog.yml").toPath());
        assertTrue(log.contains("Kauf: " + owner.getUniqueId()) && log.contains("Gekauft von: ShpBuyer | Menge: 2"), log);
    }

    @Test
    void j30StaffByChatAndChestAndSignProtectedFromStrangers() {
        StandinPlayer owner = player("ShpBoss");
        StandinPlayer staff = player("ShpStaff");
        StandinPlayer stranger = player("ShpThief");
        region(owner, 200);
        Block chest = chest(202, new ItemStack(Material.DIAMOND, 1));
        // The neighbouring chest at x 203 joins the shop chest into a double chest, so the
        // protection checks cover that case too.
        chest(203, null); // a double chest
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        chat(owner, "3");

        // A stranger may not break the chest or its sign, and may not open the chest.
        assertFalse(stranger.breakBlock(chest));
        assertEquals("[ShpThief] §cDu darfst diesen Shop nicht abbauen.", t.last(stranger));
        assertFalse(stranger.breakBlock(sign(chest)));
        assertEquals("[ShpThief] §cDieses Schild gehört zu einem Shop und kann nicht abgebaut werden.", t.last(stranger));
        stranger.interact(Action.RIGHT_CLICK_BLOCK, chest);
        assertEquals("[ShpThief] §cDu darfst diese Shop-Truhe nicht öffnen!", t.last(stranger));

        // Sneak-clicking an existing shop asks for a staff name; the last prompt line is the
        // cancel hint, and an unknown name is answered with "not found".
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        assertEquals("[ShpBoss] §8• §cstop§7 → Eingabe abbrechen", t.last(owner));
        chat(owner, "Niemand");
        assertEquals("[ShpBoss] §cSpieler wurde nicht gefunden.", t.last(owner));
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        chat(owner, "ShpStaff");
        assertEquals("[ShpBoss] §aShpStaff wurde als Mitbauer hinzugefügt.", t.last(owner));
        staff.interact(Action.RIGHT_CLICK_BLOCK, chest);
        assertTrue(t.last(staff).startsWith("[ShpStaff opened]"), t.last(staff));
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        // A leading "-" removes the named player from the staff set; after that the same player is
        // refused again.
        chat(owner, "-ShpStaff");
        assertEquals("[ShpBoss] §aShpStaff wurde als Mitbauer entfernt.", t.last(owner));
        staff.interact(Action.RIGHT_CLICK_BLOCK, chest);
        assertEquals("[ShpStaff] §cDu darfst diese Shop-Truhe nicht öffnen!", t.last(staff));

        // The owner may break the chest; the shop is removed and its sign becomes air.
        assertTrue(owner.breakBlock(chest));
        assertEquals("[ShpBoss] §aShop erfolgreich entfernt.", t.last(owner));
        assertEquals(Material.AIR, sign(chest).getType());
    }

    @Test
    void j30ShopStaffAndSignProtectionAreKeptOverARestart() throws IOException {
        StandinPlayer owner = player("ShpKeeper");
        StandinPlayer staff = player("ShpHelper");
        region(owner, 700);
        Block chest = chest(702, null);
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        chat(owner, "4");
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        chat(owner, "ShpHelper");
        assertEquals("[ShpKeeper] §aShpHelper wurde als Mitbauer hinzugefügt.", t.last(owner));

        // Shops are keyed as world_x_y_z, holding staff UUIDs and the sign position.
        YamlConfiguration file = YamlConfiguration.loadConfiguration(t.dataFile("shopLocations.yml"));
        assertEquals(List.of(staff.getUniqueId().toString()), file.getStringList("shops.pvp_702_64_2.staff"));
        assertEquals(1, file.getInt("shops.pvp_702_64_2.sign.z"));
        // Chat rows are cleared now because these players are not online on the restarted server,
        // so `shutdown` would not reach them.
        for (Player p : t.server.getOnlinePlayers()) t.sql("DELETE FROM chat_log WHERE uuid = ?", p.getUniqueId().toString());
        // The restart reuses the same data folder; `pvp` must be fetched again because the old
        // World belongs to the stopped server.
        t = t.restart();
        pvp = t.server.getWorld("pvp");

        // Staff and sign protection must come back from shopLocations.yml after the restart.
        ChestShop shop = ChestShopManager.getShop(new Location(pvp, 702, 64, 2));
        assertEquals(Set.of(staff.getUniqueId()), shop.getStaff());
        assertTrue(ChestShopManager.isProtectedSign(new Location(pvp, 702, 64, 1)));
    }

    @Test
    void j30OfflineOwnerGetsSaleAndEmptyShopMessagesOnJoin() {
        StandinPlayer owner = player("ShpAway");
        StandinPlayer buyer = player("ShpLate");
        region(owner, 300);
        Block chest = chest(302, new ItemStack(Material.DIAMOND, 1));
        sneakClick(owner, chest, new ItemStack(Material.DIAMOND));
        chat(owner, "2");
        t.server.quit(owner);
        // Lines sent while the owner is offline would grow this count; the index still applies to
        // the same list after the rejoin.
        int mark = t.sent(owner).size();

        buyer.interact(Action.LEFT_CLICK_BLOCK, sign(chest));
        chat(buyer, "1");
        // No message may reach the owner while offline.
        assertEquals(mark, t.sent(owner).size());

        // After rejoining, the owner must get both the queued sale message (price 2 less a tenth
        // gives 1.8) and the empty-shop notice, since the only diamond was sold.
        StandinPlayer back = t.join("ShpAway");
        List<String> got = since(back, mark);
        assertTrue(got.contains("[ShpAway] §aDein Shop wurde besucht! §eShpLate §ahat §f1x Diamant §afür §e1.8 Euro §agekauft."), String.join("\n", got));
        assertTrue(got.contains("[ShpAway] §cDein Shop ist leer! Fülle ihn wieder auf: §7Diamant (302/64/2)"), String.join("\n", got));
        mark = t.sent(back).size();
        t.server.quit(back);
        // On a second rejoin no shop messages arrive again, so queued messages are delivered only
        // once.
        assertTrue(since(t.join("ShpAway"), mark).stream().noneMatch(l -> l.contains("Dein Shop")));
    }

    @Test
    void shopLimitIsThreeAndPremiumRaisesIt() {
        StandinPlayer owner = player("ShpMany");
        region(owner, 400);
        // Chests at x 400, 402 and 404 are two apart, so unlike the adjacent chests in the staff
        // test none of them join into a double chest; this creates three shops.
        for (int dx = 0; dx < 6; dx += 2) {
            sneakClick(owner, chest(400 + dx, null), new ItemStack(Material.DIAMOND));
            chat(owner, "1");
        }
        // A fourth shop hits the limit and gets no price prompt.
        Block fourth = chest(406, null);
        sneakClick(owner, fourth, new ItemStack(Material.DIAMOND));
        assertEquals("[ShpMany] §cDu hast dein Shoplimit erreicht.", t.last(owner));

        // With `fl.shops.premium` the same click now leads to a price prompt and a new shop.
        owner.addAttachment(t.plugin).setPermission("fl.shops.premium", true);
        sneakClick(owner, fourth, new ItemStack(Material.DIAMOND));
        chat(owner, "1");
        assertTrue(t.last(owner).startsWith("[ShpMany] §aShop erfolgreich erstellt!"), t.last(owner));
    }

    @Test
    void onlyRegionOwnerOrShopAdminCreatesShopInRegion() {
        StandinPlayer owner = player("ShpLand");
        StandinPlayer other = player("ShpGuest");
        region(owner, 500);
        Block chest = chest(502, null);

        sneakClick(other, chest, new ItemStack(Material.DIAMOND));
        // A player who doesn't own the region gets no price prompt at all; `fl.shops.admin` lifts
        // that.
        assertTrue(t.sent(other).stream().noneMatch(l -> l.contains("Preis")));
        other.addAttachment(t.plugin).setPermission("fl.shops.admin", true);
        sneakClick(other, chest, new ItemStack(Material.DIAMOND));
        assertEquals("[ShpGuest] §eFür welchen Preis möchtest du §bDiamant §everkaufen?", t.last(other));
    }

    @Test
    void j30ShopInfoShowsGermanNameOfEnchantmentWithUnderscore() {
        StandinPlayer owner = player("ShpSmith");
        StandinPlayer buyer = player("ShpKnight");
        region(owner, 600);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        // The chest holds a copy of the enchanted sword, and the original goes into the owner's
        // hand as the shop item.
        sword.addEnchantment(Enchantment.FIRE_ASPECT, 2);
        Block chest = chest(602, sword.clone());
        sneakClick(owner, chest, sword);
        chat(owner, "10");

        buyer.interact(Action.LEFT_CLICK_BLOCK, sign(chest));
        // Fire aspect must appear under its German name with a Roman level, not as its raw key.
        assertTrue(t.sent(buyer).contains("[ShpKnight] §7 - §fVerbrennung II"), String.join("\n", t.sent(buyer)));
    }
}
