/*
 * Drives the region feature end to end on a fresh TestServer per test. Each test joins players,
 * runs /reg commands, clicks blocks, signs and menu slots, and fires Bukkit block events straight
 * at the listeners. It then checks chat lines, menu titles, balances, block types, sign lines and
 * the state held by RegionManager. The helpers build setup in a fixed order: admin() defines the
 * region from two tool clicks, sign() binds a "[Region]" sign to it, and rich() seeds a balance.
 * Several tests reload regions from disk to prove that a change was persisted.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.ChestShop.ChestShopManager;
import de.dordeto.futureleague_wirtschaft.Regions.Region;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import standin.server.StandinPlayer;

/** J20 /reg and J31 regions (Regions/*). Every region lies at x/z 10..12, y 63..70 in city; signs stand at (9, 64, 9). */
class RegionsTest {

    /**
     * Harness for the current test, created in start() before each test and closed in stop() after
     * it, so every test begins from the state that TestServer.start() builds.
     */
    private TestServer t;

    @BeforeEach
    void start() {
        t = TestServer.start();
    }

    @AfterEach
    void stop() {
        t.close();
    }

    private Block block(int x, int y, int z) {
        // Every block the tests touch is in the "city" world, which matches the coordinates in the
        // class comment.
        return t.server.getWorld("city").getBlockAt(x, y, z);
    }

    private <E extends Event> E fire(E event) {
        // Bukkit's callEvent runs the listeners synchronously, so they have finished when this
        // returns. The same event is handed back so callers can read isCancelled(), a rewritten
        // sign line or a changed redstone current.
        t.server.getPluginManager().callEvent(event);
        return event;
    }

    /** An op joins, takes the tool, clicks the corners (max corner first) and defines the region at 10..12. */
    private StandinPlayer admin(String name, String region) {
        StandinPlayer admin = t.join(name);
        admin.setOp(true);
        t.command(admin, "reg tool");
        // The max corner (12, 70, 12) is clicked first. The region must still span x/z 10..12 and
        // y 63..70, so corner order must not matter to the definition.
        admin.interact(Action.LEFT_CLICK_BLOCK, block(12, 70, 12));
        admin.interact(Action.RIGHT_CLICK_BLOCK, block(10, 63, 10));
        t.command(admin, "reg define " + region);
        // Takes the tool out of the main hand, so the admin's later clicks on signs and blocks are
        // made with an empty hand.
        admin.getInventory().setItemInMainHand(null);
        return admin;
    }

    /** The admin writes "[Region]" and the name on a sign at (9, 64, 9). */
    private Block sign(StandinPlayer admin, String region) {
        Block b = block(9, 64, 9);
        b.setType(Material.OAK_SIGN);
        // The sign text is supplied as a SignChangeEvent rather than typed. The plugin's listener
        // rewrites the event's lines, and the region-sign test reads them back from the event.
        fire(new SignChangeEvent(b, admin, new String[]{"[Region]", region, "", ""}));
        t.server.tick(1);
        return b;
    }

    private StandinPlayer rich(String name, double money) {
        StandinPlayer p = t.join(name);
        // Sets the balance directly through UserDataManager, so purchase tests start from a known
        // amount without any payment step.
        UserDataManager.setBalance(p.getUniqueId(), money);
        return p;
    }

    private double money(StandinPlayer p) {
        return UserDataManager.getBalance(p.getUniqueId());
    }

    private Region region(String name) {
        return RegionManager.getInstance().getRegion(name);
    }

    private void chat(StandinPlayer p, String text) {
        // Chat is how the plugin's prompts receive input, such as a co-builder name or a price.
        t.server.chat(p, text);
        // The tick lets any work the plugin schedules from its chat handler run before the caller
        // asserts.
        t.server.tick(1);
    }

    /** A stack renamed as on an anvil, held in the main hand (raw slot 54 below a 27-slot menu). */
    private void holdNamed(StandinPlayer p, String name) {
        // A paper item renamed to a button's label. Tests click raw slot 54: 27 top slots plus 27
        // main-inventory slots puts slot 54 on the first hotbar slot. That shows the menus react
        // to the button's slot, not to an item's display name.
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        p.getInventory().setItemInMainHand(item);
    }

    @Test
    void j20ToolCornersDefineListInfoResetAndDelete() {
        StandinPlayer admin = t.join("RgAdmin");
        admin.setOp(true);
        t.command(admin, "reg tool");
        assertEquals("§bRegion-Tool", admin.getInventory().getItemInMainHand().getItemMeta().getDisplayName());
        admin.interact(Action.LEFT_CLICK_BLOCK, block(12, 70, 12));
        admin.interact(Action.RIGHT_CLICK_BLOCK, block(10, 63, 10));
        // t.last returns the most recent line the player received, so only the second corner's
        // message is checked here.
        assertEquals("[RgAdmin] §ePosition 2 gesetzt: (10, 63, 10)", t.last(admin));
        t.command(admin, "reg define Haus");
        // The name typed as "Haus" is stored lower-cased. The data file under regionen is named
        // after the lower-cased name.
        assertEquals("[RgAdmin] §aRegion 'haus' wurde erstellt und gespeichert.", t.last(admin));
        assertTrue(new File(t.dataFile("regionen"), "haus.db").exists());
        t.command(admin, "reg list");
        assertEquals("[RgAdmin] §7- §6haus", t.last(admin));

        // The centre of block (11, 64, 11) lies inside the 10..12 box, so /reg info finds the
        // region at the player's position.
        admin.teleport(new Location(t.server.getWorld("city"), 11.5, 64, 11.5));
        t.command(admin, "reg info");
        assertTrue(t.sent(admin).contains("[RgAdmin] §eBesitzer: §fRgAdmin"));
        // the corners came max first: the min corner is still inside and in the snapshot that reset restores
        block(10, 63, 10).setType(Material.AIR);
        t.command(admin, "reg reset");
        // Reset restores the grass block that was at the min corner, which proves the corner was
        // inside the saved snapshot.
        assertEquals(Material.GRASS_BLOCK, block(10, 63, 10).getType());
        assertEquals("[RgAdmin] §2Die Region 'haus' wurde erfolgreich zurückgesetzt.", t.last(admin));

        t.command(admin, "reg delete haus");
        assertEquals("[RgAdmin] §aRegion 'haus' wurde gelöscht.", t.last(admin));
        assertNull(region("haus"));
        assertFalse(new File(t.dataFile("regionen"), "haus.db").exists());
        RegionManager.getInstance().loadRegions(); // the last region is gone from regions.yml too
        assertNull(region("haus"));
    }

    @Test
    void j20SubcommandsRefuseMissingRightsAndBadArguments() {
        StandinPlayer guest = t.join("RgGast");
        // A non-op is refused with one text by tool and list and a different text by speed, so
        // each text is pinned separately.
        t.command(guest, "reg tool");
        assertEquals("[RgGast] Keine Berechtigung.", t.last(guest));
        t.command(guest, "reg list");
        assertEquals("[RgGast] Keine Berechtigung.", t.last(guest));
        t.command(guest, "reg speed x 2");
        assertEquals("[RgGast] §cDazu hast du keine Rechte.", t.last(guest));

        StandinPlayer fresh = t.join("RgOhneTool");
        fresh.setOp(true);
        // Op rights alone are not enough for define: without two recorded corners the command
        // refuses.
        t.command(fresh, "reg define haus");
        assertEquals("[RgOhneTool] §cDu musst zuerst beide Positionen mit dem Tool setzen.", t.last(fresh));
        // Bare /reg prints a usage line, and only its start is checked.
        t.command(fresh, "reg");
        assertTrue(t.last(fresh).startsWith("[RgOhneTool] §cVerwendung: /reg tool"));

        StandinPlayer admin = admin("RgAdmin2", "haus");
        t.command(admin, "reg define haus");
        assertEquals("[RgAdmin2] §cEine Region mit dem Namen 'haus' existiert bereits.", t.last(admin));
        // An op who does not own the region still cannot delete it, so ownership is checked on top
        // of op rights.
        t.command(fresh, "reg delete haus");
        assertEquals("[RgOhneTool] §cDu bist nicht der Besitzer dieser Region.", t.last(fresh));
        t.command(admin, "reg delete nichts");
        assertEquals("[RgAdmin2] §cRegion 'nichts' wurde nicht gefunden.", t.last(admin));
        // The admin was never moved into the box, so both info and reset report that no region is
        // found.
        t.command(admin, "reg info");
        assertEquals("[RgAdmin2] §cDu befindest dich in keiner Region.", t.last(admin));
        t.command(admin, "reg reset");
        assertEquals("[RgAdmin2] §cRegion nicht gefunden.", t.last(admin));
        // Speed input is refused in three ways: a non-number, then a number outside 1..5 (6), then
        // an unknown region with a valid level.
        t.command(admin, "reg speed haus schnell");
        assertEquals("[RgAdmin2] §cBitte eine gültige Zahl zwischen 1 und 5 eingeben.", t.last(admin));
        t.command(admin, "reg speed haus 6");
        assertEquals("[RgAdmin2] §cDie Geschwindigkeit muss zwischen 1 und 5 liegen.", t.last(admin));
        t.command(admin, "reg speed nichts 2");
        assertEquals("[RgAdmin2] §cRegion nicht gefunden.", t.last(admin));
    }

    @Test
    void j31StrangersCannotBuildButStaffAddedInTheGuiCan() {
        StandinPlayer admin = admin("RgAdmin3", "bau");
        Block sign = sign(admin, "bau");
        StandinPlayer builder = t.join("RgBauer");
        StandinPlayer stranger = t.join("RgFremd");

        // Right-clicking the bound sign as owner opens the management menu, whose title carries
        // the region name.
        admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
        assertEquals("§2Verwalte Region: bau", admin.getOpenInventory().getTitle());
        admin.click(9); // Mitbauer verwalten
        // After slot 9, the next chat line is taken as the co-builder's player name.
        chat(admin, "RgBauer");
        assertEquals("[RgAdmin3] §aRgBauer wurde als Mitbauer hinzugefügt.", t.last(admin));

        // breakBlock returns false when the break is refused. The stranger may neither break the
        // floor nor place above it, and the placed stone must not remain.
        assertFalse(stranger.breakBlock(block(11, 63, 11)));
        assertEquals("[RgFremd] §cDu darfst hier nicht abbauen.", t.last(stranger));
        assertFalse(stranger.placeBlock(block(11, 64, 11), Material.STONE));
        assertEquals(Material.AIR, block(11, 64, 11).getType());
        // The co-builder added through the menu can both break and place inside the box.
        assertTrue(builder.breakBlock(block(11, 63, 11)));
        assertTrue(builder.placeBlock(block(11, 64, 11), Material.STONE));
        // Even the co-builder is refused at (20, 63, 20), outside the box, so unclaimed city land
        // is not open for building.
        assertFalse(builder.breakBlock(block(20, 63, 20)), "outside every region");

        // a furnace and an anvil on unclaimed city land stay free to use
        block(20, 64, 20).setType(Material.FURNACE);
        block(21, 64, 20).setType(Material.ANVIL);
        stranger.interact(Action.RIGHT_CLICK_BLOCK, block(20, 64, 20));
        assertEquals("Furnace", stranger.getOpenInventory().getTitle());
        // The anvil opens no inventory here, so only the interact event's cancel flag is checked.
        assertFalse(stranger.interact(Action.RIGHT_CLICK_BLOCK, block(21, 64, 20)).isCancelled());
        // Any exception logged while the listeners ran fails the test, with the collected errors
        // as the message.
        assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
    }

    @Test
    void j31InteractionFlagsLetStrangersUseChestsAndDoorsOnlyWhenSet() {
        StandinPlayer admin = admin("RgAdmin4", "flag");
        Block sign = sign(admin, "flag");
        StandinPlayer stranger = t.join("RgNachbar");
        block(11, 64, 11).setType(Material.CHEST);
        // The door at (12, 64, 12) sits on the box's max corner column, which still counts as
        // inside.
        block(12, 64, 12).setType(Material.OAK_DOOR);

        // With no flag set, both the chest and the door interaction are cancelled for a
        // non-member. Only the chest refusal's message is checked.
        assertTrue(stranger.interact(Action.RIGHT_CLICK_BLOCK, block(11, 64, 11)).isCancelled());
        assertEquals("[RgNachbar] §cDu darfst diese Truhe hier nicht öffnen.", t.last(stranger));
        assertTrue(stranger.interact(Action.RIGHT_CLICK_BLOCK, block(12, 64, 12)).isCancelled());

        admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
        admin.click(17); // Besitzer ändern, next to Schild entfernen
        // Slot 17 only answers with a not-yet-available notice, and the menu stays open, so the
        // next click still lands in it.
        assertEquals("[RgAdmin4] §eDie Besitzer-Änderung ist noch nicht implementiert.", t.last(admin));
        admin.click(11); // Interaktionen
        assertEquals("Interaktionen", admin.getOpenInventory().getTitle());
        // Each submenu toggle flips one named flag, and its message reports the new state.
        admin.click(10); // Truhen öffnen
        assertTrue(t.sent(admin).contains("[RgAdmin4] §eInteraktion 'truhen' ist jetzt §aaktiviert§e."));
        admin.click(12); // Türen öffnen
        admin.click(15); // Doppeltüren
        // No double door is placed, so the double-door flag is checked on the region object
        // itself.
        assertTrue(region("flag").getInteraction("doppeltueren"));

        // With the chest and door flags on, the same two interactions now go through for the
        // stranger.
        assertFalse(stranger.interact(Action.RIGHT_CLICK_BLOCK, block(11, 64, 11)).isCancelled());
        assertFalse(stranger.interact(Action.RIGHT_CLICK_BLOCK, block(12, 64, 12)).isCancelled());
        assertTrue(region("flag").getInteraction("tueren"));
    }

    @Test
    void j31GrowthLiquidsPistonsAndRedstoneStayInsideTheirRegion() {
        // Only the region is needed here; no player acts, and events go straight to the listeners.
        admin("RgAdmin5", "natur");
        // Growth inside the box is allowed, while growth at (20, 64, 20) on unclaimed land is
        // cancelled.
        assertFalse(fire(new BlockGrowEvent(block(11, 64, 11), block(11, 64, 11).getState())).isCancelled());
        assertTrue(fire(new BlockGrowEvent(block(20, 64, 20), block(20, 64, 20).getState())).isCancelled());

        // Flow from x 12 going east reaches x 13, leaving the box across its max edge, so it is
        // cancelled. Flow from x 9 going east reaches x 10, entering the box, and is let through.
        assertTrue(fire(new BlockFromToEvent(block(12, 64, 11), BlockFace.EAST)).isCancelled(), "out of the region");
        assertFalse(fire(new BlockFromToEvent(block(9, 64, 11), BlockFace.EAST)).isCancelled(), "into the region");

        // A piston at x 11 pushing the block at x 12 east would move it to x 13, out of the box,
        // so the extension is cancelled. From x 10, the pushed block moves from x 11 to x 12 and
        // stays inside.
        assertTrue(fire(new BlockPistonExtendEvent(block(11, 64, 11), List.of(block(12, 64, 11)), BlockFace.EAST)).isCancelled());
        assertFalse(fire(new BlockPistonExtendEvent(block(10, 64, 11), List.of(block(11, 64, 11)), BlockFace.EAST)).isCancelled());

        // At x 13, just outside the box, the listener forces the new current to 0. Inside, the 15
        // is left as given.
        assertEquals(0, fire(new BlockRedstoneEvent(block(13, 64, 11), 0, 15)).getNewCurrent(), "signal leaving the region");
        assertEquals(15, fire(new BlockRedstoneEvent(block(11, 64, 11), 0, 15)).getNewCurrent());
    }

    @Test
    void j31RegionSignSellsTheRegionAndBuyingMovesMoneyAndOwner() throws Exception {
        StandinPlayer admin = admin("RgAdmin6", "laden");
        // The rentable flag is written into regions.yml and reloaded, so it arrives through the
        // same path as on start-up.
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(t.dataFile("regions.yml"));
        regions.set("laden.rentable", true); // also offered for rent
        regions.save(t.dataFile("regions.yml"));
        RegionManager.getInstance().loadRegions();
        Block b = block(9, 64, 9);
        b.setType(Material.OAK_SIGN);
        SignChangeEvent placed = fire(new SignChangeEvent(b, admin, new String[]{"[Region]", "laden", "", ""}));
        assertEquals("§eladen", placed.getLine(0));
        assertEquals("§a- frei -", placed.getLine(3));
        t.server.tick(1);
        assertEquals("§aKaufbar", ((Sign) b.getState()).getLine(3));

        // inactive: a stranger is only told whose it is
        admin.interact(Action.RIGHT_CLICK_BLOCK, b);
        // Slot 13 toggles the active flag. The admin's menu stays open, so it is clicked again
        // below to switch the flag back on.
        admin.click(13); // Aktiv:
        assertTrue(t.sent(admin).contains("[RgAdmin6] §aRegion laden ist jetzt inaktiv."));
        StandinPlayer buyer = rich("RgKaeufer", 0);
        buyer.interact(Action.RIGHT_CLICK_BLOCK, b);
        assertTrue(t.sent(buyer).contains("[RgKaeufer] §cDiese Region ist im Besitz von: §lRgAdmin6"));
        admin.click(13);

        buyer.interact(Action.RIGHT_CLICK_BLOCK, b);
        // Once active again and free, the sign opens the buy/rent menu for a non-owner.
        assertEquals("Region kaufen/mieten", buyer.getOpenInventory().getTitle());
        buyer.click(11);
        // With a balance of 0, the buy button refuses.
        assertEquals("[RgKaeufer] §cDu hast nicht genug Geld für den Kauf.", t.last(buyer));
        UserDataManager.setBalance(buyer.getUniqueId(), 1500);
        holdNamed(buyer, "ja");
        buyer.click(54); // an item of the buyer's own named like the button
        buyer.click(15); // nein: neither bought nor rented
        assertEquals("[RgKaeufer] §cDu hast die Region nicht gekauft.", t.last(buyer));
        // Nothing was charged and the region is still free, so the buyer's own item named "ja" did
        // not count as the yes button.
        assertEquals(1500, money(buyer));
        assertTrue(region("laden").isFree());
        buyer.interact(Action.RIGHT_CLICK_BLOCK, b);
        buyer.click(11);
        // The price of 1000 comes out of the 1500 balance, leaving 500.
        assertTrue(t.sent(buyer).contains("[RgKaeufer] §2Du hast die Region erfolgreich gekauft und §a1000.0 bezahlt!"));
        assertEquals(500, money(buyer));
        t.server.tick(1);
        // After a tick, the sign's third line names the new owner and its fourth line shows the
        // region as taken.
        assertEquals("§6RgKaeufer", ((Sign) b.getState()).getLine(2));
        assertEquals("§cBesetzt", ((Sign) b.getState()).getLine(3));
        // Buying makes the player the owner, who may then build inside.
        assertTrue(buyer.breakBlock(block(11, 63, 11)));

        RegionManager.getInstance().loadRegions(); // as on the next start
        assertEquals(buyer.getUniqueId(), region("laden").getOwner());
        assertFalse(region("laden").isFree());
        // Exactly one sign, the one at (9, 64, 9), is stored for the region and survives the
        // reload.
        assertEquals(List.of(b.getLocation()), region("laden").getSigns());
    }

    @Test
    void j31OwnerSellsForAChatPriceAndGetsItLessTenPercentTax() {
        StandinPlayer admin = admin("RgAdmin7", "markt");
        Block sign = sign(admin, "markt");
        StandinPlayer seller = rich("RgVerkaeufer", 1500);
        seller.interact(Action.RIGHT_CLICK_BLOCK, sign);
        seller.click(11);
        // The first purchase at 1000 leaves 1500 - 1000 = 500.
        assertEquals(500, money(seller));

        seller.interact(Action.RIGHT_CLICK_BLOCK, sign);
        // For the owner, the sign opens the management menu instead of the buy menu.
        assertEquals("§2Verwalte Region: markt", seller.getOpenInventory().getTitle());
        holdNamed(seller, "Aktiv:");
        seller.click(54); // an admin item's name on an item of the owner's own
        // The active flag is unchanged: clicking the owner's own item named like the button has no
        // effect.
        assertTrue(region("markt").isActive());
        seller.click(13); // Verkaufen
        chat(seller, "viel");
        // Non-numeric input gets an error and the prompt keeps waiting, so the next chat line is
        // still read as the price.
        assertEquals("[RgVerkaeufer] §cBitte gib eine gültige Zahl ein.", t.last(seller));
        chat(seller, "2000");
        // The price is echoed in German currency format, with a non-breaking space before the euro
        // sign.
        assertEquals("[RgVerkaeufer] §aDer Preis wurde auf 2.000,00\u00a0€ gesetzt.", t.last(seller));

        StandinPlayer buyer = rich("RgZweiter", 2500);
        buyer.interact(Action.RIGHT_CLICK_BLOCK, sign);
        buyer.click(11);
        assertTrue(t.sent(buyer).contains("[RgZweiter] §2Du hast die Region erfolgreich gekauft!"));
        // The buyer pays 2000 of 2500, leaving 500.
        assertEquals(500, money(buyer));
        // The seller receives 2000 less ten percent tax (200), on top of the 500 left after
        // buying: 2300.
        assertEquals(500 - 200 + 2000, money(seller));
        assertEquals(buyer.getUniqueId(), region("markt").getOwner());
    }

    @Test
    void j31AdminSetsRentAndPriceTenantRentsAndTheWeeklyTaskChargesAgain() {
        StandinPlayer admin = admin("RgAdmin8", "miete");
        Block sign = sign(admin, "miete");
        admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
        admin.click(14); // Preis festlegen
        // A negative price is refused with a new prompt, and "NaN" is refused as an invalid
        // number. Both keep the prompt open, so 250 is still read as the price.
        chat(admin, "-5");
        assertEquals("[RgAdmin8] §cDer Preis darf nicht negativ sein. Gebe einen anderen Betrag ein:", t.last(admin));
        chat(admin, "NaN");
        assertEquals("[RgAdmin8] §cBitte gib eine gültige Zahl ein.", t.last(admin));
        chat(admin, "250");
        assertEquals(250, region("miete").getPrice());
        admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
        admin.click(15); // Kaufen oder Mieten
        assertTrue(t.sent(admin).contains("[RgAdmin8] §aRegion miete ist jetzt zum Vermieten."));

        StandinPlayer tenant = rich("RgMieter", 600);
        tenant.interact(Action.RIGHT_CLICK_BLOCK, sign);
        // Renting charges the 250 price as the first rent: 600 - 250 = 350.
        tenant.click(11); // ja, Region mieten
        assertEquals(350, money(tenant));
        // The tenant is recorded by name as co-owner, not as owner, and may still build.
        assertEquals("RgMieter", region("miete").getCoOwner());
        assertTrue(tenant.breakBlock(block(11, 63, 11)));

        LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Berlin"));
        // The weekly task is scheduled for the current weekday, hour and minute in Europe/Berlin,
        // so a single tick is enough for it to fire.
        t.plugin.getRegionManager().startWeeklyTask(now.getDayOfWeek(), now.getHour(), now.getMinute());
        t.server.tick(1);
        // The second charge takes the balance from 350 to 100 and clears the region's activity
        // marker.
        assertEquals("[RgMieter] §eDeine Miete wurde abgebucht: 250.0 €", t.last(tenant));
        assertEquals(100, money(tenant));
        assertFalse(region("miete").getPlayerWasActive());
    }

    @Test
    void j31ReturningABoughtRegionRefundsSixtyPercentAndTheOwnerlessRegionIsSavedAndManaged() {
        StandinPlayer admin = admin("RgAdmin9", "rueck");
        Block sign = sign(admin, "rueck");
        StandinPlayer owner = rich("RgRueck", 1000);
        owner.interact(Action.RIGHT_CLICK_BLOCK, sign);
        // Buying at 1000 leaves the owner with 0.
        owner.click(11);
        admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
        admin.click(13); // Aktiv: off while it is owned

        owner.interact(Action.RIGHT_CLICK_BLOCK, sign);
        owner.click(13); // Verkaufen: offered to players, then returned to the server instead
        chat(owner, "2000");
        owner.interact(Action.RIGHT_CLICK_BLOCK, sign);
        owner.click(11); // Zurück geben
        // The refund is 60% of the 1000 purchase price (600), not of the 2000 asking price just
        // set.
        assertEquals("[RgRueck] §2Du hast 60% vom Grundstückspreis erstattet bekommen.", t.last(owner));
        assertEquals(600, money(owner));
        // The former owner loses build rights at once.
        assertFalse(owner.breakBlock(block(11, 63, 11)));

        // the region is off and has no owner: a stranger reads its info and a chest in it makes no shop
        StandinPlayer stranger = t.join("RgPassant");
        stranger.interact(Action.RIGHT_CLICK_BLOCK, sign);
        // For an inactive region with no owner, the sign reply names the default holder, and the
        // last line it sends is the Y range 63..70.
        assertTrue(t.sent(stranger).contains("[RgPassant] §cDiese Region ist im Besitz von: §lFL Immobilie"));
        assertEquals("[RgPassant] §eY-Min: §f63 || §eY-Max: §f70", t.last(stranger));
        block(11, 64, 11).setType(Material.CHEST);
        stranger.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND));
        stranger.setSneaking(true);
        // Sneaking while left-clicking the chest with an item in hand is the shop gesture used
        // here. No shop appears inside an ownerless region.
        stranger.interact(Action.LEFT_CLICK_BLOCK, block(11, 64, 11));
        assertFalse(ChestShopManager.isShop(block(11, 64, 11).getLocation()));

        RegionManager.getInstance().loadRegions(); // the return was saved: no owner after a restart
        assertNull(region("rueck").getOwner());
        assertTrue(region("rueck").isFree());
        // The admin's earlier menu is closed before the sign opens it again.
        admin.closeInventory();
        admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
        assertEquals("§2Verwalte Region: rueck", admin.getOpenInventory().getTitle());
        admin.click(13); // Aktiv: on again
        assertTrue(t.sent(admin).contains("[RgAdmin9] §aRegion rueck ist jetzt aktiv."));
        admin.click(12); // Frei: occupied, still without owner, so the signs name the server's estate agency
        t.server.tick(1);
        assertEquals("§6FL Immobilie", ((Sign) sign.getState()).getLine(2));
        block(9, 64, 8).setType(Material.OAK_SIGN);
        // A new sign for the same region names the default holder in its placed text with colour
        // §2, while the refreshed first sign uses §6.
        assertEquals("§2FL Immobilie", fire(new SignChangeEvent(block(9, 64, 8), admin, new String[]{"[Region]", "rueck", "", ""})).getLine(2));
        assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
    }

    @Test
    void j31WalkSpeedFollowsTheRegionsSpeedLevel() {
        StandinPlayer admin = admin("RgAdmin10", "bahn");
        // Level 3 gives a walk speed of 0.6 inside the box, and leaving the box restores 0.2.
        t.command(admin, "reg speed bahn 3");
        assertEquals("[RgAdmin10] §aSpeed-Level der Region 'bahn' wurde auf 3 gesetzt.", t.last(admin));
        StandinPlayer walker = t.join("RgLaeufer");
        walker.moveTo(new Location(t.server.getWorld("city"), 11.5, 64, 11.5));
        t.server.tick(1);
        assertEquals(0.6f, walker.getWalkSpeed(), 1e-6);
        // (0.5, 64, 0.5) lies outside the 10..12 box.
        walker.moveTo(new Location(t.server.getWorld("city"), 0.5, 64, 0.5));
        t.server.tick(1);
        assertEquals(0.2f, walker.getWalkSpeed(), 1e-6);
    }
}
