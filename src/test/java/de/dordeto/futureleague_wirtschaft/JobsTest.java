/*
 * Drives the job system end to end on a newly started TestServer for each test: /jobs commands,
 * direct FLAPI.raiseEXP calls, and block, craft, fish and damage events sent through the plugin
 * manager. Results are read back through ConfigManager keys of the form job_<Job>_EXP and
 * job_<Job>_Level, through the lines a player was sent, and through the server's error list, which
 * check() requires to be empty. The helpers set up state in a fixed way: worker sets the job
 * flags, block and ripe set block types, and editExpTable rewrites and reloads expTable.yml.
 * Because of this, each expected EXP total can be traced step by step from the values the tests
 * assert. Placement logging is read directly from the placed_blocks table.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.Regions.Region;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import de.dordeto.futureleague_wirtschaft.db.PlacedBlockDatabase;
import standin.server.StandinItem;
import standin.server.StandinPlayer;

/** J02 /jobs, J28 job EXP and rewards (FLAPI.raiseEXP), J41 placed blocks in blocks.db. */
class JobsTest {

    /**
     * Replaced by a newly started server before every test and closed after it, so players, worlds
     * and events never come from an earlier test.
     */
    private TestServer t;

    @BeforeEach
    void boot() {
        t = TestServer.start();
    }

    @AfterEach
    void stop() {
        t.close();
    }

    private ConfigManager cm() {
        return t.plugin.getConfigManager();
    }

    private World world(String name) {
        return t.server.getWorld(name);
    }

    /** A player who holds the job at level 1 (at level 0 a loot roll can find an empty loot pool). */
    private StandinPlayer worker(String name, String job) {
        // Joins first and then writes the three keys the job listeners read. The key names follow
        // the pattern job_<job>_<field>, the same pattern exp() uses for EXP.
        StandinPlayer p = t.join(name);
        cm().setValue(name, "hasJob", true);
        cm().setValue(name, "currentJob", job);
        cm().setValue(name, "job_" + job + "_Level", 1);
        return p;
    }

    private int exp(Player p, String job) {
        // A missing EXP key reads as 0, so a player who has never earned anything compares equal
        // to 0.
        return cm().getValue(p.getName(), "job_" + job + "_EXP", 0);
    }

    private boolean got(Player p, String line) {
        // Matches one whole sent line exactly, in the form '[Name] ' plus the text. Callers
        // therefore pass the leading space and colour codes the plugin sends, which gives two
        // spaces after the bracket.
        return t.sent(p).contains("[" + p.getName() + "] " + line);
    }

    private String all(Player p) {
        // Used only as an assertion message, so a failure shows every line the player received.
        return String.join("\n", t.sent(p));
    }

    private void check() {
        // Fails if any listener or command logged an error during the test, and uses the collected
        // errors as the failure message.
        assertTrue(t.server.errors().isEmpty(), () -> t.server.errors().toString());
    }

    private Block block(String world, int x, int y, int z, Material type) {
        // Sets the type on the live block and returns it. The tests then break such blocks as
        // naturally present ones, and the job listeners pay for them, unlike blocks set with
        // placeBlock.
        Block b = world(world).getBlockAt(x, y, z);
        b.setType(type);
        return b;
    }

    /** Takes the result of a crafting grid holding the given stacks (shift-click crafts as often as they allow). */
    private void craft(StandinPlayer p, Material result, boolean shift, ItemStack... grid) {
        // Uses the view the player currently has open and treats its top inventory as a crafting
        // grid. The grid stacks are the inputs the Gastronom test sizes to check shift-click
        // counting.
        InventoryView view = p.getOpenInventory();
        ((CraftingInventory) view.getTopInventory()).setMatrix(grid);
        // The event carries a result supplier, the RESULT slot 0 and PICKUP_ALL. Only the click
        // type differs between a single craft and a shift craft.
        t.server.getPluginManager().callEvent(new CraftItemEvent(() -> new ItemStack(result), view,
                InventoryType.SlotType.RESULT, 0, shift ? ClickType.SHIFT_LEFT : ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    private void hit(Player p, Entity victim, double damage) {
        // Sends ENTITY_ATTACK with a raw damage amount. The Kämpfer test depends on that amount: 5
        // leaves the spider alive and pays nothing, while 25 pays.
        t.server.getPluginManager().callEvent(new EntityDamageByEntityEvent(p, victim, DamageCause.ENTITY_ATTACK, damage));
    }

    private Block ripe(String world, int x, int y, int z, Material crop) {
        Block b = block(world, x, y, z, crop);
        // Changing the Ageable alone does not change the block; only writing it back with
        // setBlockData does. The maximum age makes the crop count as ripe for the Landwirt
        // listener.
        Ageable age = (Ageable) b.getBlockData();
        age.setAge(age.getMaximumAge());
        b.setBlockData(age);
        return b;
    }

    /** Changes expTable.yml as an admin would and reloads it. */
    private void editExpTable(String from, String to) throws IOException {
        Path file = t.dataFile("expTable.yml").toPath();
        String yml = Files.readString(file);
        // Guards against an edit that changes nothing. If the text were missing, replace would
        // leave the file as it is, and later EXP numbers would silently test the old table.
        assertTrue(yml.contains(from), yml);
        Files.writeString(file, yml.replace(from, to));
        // Reloading makes the listeners use the new values at once, without a restart.
        t.plugin.getConfigFileExp().load();
    }

    // ---- J02 /jobs ----

    @Test
    void j02JoinMenuClickPicksJobAndStatusShowsProgress() {
        StandinPlayer p = t.join("JbJoin");
        t.command(p, "jobs join");
        // The command opens a menu, and the recorded 'opened' line starts with the menu title.
        assertTrue(t.last(p).startsWith("[JbJoin opened] Aktuelle Jobs: "), all(p));
        InventoryView menu = p.getOpenInventory();
        // Puts a stack in player slot 9 so the shift-click below has something it could move.
        p.getInventory().setItem(9, new ItemStack(Material.DIRT, 20));
        // A raw slot equal to the top inventory size is the first slot of the player's own
        // inventory within the view.
        InventoryClickEvent shift = new InventoryClickEvent(menu, InventoryType.SlotType.CONTAINER, menu.getTopInventory().getSize(),
                ClickType.SHIFT_LEFT, InventoryAction.PICKUP_ALL);
        t.server.getPluginManager().callEvent(shift);
        assertTrue(shift.isCancelled()); // a shift-click in the own inventory would move the stack into the menu
        // Clicking menu slot 5 picks Förster. The click itself must be cancelled so the icon is
        // not taken, and the menu then closes.
        assertTrue(p.click(5).isCancelled());
        assertTrue(got(p, " §2<> §aDu hast folgenden Job angenommen: §2Förster"), all(p));
        assertTrue(t.sent(p).contains("[JbJoin closed] Aktuelle Jobs"), all(p));
        assertEquals("Förster", cm().getValue("JbJoin", "currentJob"));
        assertTrue(cm().getValue("JbJoin", "hasJob", false));

        t.command(p, "jobs join");
        assertTrue(got(p, " §2<> §aDu besitzt bereits einen Job: §2Förster"), all(p));

        // At level 1 with 250 EXP, and with level 2 reached at 1000 EXP (see the raiseEXP test),
        // progress reads 250 / 1000 = 25.0%.
        cm().setValue("JbJoin", "job_Förster_Level", 1);
        cm().setValue("JbJoin", "job_Förster_EXP", 250);
        t.command(p, "jobs status");
        List<String> lines = t.sent(p);
        // subList(size - 4, size - 1) skips the last sent line and compares the three lines before
        // it.
        assertEquals(List.of("[JbJoin]  §2<> §2Aktueller Job: §aFörster", "[JbJoin]  §2<> §2Aktuelles Level: §a1",
                "[JbJoin]  §2<> §2Fortschritt zum nächsten Level: §a25.0§2%"), lines.subList(lines.size() - 4, lines.size() - 1));
        check();
    }

    @Test
    void j02LeaveQuitsJobAndLeavingWithoutJobIsRefused() {
        StandinPlayer p = worker("JbLeave", "Angler");
        // onMission is set so the test can show that leaving a job also clears it.
        cm().setValue("JbLeave", "onMission", true);
        t.command(p, "jobs leave");
        assertTrue(got(p, " §2<> §2Du hast deinen Job §aAngler §2gekündigt!"), all(p));
        assertEquals("Arbeitslos", cm().getValue("JbLeave", "currentJob"));
        assertFalse(cm().getValue("JbLeave", "hasJob", true));
        assertFalse(cm().getValue("JbLeave", "onMission", true));

        // hasJob is now false, so a second leave is refused with the join hint.
        t.command(p, "jobs leave");
        assertTrue(got(p, " §2<> §aDu hast noch keinen Job. Beginne einen mit §2/jobs join"), all(p));
        t.command(p, "jobs status");
        assertTrue(got(p, " §2<> §2Aktueller Job: §aArbeitslos"));
        // Without a job, status prints only the job line, with no level or progress lines.
        assertFalse(t.sent(p).stream().anyMatch(l -> l.contains("Aktuelles Level")), all(p));
        check();
    }

    @Test
    void j02InfoListAndWrongArguments() {
        StandinPlayer p = t.join("JbInfo");
        t.command(p, "jobs info angler");
        // A lowercase name is accepted. The expected answer is the first entry of getBezeichnung()
        // from the jobs file.
        assertTrue(got(p, " §a" + t.plugin.getConfigFileJobs().getBezeichnung().get(0)), all(p));

        t.command(p, "jobs info Koch");
        assertTrue(got(p, " §cWir konnten den eingegebenen Job §4Koch§c nicht finden!"), all(p));
        t.command(p, "jobs info");
        assertTrue(got(p, " §2<> §aErhalte weitere Informationen zu einem Job mit §2/jobs info <JobName>"), all(p));

        // Counting from the size before the command separates the list output from earlier lines.
        int before = t.sent(p).size();
        t.command(p, "jobs list");
        List<String> list = t.sent(p).subList(before, t.sent(p).size());
        assertTrue(list.contains("[JbInfo]  §a- Angler") && list.contains("[JbInfo]  §a- Gastronom"), String.join("\n", list));
        // Exactly ten lines use the '- ' format, one for each listed job.
        assertEquals(10, list.stream().filter(l -> l.startsWith("[JbInfo]  §a- ")).count());

        // An unknown subcommand answers with the join hint.
        t.command(p, "jobs tanzen");
        assertTrue(got(p, " §aBenutze §2/jobs join §aum einen neuen Job anzunehmen."), all(p));
        check();
    }

    /** Level 12 unlocks the reward (FLAPI.raiseEXP); /jobs belohnung needs a free slot and gives it once. */
    @Test
    void j02BelohnungGivesLevel12RewardOnceWhenThereIsRoom() {
        StandinPlayer p = worker("JbReward", "Angler");
        // 599,999 + 1 = 600,000 EXP turns level 11 into level 12. That level sets the reward flag
        // read by getRewards.
        cm().setValue("JbReward", "job_Angler_Level", 11);
        cm().setValue("JbReward", "job_Angler_EXP", 599_999);
        t.plugin.getflapi().raiseEXP(p, 1, "Angler");
        assertEquals(12, cm().getValue("JbReward", "job_Angler_Level", 0));
        assertTrue(t.sent(p).stream().anyMatch(l -> l.contains("12ten Levels")), all(p));
        assertTrue(cm().getRewards(p, "Angler"));

        // Fills all 36 main slots (hotbar and storage) so the reward has no free slot. The flag
        // must survive the failed attempt.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Material.STONE));
        t.command(p, "jobs belohnung");
        assertTrue(got(p, " §cWir konnten dir die Belohnung nicht geben. Bitte sorge für mehr Platz im Inventar!"), all(p));
        assertTrue(cm().getRewards(p, "Angler"));

        // Freeing slot 4 makes it the only empty slot, which is where the fish is expected to
        // land.
        p.getInventory().setItem(4, null);
        t.command(p, "jobs belohnung");
        ItemStack reward = p.getInventory().getItem(4);
        assertEquals(Material.TROPICAL_FISH, reward.getType());
        assertEquals("§aJbReward`s §6Goldener Fang", reward.getItemMeta().getDisplayName());
        assertTrue(got(p, " §2Du hast deine Belohnung erfolgreich erhalten!"), all(p));
        assertFalse(cm().getRewards(p, "Angler"));

        // Once the flag is cleared, a third request gives nothing even when there is room.
        p.getInventory().setItem(4, null);
        t.command(p, "jobs belohnung");
        assertNull(p.getInventory().getItem(4));
        check();
    }

    @Test
    void j02ResetRestoresRegionEinsatz1() {
        StandinPlayer p = t.join("JbReset");
        // Without a region named einsatz1, the reset is refused.
        t.command(p, "jobs reset");
        assertEquals("[JbReset] §cRegion nicht gefunden.", t.last(p));

        World creative = world("creative");
        // The region spans (10,64,10) to (11,65,11). The fire at (10,64,11) lies inside it and
        // must become air after the reset.
        RegionManager.getInstance().addRegion(new Region.Builder().name("einsatz1")
                .pos1(new Location(creative, 10, 64, 10)).pos2(new Location(creative, 11, 65, 11)).build());
        block("creative", 10, 64, 11, Material.FIRE);
        t.command(p, "jobs reset");
        assertEquals(Material.AIR, creative.getBlockAt(10, 64, 11).getType());
        assertEquals("[JbReset] §2Die Region 'einsatz1' wurde erfolgreich zurückgesetzt.", t.last(p));
        check();
    }

    // ---- FLAPI.raiseEXP rules ----

    @Test
    void j28RaiseExpLevelsByStepsPaysMoneyAndGrantsEffectsOutsidePvp() {
        StandinPlayer p = t.join("JbLevel");
        // The job is set by hand instead of through worker, so the level starts at 0 and the first
        // raise crosses both the 1 and the 1000 step.
        cm().setValue("JbLevel", "hasJob", true);
        cm().setValue("JbLevel", "currentJob", "Förster");
        double start = UserDataManager.getBalance(p.getUniqueId());
        FLAPI flapi = t.plugin.getflapi();

        // 0 → 1000 EXP moves the level from 0 to 2, and the balance rises by 300.
        flapi.raiseEXP(p, 1000, "Förster"); // steps 1 and 1000 reached
        assertEquals(2, cm().getValue("JbLevel", "job_Förster_Level", 0));
        assertEquals(1000, exp(p, "Förster"));
        assertTrue(got(p, " §2<>§a Du bist nun im Level §e2"), all(p));
        assertTrue(got(p, " §2<>§a Dir wurde eine Belohnung in Höhe von §e300.0 Euro§a Überwiesen."), all(p));
        assertEquals(start + 300, UserDataManager.getBalance(p.getUniqueId()), 0.001);
        // contains() compares whole PotionEffect objects, so durations of 3600 ticks and the
        // amplifiers 2 (LUCK) and 1 (HASTE, SPEED) must match exactly.
        assertTrue(p.getActivePotionEffects().contains(new PotionEffect(PotionEffectType.LUCK, 3600, 2)), p.getActivePotionEffects().toString());
        assertTrue(p.getActivePotionEffects().contains(new PotionEffect(PotionEffectType.HASTE, 3600, 1)));
        assertTrue(p.getActivePotionEffects().contains(new PotionEffect(PotionEffectType.SPEED, 3600, 1)));
        assertTrue(cm().getValue("JbLevel", "dekofigur", false));
        assertTrue(t.sent(p).stream().anyMatch(l -> l.startsWith("[JbLevel actionbar] §9Förster §l>>")), all(p));

        flapi.raiseEXP(p, -100, "Förster"); // EXP falls, the level stays
        assertEquals(900, exp(p, "Förster"));
        assertEquals(2, cm().getValue("JbLevel", "job_Förster_Level", 0));

        // Effects are cleared first so that the empty check below proves none were granted in the
        // pvp world.
        for (PotionEffect e : p.getActivePotionEffects()) p.removePotionEffect(e.getType());
        p.teleport(world("pvp").getSpawnLocation());
        flapi.raiseEXP(p, 5100, "Förster"); // 6000: level 3, 350 Euro, no effects in the PvP world
        assertEquals(3, cm().getValue("JbLevel", "job_Förster_Level", 0));
        // start + 650 is the 300 from reaching level 2 plus the 350 from reaching level 3.
        assertEquals(start + 650, UserDataManager.getBalance(p.getUniqueId()), 0.001);
        assertTrue(p.getActivePotionEffects().isEmpty(), p.getActivePotionEffects().toString());

        cm().setValue("JbLevel", "job_Förster_Level", 24); // the highest level of the 24 steps
        cm().setValue("JbLevel", "job_Förster_EXP", 15_000_000);
        // At the top level EXP keeps growing (15,000,000 → 15,000,010) with no further level, and
        // the action bar is still sent.
        flapi.raiseEXP(p, 10, "Förster");
        assertEquals(15_000_010, exp(p, "Förster"));
        assertTrue(t.last(p).startsWith("[JbLevel actionbar] §9Förster"), all(p));
        check();
    }

    @Test
    void j28WasPlacedBeforeHoldsSameMaterialAndBlockForTenMinutes() throws Exception {
        FLAPI flapi = t.plugin.getflapi();
        Location at = new Location(world("creative"), 3, 64, 3);
        flapi.savePlacement(Material.STONE, at);
        // An offset of (0.7, 0, 0.2) stays inside the same block, so the lookup goes by block
        // coordinates. A different material or a different world misses.
        assertTrue(flapi.wasPlacedBefore(Material.STONE, at.clone().add(0.7, 0, 0.2)));
        assertFalse(flapi.wasPlacedBefore(Material.DIRT, at));
        assertFalse(flapi.wasPlacedBefore(Material.STONE, new Location(world("mine-0"), 3, 64, 3)));

        // Reads the private placedBlocks map by reflection so the test can age its timestamps
        // instead of waiting.
        Field f = FLAPI.class.getDeclaredField("placedBlocks");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Long> placed = (Map<String, Long>) f.get(flapi);
        // 590,000 ms is 9 min 50 s, inside the ten-minute window of 600,000 ms. 610,000 ms is
        // outside it, and the assertions then show that the lookup has also removed the entry.
        placed.replaceAll((k, v) -> System.currentTimeMillis() - 590_000);
        assertTrue(flapi.wasPlacedBefore(Material.STONE, at));
        placed.replaceAll((k, v) -> System.currentTimeMillis() - 610_000);
        assertFalse(flapi.wasPlacedBefore(Material.STONE, at));
        assertTrue(placed.isEmpty());
    }

    // ---- J28 job listeners ----

    @Test
    void j28FoersterGainsForNaturalLogsAndSaplingsNotForPlacedLogs() {
        StandinPlayer p = worker("JbFoerster", "Förster");
        // A log set by block() counts as natural and pays 10.
        p.breakBlock(block("creative", 5, 64, 5, Material.OAK_LOG));
        assertEquals(10, exp(p, "Förster"));
        // Planting a propagule pays 2, so EXP goes 10 → 12.
        p.placeBlock(world("creative").getBlockAt(6, 64, 5), Material.MANGROVE_PROPAGULE);
        assertEquals(12, exp(p, "Förster"));
        Block log = world("creative").getBlockAt(7, 64, 5);
        // Placing a log costs its 10 EXP (12 → 2), and breaking that log later pays nothing.
        p.placeBlock(log, Material.OAK_LOG);
        assertEquals(2, exp(p, "Förster"));
        p.breakBlock(log);
        assertEquals(2, exp(p, "Förster"));
        // Breaking the planted propagule takes its 2 back, leaving 0.
        p.breakBlock(world("creative").getBlockAt(6, 64, 5));
        assertEquals(0, exp(p, "Förster"));
        // in the city outside a region RegionListener cancels the break and the planting
        assertFalse(p.breakBlock(block("city", 5, 64, 5, Material.OAK_LOG)));
        assertFalse(p.placeBlock(world("city").getBlockAt(6, 64, 5), Material.OAK_SAPLING));
        assertEquals(0, exp(p, "Förster"));
        check();

        // a new Förster (level 0) gets the EXP and level 1 for the first log, also when the 10% loot roll succeeds
        for (int i = 0; i < 200; i++) {
            // Each pass resets level and EXP to 0, so every log break starts a new Förster. With a
            // 10% roll, the chance that all 200 breaks miss is 0.9^200, about 7 × 10^-10, so the
            // roll is reliably exercised.
            cm().setValue("JbFoerster", "job_Förster_Level", 0);
            cm().setValue("JbFoerster", "job_Förster_EXP", 0);
            p.breakBlock(block("creative", 5, 64, 5, Material.OAK_LOG));
            assertEquals(10, exp(p, "Förster"));
            assertEquals(1, cm().getValue("JbFoerster", "job_Förster_Level", 0));
        }
        check();
    }

    @Test
    void j28LandwirtGainsForRipeCropsOnlyAndForTools() throws IOException {
        StandinPlayer p = worker("JbLandwirt", "Landwirt");
        Block unripe = block("creative", 5, 64, 5, Material.CARROTS);
        // Unripe carrots pay nothing; ripe ones pay 1.
        p.breakBlock(unripe);
        assertEquals(0, exp(p, "Landwirt"));
        p.breakBlock(ripe("creative", 6, 64, 5, Material.CARROTS));
        assertEquals(1, exp(p, "Landwirt"));
        // An iron hoe adds 4 (1 → 5) and bread adds 3 (5 → 8).
        craft(p, Material.IRON_HOE, false, new ItemStack(Material.IRON_INGOT, 2), new ItemStack(Material.STICK, 2));
        assertEquals(5, exp(p, "Landwirt"));
        craft(p, Material.BREAD, false, new ItemStack(Material.WHEAT, 3));
        assertEquals(8, exp(p, "Landwirt"));
        Block bamboo = world("creative").getBlockAt(7, 64, 5);
        // Placing bamboo and breaking it again changes the total by nothing.
        p.placeBlock(bamboo, Material.BAMBOO);
        p.breakBlock(bamboo);
        assertEquals(8, exp(p, "Landwirt"));
        assertFalse(p.breakBlock(ripe("city", 5, 64, 5, Material.CARROTS))); // outside a region: RegionListener cancels
        assertEquals(8, exp(p, "Landwirt"));
        StandinPlayer angler = worker("JbLwAngler", "Angler");
        // Crafting a bucket pays an Angler nothing.
        craft(angler, Material.BUCKET, false, new ItemStack(Material.IRON_INGOT, 3));
        assertEquals(0, exp(angler, "Angler"));
        check();

        // with a first level step of 100, a Landwirt stays at level 0 for a while: no loot roll then
        editExpTable("levelSteps:\n- 1\n", "levelSteps:\n- 100\n");
        for (int i = 0; i < 200; i++) {
            // Each pass starts from level 0 and 0 EXP. Each ripe carrot gives exactly 1 EXP, and
            // the check() afterwards shows that 200 such breaks raised no server error.
            cm().setValue("JbLandwirt", "job_Landwirt_Level", 0);
            cm().setValue("JbLandwirt", "job_Landwirt_EXP", 0);
            p.breakBlock(ripe("creative", 8, 64, 5, Material.CARROTS));
            assertEquals(1, exp(p, "Landwirt"));
        }
        check();
    }

    @Test
    void j28AnglerGainsForCaughtFishOnly() {
        StandinPlayer p = worker("JbAngler", "Angler");
        Location at = p.getLocation();
        // CAUGHT_FISH with a cod item pays 8.
        t.server.getPluginManager().callEvent(new PlayerFishEvent(p, new StandinItem(at, new ItemStack(Material.COD)), null, PlayerFishEvent.State.CAUGHT_FISH));
        assertEquals(8, exp(p, "Angler"));
        // REEL_IN carries no caught item and pays nothing.
        t.server.getPluginManager().callEvent(new PlayerFishEvent(p, null, null, PlayerFishEvent.State.REEL_IN));
        assertEquals(8, exp(p, "Angler"));
        // a fish item lying on the ground, hooked and reeled in, is no catch
        t.server.getPluginManager().callEvent(new PlayerFishEvent(p, new StandinItem(at, new ItemStack(Material.COD)), null, PlayerFishEvent.State.CAUGHT_ENTITY));
        assertEquals(8, exp(p, "Angler"));
        check();
    }

    @Test
    void j28FloristGainsForWildPlantsAndFlowerPots() throws IOException {
        StandinPlayer p = worker("JbFlorist", "Florist");
        // A wild poppy pays 2.
        p.breakBlock(block("creative", 5, 64, 5, Material.POPPY));
        assertEquals(2, exp(p, "Florist"));
        Block placed = world("creative").getBlockAt(6, 64, 5);
        // Placing a poppy costs 2 (2 → 0), and breaking it again pays nothing.
        p.placeBlock(placed, Material.POPPY);
        assertEquals(0, exp(p, "Florist"));
        p.breakBlock(placed);
        assertEquals(0, exp(p, "Florist"));
        // A flower pot adds 11 (0 → 11).
        craft(p, Material.FLOWER_POT, false, new ItemStack(Material.STONE), new ItemStack(Material.STONE), new ItemStack(Material.STONE));
        assertEquals(11, exp(p, "Florist"));
        editExpTable("POPPY: 2", "POPPY: 3"); // each plant pays its own value
        editExpTable("SUNFLOWER: 4", "SUNFLOWER: 5");
        // After the edits a poppy pays 3 (11 → 14) and a sunflower pays 5 (14 → 19). Each plant
        // uses its own entry, and the reload takes effect at once.
        p.breakBlock(block("creative", 7, 64, 5, Material.POPPY));
        assertEquals(14, exp(p, "Florist"));
        p.breakBlock(block("creative", 8, 64, 5, Material.SUNFLOWER));
        assertEquals(19, exp(p, "Florist"));
        check();
    }

    @Test
    void j28MinenarbeiterGainsInTheMineOnlyAndNotForPlacedOres() {
        StandinPlayer p = worker("JbMiner", "Minenarbeiter");
        p.breakBlock(world("mine-0").getBlockAt(100, 50, 5)); // stone below the grass, outside the spawn protection
        assertEquals(1, exp(p, "Minenarbeiter"));
        // The same coordinates in creative pay nothing, because only the mine world counts.
        p.breakBlock(world("creative").getBlockAt(100, 50, 5));
        assertEquals(1, exp(p, "Minenarbeiter"));
        // Diamond ore adds 10 (1 → 11).
        p.breakBlock(block("mine-0", 101, 50, 5, Material.DIAMOND_ORE));
        assertEquals(11, exp(p, "Minenarbeiter"));
        Block ore = world("mine-0").getBlockAt(102, 50, 5);
        // Placing the ore costs 10 (11 → 1), and breaking it later pays nothing.
        p.placeBlock(ore, Material.DIAMOND_ORE);
        assertEquals(1, exp(p, "Minenarbeiter"));
        p.breakBlock(ore);
        assertEquals(1, exp(p, "Minenarbeiter"));
        assertFalse(p.breakBlock(world("mine-0").getBlockAt(5, 60, 5))); // near the mine spawn: PlayerMineEvents cancels
        assertEquals(1, exp(p, "Minenarbeiter"));
        Block dirt = world("mine-0").getBlockAt(103, 64, 5);
        p.placeBlock(dirt, Material.DIRT); // placed dirt costs its EXP and pays nothing when broken again
        p.breakBlock(dirt);
        // The placed dirt cost 1 (1 → 0).
        assertEquals(0, exp(p, "Minenarbeiter"));
        check();
    }

    /** After /mine reset made mine-1 and stored counter 1, the listener watches mine-1 without a restart. */
    @Test
    void minenarbeiterEarnsInTheMineOfTheStoredCounter() {
        StandinPlayer p = worker("JbNewMine", "Minenarbeiter");
        // Counter 1 makes mine-1 the watched mine: stone there pays 1, and mine-0 then pays
        // nothing.
        t.plugin.getConfigFileConfig().setInt("counter", 1);
        t.server.createWorld("mine-1");
        p.breakBlock(world("mine-1").getBlockAt(100, 50, 5));
        assertEquals(1, exp(p, "Minenarbeiter"));
        p.breakBlock(world("mine-0").getBlockAt(100, 50, 5));
        assertEquals(1, exp(p, "Minenarbeiter"));
        check();
    }

    @Test
    void j28KaempferGainsForKillingBlowsAndCraftedSwords() {
        StandinPlayer p = worker("JbKaempfer", "Kämpfer");
        Entity spider = world("creative").spawnEntity(new Location(world("creative"), 2, 64, 2), EntityType.CAVE_SPIDER);
        // 5 damage does not kill the spider and pays nothing; 25 kills it and pays 11.
        hit(p, spider, 5);
        assertEquals(0, exp(p, "Kämpfer"));
        hit(p, spider, 25);
        assertEquals(11, exp(p, "Kämpfer"));
        // An iron sword adds 7 (11 → 18).
        craft(p, Material.IRON_SWORD, false, new ItemStack(Material.IRON_INGOT, 2), new ItemStack(Material.STICK));
        assertEquals(18, exp(p, "Kämpfer"));
        hit(p, world("creative").spawnEntity(new Location(world("creative"), 3, 64, 2), EntityType.ZOMBIE), 20); // exactly its health
        // The zombie kill adds 11 (18 → 29).
        assertEquals(29, exp(p, "Kämpfer"));
        check();
    }

    @Test
    void j28GastronomGainsPerCraftedItemAndShiftClickCountsTheSmallestStack() {
        StandinPlayer p = worker("JbGastro", "Gastronom");
        // One cake pays 7.
        craft(p, Material.CAKE, false, new ItemStack(Material.BUCKET), new ItemStack(Material.SUGAR_CANE), new ItemStack(Material.WHEAT));
        assertEquals(7, exp(p, "Gastronom"));
        // Shift-crafting with stacks of 10, 12 and 7 makes as many pies as the smallest stack
        // allows, 7, at 6 each: 7 + 42 = 49.
        craft(p, Material.PUMPKIN_PIE, true, new ItemStack(Material.PUMPKIN, 10), new ItemStack(Material.SUGAR_CANE, 12), new ItemStack(Material.TURTLE_EGG, 7));
        assertEquals(7 + 7 * 6, exp(p, "Gastronom"));
        // Every main slot is filled, so a shift craft has nowhere to put the pies.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Material.STONE));
        craft(p, Material.PUMPKIN_PIE, true, new ItemStack(Material.PUMPKIN, 10), new ItemStack(Material.SUGAR_CANE, 12), new ItemStack(Material.TURTLE_EGG, 7));
        assertEquals(7 + 7 * 6, exp(p, "Gastronom")); // no room: armor and off hand slots take no pies
        check();
    }

    // ---- J41 blocks.db ----

    @Test
    void j41PlacedBlockIsLoggedUnlessThePlacementIsCancelled() throws SQLException {
        StandinPlayer p = t.join("JbLog");
        // One placement that the server accepts, in creative.
        p.placeBlock(world("creative").getBlockAt(4, 64, -2), Material.OAK_PLANKS);
        assertFalse(p.placeBlock(world("city").getBlockAt(4, 64, -2), Material.OAK_PLANKS)); // city outside a region
        // Exactly one row must exist, and it must match the accepted placement's player, material,
        // world and coordinates. The refused city placement must add no row.
        try (Connection c = PlacedBlockDatabase.getNewConnection(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT player_uuid, material, world, x, y, z FROM placed_blocks")) {
            assertTrue(rs.next());
            assertEquals(p.getUniqueId().toString(), rs.getString(1));
            assertEquals("OAK_PLANKS", rs.getString(2));
            assertEquals("creative", rs.getString(3));
            assertEquals(List.of(4, 64, -2), List.of(rs.getInt(4), rs.getInt(5), rs.getInt(6)));
            assertFalse(rs.next());
        }
        // Looks up the same row by world and coordinates.
        assertTrue(PlacedBlockDatabase.isBlockStored("creative", 4, 64, -2));
    }
}
