/*
 * Checks world behaviour on a new server for each test: the Feuerwehr fire mission in world
 * creative, [team] signs, paired doors, city time following the wall clock, and the advancement
 * gamerule. Events are fired through the plugin manager or produced by ticking the server, and
 * results are read back from blocks, world time, gamerules and the lines players were sent. The
 * fire tests share alarmedFirefighter, which sets a player's job and runs the mission timer once,
 * and fire, which scans the mission box for burning blocks.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Door;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.luckperms.StandinLuckPerms;
import standin.server.StandinPlayer;
import standin.server.StandinWorld;

/** J29 Feuerwehr missions in world "creative", J37 [team] signs, J38 double doors, J39 real time, J40 gamerule. */
class WorldEventsTest {

    private TestServer t;

    @BeforeEach
    void boot() {
        t = TestServer.start();
    }

    @AfterEach
    void shutdown() {
        t.close();
    }

    /** A Feuerwehr player, alarmed by the first run of the 12000-tick timer. */
    private StandinPlayer alarmedFirefighter(String name) {
        StandinPlayer p = t.join(name);
        t.plugin.getConfigManager().setValue(name, "currentJob", "Feuerwehr");
        // The job is set before this tick, because the timer's first run on it alarms only players
        // with the Feuerwehr job.
        t.server.tick();
        // The alarm line has two spaces after the name prefix, which the contains check must match
        // exactly.
        assertTrue(t.sent(p).contains("[" + name + "]  §cEs wurde ein Brand gemeldet!"), String.join("\n", t.sent(p)));
        return p;
    }

    /** Lava, campfire and fire blocks in the mission box x -4002..-3988, y 64..69, z -3610..-3596. */
    private List<Block> fire() {
        World w = t.server.getWorld("creative");
        // Scans the whole 15 x 6 x 15 box and returns the blocks in scan order, so tests can clear
        // a fixed first part of them.
        List<Block> found = new ArrayList<>();
        for (int x = -4002; x <= -3988; x++)
            for (int y = 64; y <= 69; y++)
                for (int z = -3610; z <= -3596; z++) {
                    Material m = w.getBlockAt(x, y, z).getType();
                    if (m == Material.LAVA || m == Material.CAMPFIRE || m == Material.FIRE) found.add(w.getBlockAt(x, y, z));
                }
        return found;
    }

    private void fillBucket(StandinPlayer p, Material from) {
        // The bucket source block at z -3590 is outside the mission box, so filling there is never
        // counted as fire.
        Block b = t.server.getWorld("creative").getBlockAt(-3990, 64, -3590);
        b.setType(from);
        // Fires a bucket fill of the given block by the player with an empty bucket.
        t.server.getPluginManager().callEvent(new PlayerBucketFillEvent(p, b, BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.BUCKET)));
    }

    @Test
    void j29AlarmSetsFireAndFillingBucketsCountsItDownToTheEnd() {
        StandinPlayer p = alarmedFirefighter("WevFire");
        List<Block> fire = fire();
        // The alarm lights 18 blocks in the box, among them fire at -4000, 64, -3605.
        assertEquals(18, fire.size());
        assertEquals(Material.FIRE, t.server.getWorld("creative").getBlockAt(-4000, 64, -3605).getType());
        List<Location> smoke = ((StandinWorld) t.server.getWorld("creative")).particleLocations();
        // Smoke particles were spawned, and every one lies inside the box in x and z.
        assertFalse(smoke.isEmpty());
        for (Location l : smoke) {
            assertTrue(l.getX() >= -4002 && l.getX() <= -3988 && l.getZ() >= -3610 && l.getZ() <= -3596, l.toString());
        }

        // With 8 of the 18 out, a water fill reports progress instead of ending the mission.
        fire.subList(0, 8).forEach(b -> b.setType(Material.AIR));
        fillBucket(p, Material.WATER);
        assertTrue(t.sent(p).contains("[WevFire]  §c Wir bekommen den Brand langsam unter Kontrolle!"));

        fire.forEach(b -> b.setType(Material.AIR));
        // With no fire left, filling from lava does not end the mission; only a water fill does.
        fillBucket(p, Material.LAVA);
        assertTrue(t.plugin.getConfigManager().getOnMission(p));
        // A water fill with the box cleared ends the mission and places an anvil at the box corner
        // -3988, 64, -3596.
        fillBucket(p, Material.WATER);
        assertTrue(t.sent(p).contains("[WevFire]  §cDer Brand wurde erfolgreich bekämpft und du bist bereit für deinen nächsten Einsatz!"));
        assertFalse(t.plugin.getConfigManager().getOnMission(p));
        assertEquals(Material.ANVIL, t.server.getWorld("creative").getBlockAt(-3988, 64, -3596).getType());
    }

    @Test
    void j29PlayerOnMissionIsNotRealarmedAndFireNotRelit() {
        StandinPlayer p = alarmedFirefighter("WevBusy");
        List<Block> fire = fire();
        // 5 of 18 blocks are put out, and a further 12000 ticks pass, another run of the timer.
        fire.subList(0, 5).forEach(b -> b.setType(Material.AIR));

        t.server.tick(12000);
        // 18 - 5 = 13: no block was relit, and the player was alarmed only once.
        assertEquals(13, fire().size());
        assertEquals(1, t.sent(p).stream().filter(l -> l.contains("Es wurde ein Brand gemeldet!")).count());
    }

    @Test
    void j37TeamOnSignBecomesNameInGroupColour() {
        StandinPlayer admin = t.join("WevAdmin");
        StandinPlayer plain = t.join("WevPlain");
        admin.addAttachment(t.plugin).setPermission("fl.signsign", true);
        // The primary group Admin gives the colour §4 used for the name on the sign.
        StandinLuckPerms.setPrimaryGroup(admin.getUniqueId(), "Admin");
        Block b = t.server.getWorld("city").getBlockAt(3, 64, 3);

        // "[TEAM]" in capitals on the second line is matched as well and replaced by the signer's
        // coloured name.
        SignChangeEvent signed = new SignChangeEvent(b, admin, new String[] {"Hallo", "[TEAM]", "", ""});
        t.server.getPluginManager().callEvent(signed);
        assertEquals("§4WevAdmin", signed.getLine(1));

        SignChangeEvent unsigned = new SignChangeEvent(b, plain, new String[] {"[team]", "", "", ""});
        t.server.getPluginManager().callEvent(unsigned);
        // Without fl.signsign the line is left as typed.
        assertEquals("[team]", unsigned.getLine(0));
    }

    @Test
    void j38OpeningOneDoorOfAPairOpensBothAndBothCloseLater() {
        World w = t.server.getWorld("city");
        Block left = w.getBlockAt(10, 64, 10);
        Block right = w.getBlockAt(11, 64, 10);
        left.setType(Material.OAK_DOOR);
        right.setType(Material.OAK_DOOR);
        Door d = (Door) right.getBlockData();
        // The right hinge on the second door mirrors the first, so the two form a pair.
        d.setHinge(Door.Hinge.RIGHT);
        right.setBlockData(d);

        // One click on the left door opens both.
        t.join("WevDoor").interact(Action.RIGHT_CLICK_BLOCK, left);
        assertTrue(((Door) left.getBlockData()).isOpen());
        assertTrue(((Door) right.getBlockData()).isOpen());
        // After 100 ticks both doors are closed again.
        t.server.tick(100);
        assertFalse(((Door) left.getBlockData()).isOpen());
        assertFalse(((Door) right.getBlockData()).isOpen());
    }

    @Test
    void j39CityTimeFollowsTheClock() {
        World city = t.server.getWorld("city");
        // 18000 is set so the plug-in must overwrite it; the clock is read before and after the
        // ticks, so the result can be checked between them even if the clock moves on.
        city.setTime(18000);
        int before = clockTicks();
        t.server.tick(10);
        int after = clockTicks();
        long time = city.getTime();
        assertTrue(before <= time && time <= after, time + " not in " + before + ".." + after);
        // pvp keeps its own time of 0; only city follows the clock.
        assertEquals(0, t.server.getWorld("pvp").getTime());
    }

    /** The rule: 06:00 is tick 0, 1000 ticks an hour. */
    private static int clockTicks() {
        LocalTime now = LocalTime.now();
        // floorMod wraps the hours before 06:00: at 14:30 it gives 8 * 1000 + 500 = 8500, at 03:00
        // floorMod(-3, 24) = 21 gives 21000.
        return (int) (Math.floorMod(now.getHour() - 6, 24) * 1000 + now.getMinute() * 1000 / 60.0 + now.getSecond() * 1000 / 3600.0);
    }

    @Test
    void j40AnnounceAdvancementsOffForEveryWorldAndNewOnes() {
        // Every world made at startup has the rule switched off.
        for (World w : t.server.getWorlds()) {
            assertFalse(w.getGameRuleValue(GameRule.ANNOUNCE_ADVANCEMENTS), w.getName());
        }
        // A world created after enable has it switched off as well.
        assertFalse(t.server.createWorld("wev-new").getGameRuleValue(GameRule.ANNOUNCE_ADVANCEMENTS));
    }
}
