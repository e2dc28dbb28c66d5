/*
 * Tests the plugin's staff and player commands, plus its death and mine-spawn handling, each on a
 * fresh server started before every test with two joined players. Each test grants permissions
 * through an attachment with `perm`, runs commands via `t.command` or the console, and checks chat
 * text, player state and data files. `sentSince` joins the lines a player has received after a
 * given count, so tests can ignore earlier output. `yaml` reloads a file from the data folder on
 * every call, so it sees what a command has just saved. After each test, the two players' chat
 * rows are deleted and the server is closed.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import de.dordeto.futureleague_wirtschaft.db.PlacedBlockDatabase;
import standin.server.StandinPlayer;

class EssentialCommandsTest {

    /**
     * Reassigned by tests that restart the server, so `stop` closes the latest server.
     */
    private TestServer t;
    private StandinPlayer alice;
    private StandinPlayer bob;

    @BeforeEach
    void boot() {
        t = TestServer.start();
        alice = t.join("EssAlice");
        bob = t.join("EssBob");
    }

    @AfterEach
    void stop() {
        // Deletes chat rows by UUID, so it still works after a restart has replaced the player
        // objects.
        t.sql("DELETE FROM chat_log WHERE uuid = ? OR uuid = ?", alice.getUniqueId().toString(), bob.getUniqueId().toString());
        t.close();
    }

    private void perm(Player p, String... permissions) {
        // The attachment is never removed, which is fine because each test gets a new server.
        var attachment = p.addAttachment(t.plugin);
        for (String permission : permissions) attachment.setPermission(permission, true);
    }

    /** What the player was sent since the given count of lines, as one text. */
    private String sentSince(Player p, int from) {
        List<String> lines = t.sent(p);
        // Passing 0 searches everything the player has received since joining.
        return String.join("\n", lines.subList(from, lines.size()));
    }

    private YamlConfiguration yaml(String file) {
        // Returns a new load from disk each time, not a cached view.
        return YamlConfiguration.loadConfiguration(t.dataFile(file));
    }

    private World world(String name) {
        return t.server.getWorld(name);
    }

    @Test
    void j03GamemodeSetsOwnAndOthersModeAndStoresIt() {
        perm(alice, "fl.gamemode.self", "fl.gamemode.creative", "fl.gamemode.other");
        // "gm" is accepted as an alias, and numeric mode 1 means creative.
        t.command(alice, "gm 1");
        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        assertTrue(sentSince(alice, 0).contains("Spielmodus zu§2 Kreativ §ageändert."), sentSince(alice, 0));
        t.command(alice, "gamemode 2 EssBob");
        assertEquals(GameMode.ADVENTURE, bob.getGameMode());
        assertTrue(t.sent(bob).stream().anyMatch(l -> l.contains("von§2 EssAlice §aauf§2 Abenteuermodus")), t.sent(bob).toString());
        // The mode is stored in playerdata.yml under the player name, as its German label.
        assertEquals("Kreativ", yaml("playerdata.yml").getString("player.EssAlice.gamemode"));
        assertEquals("Abenteuermodus", yaml("playerdata.yml").getString("player.EssBob.gamemode"));
    }

    @Test
    void j03GamemodeRefusesBadNumberCreativeWithoutRightAndOfflineTarget() {
        perm(bob, "fl.gamemode.self", "fl.gamemode.other");
        t.command(bob, "gamemode creative");
        // A mode word is rejected; only the numbers 0 to 3 are accepted.
        assertTrue(sentSince(bob, 0).contains("nur mit Zahlen von 0 bis 3"));
        t.command(bob, "gamemode 1");
        // Creative needs its own right, so bob stays in survival despite having self and other
        // rights.
        assertTrue(sentSince(bob, 0).contains("nicht auf KREATIV"));
        t.command(bob, "gamemode 0 EssNobody");
        assertTrue(sentSince(bob, 0).contains("Der Spieler§4 EssNobody §cist nicht online!"), sentSince(bob, 0));
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        int before = t.sent(alice).size();
        t.command(alice, "gamemode 2");
        // Alice has no gamemode rights at all, so her mode stays unchanged.
        assertTrue(sentSince(alice, before).contains("Du kannst den Spielmodus nicht verändern."));
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
    }

    @Test
    void j04HealFillsHealthOnlyWithRight() {
        alice.setHealth(5);
        t.command(alice, "heal");
        // Without `fl.heal.self` the health stays at 5; with it, health goes to 20.
        assertEquals(5, alice.getHealth());
        assertTrue(sentSince(alice, 0).contains("keine Berechtigung zum Selbstheilen"));
        perm(alice, "fl.heal.self");
        t.command(alice, "heal");
        assertEquals(20, alice.getHealth());
        assertTrue(t.sent(alice).stream().anyMatch(l -> l.contains("Du wurdest geheilt!")));
    }

    @Test
    void healOthersAndBadArgumentsOfHealAndMineAnswerWithGermanTexts() {
        perm(alice, "fl.heal.self");
        t.command(alice, "heal EssBob");
        t.command(alice, "heal EssBob extra");
        t.command(alice, "mine foo");
        String all = sentSince(alice, 0);
        // No answer may contain the text "null", so every message must resolve to real text.
        assertFalse(all.contains("null"), all);
        for (String text : new String[]{"Andere Spieler zu heilen ist noch nicht möglich.", "Nutze: /heal",
                "Nutze: /mine [setspawn|reset]"}) {
            assertTrue(all.contains(text), text + " in " + all);
        }
    }

    @Test
    void j05PlayerinfoShowsOwnShortViewOrAnyStoredPlayerWithRight() {
        // Without `fl.playerinfo` the name argument is ignored and the sender sees a short view of
        // himself, without the balance.
        t.command(bob, "playerinfo EssAlice");
        String own = sentSince(bob, 0);
        assertTrue(own.contains("Spieler-Infos zu: §cEssBob") && own.contains("Aktueller Job: §aArbeitslos"), own);
        assertFalse(own.contains("Kontostand"));
        UserDataManager.setBalance(bob.getUniqueId(), 123.5);
        perm(alice, "fl.playerinfo");
        t.command(alice, "playerinfo EssBob");
        String info = sentSince(alice, 0);
        assertTrue(info.contains("Spieler-Infos zu: §cEssBob"), info);
        assertTrue(info.contains("Zuletzt online: §aOnline"), info);
        // A stored balance of 123.5 must appear as "123.5".
        assertTrue(info.contains("Kontostand: §a123.5"), info);
        assertTrue(info.contains("UUID: §a" + bob.getUniqueId()), info);
    }

    @Test
    void j05PlayerinfoWithRightNeedsAKnownName() {
        perm(alice, "fl.playerinfo");
        t.command(alice, "playerinfo");
        assertTrue(sentSince(alice, 0).contains("/playerinfo <Username>"));
        t.command(alice, "playerinfo EssNobody");
        assertTrue(sentSince(alice, 0).contains("Der Spieler§4 EssNobody §cwurde nicht gefunden!"), sentSince(alice, 0));
    }

    @Test
    void j05PlayerinfoOfAPlayerWhoLeftInAWorldThatIsNoLongerLoaded() throws IOException {
        // Bob quits in the extra world mine-5, and the server is restarted. Per the test name,
        // that world is no longer loaded after the restart, yet playerinfo must still show his
        // stored X of 7.0.
        t.server.createWorld("mine-5");
        bob.teleport(new Location(world("mine-5"), 7, 64, 7));
        t.server.quit(bob);
        t = t.restart();
        // Alice must join again because the old player object belongs to the stopped server.
        alice = t.join("EssAlice");
        perm(alice, "fl.playerinfo");
        t.command(alice, "playerinfo EssBob");
        assertTrue(sentSince(alice, 0).contains(" §2-X: §a7.0"), sentSince(alice, 0));
    }

    /** Marks a region "zugangmine" around the city spawn with the region tool, as staff would. */
    private void defineMineAccess() {
        // The region runs from (-3, 60, -3) to (3, 70, 3) in city. It is made by left-clicking the
        // first corner and right-clicking the second with the region tool.
        perm(alice, "fl.region.tool", "fl.region.define");
        t.command(alice, "reg tool");
        alice.interact(Action.LEFT_CLICK_BLOCK, world("city").getBlockAt(-3, 60, -3));
        alice.interact(Action.RIGHT_CLICK_BLOCK, world("city").getBlockAt(3, 70, 3));
        t.command(alice, "reg define zugangmine");
    }

    @Test
    void j06MineChargesTicketAndTeleportsToMinespawn() {
        defineMineAccess();
        // A balance of 130 less the ticket leaves 30, so the ticket costs 100.
        UserDataManager.setBalance(bob.getUniqueId(), 130);
        t.command(bob, "mine");
        assertEquals(30.0, UserDataManager.getBalance(bob.getUniqueId()));
        Location at = bob.getLocation();
        // The player arrives at the stored mine spawn in mine-0, at x 0.5 and y 64.
        assertEquals("mine-0", at.getWorld().getName());
        assertEquals(0.5, at.getX());
        assertEquals(64.0, at.getY());
        assertTrue(sentSince(bob, 0).contains("Du befindest dich nun in der Mine"));
        assertTrue(sentSince(bob, 0).contains("keinen Job ausgewählt"));
    }

    @Test
    void j06MineRefusesOutsideTheGateAndWithoutMoney() {
        t.command(bob, "mine");
        // Before the region exists, /mine is refused with the gate hint.
        assertTrue(sentSince(bob, 0).contains("Besuche Gate 10"), sentSince(bob, 0));
        defineMineAccess();
        // 99 is below the 100 ticket, so the trip is refused and bob stays in city.
        UserDataManager.setBalance(bob.getUniqueId(), 99);
        t.command(bob, "mine");
        assertTrue(sentSince(bob, 0).contains("nicht genügend Geld"), sentSince(bob, 0));
        assertEquals("city", bob.getWorld().getName());
        UserDataManager.setBalance(bob.getUniqueId(), 500);
        // Even with 500, standing at (50, 64, 50) is outside the access region, so /mine refuses
        // and nothing is charged.
        bob.teleport(new Location(world("city"), 50, 64, 50));
        t.command(bob, "mine");
        assertTrue(sentSince(bob, 0).contains("Besuche Gate 10"));
        assertEquals(500.0, UserDataManager.getBalance(bob.getUniqueId()));
        t.command(bob, "mine setspawn");
        assertTrue(sentSince(bob, 0).contains("keine Berechtigung, den Spawn der Mine"));
        // A setspawn without `fl.mine.admin` must leave the stored spawn in mine-0.
        assertEquals("mine-0", yaml("config.yml").getLocation("minespawn").getWorld().getName());
    }

    @Test
    void j06MineSetspawnStoresThePlayersPosition() {
        perm(alice, "fl.mine.admin");
        alice.teleport(new Location(world("pvp"), 7.5, 64, -3.5));
        t.command(alice, "mine setspawn");
        // The spawn is saved as a full Location, with world pvp and the exact x 7.5 and z -3.5.
        Location spawn = yaml("config.yml").getLocation("minespawn");
        assertEquals("pvp", spawn.getWorld().getName());
        assertEquals(7.5, spawn.getX());
        assertEquals(-3.5, spawn.getZ());
        assertTrue(sentSince(alice, 0).contains("Der Spawn der Mine ist nun an deiner aktuellen Position."));
    }

    @Test
    void j06MineResetReplacesTheMineWorldAndClearsPlacedBlocks() {
        perm(alice, "fl.mine.admin");
        alice.teleport(new Location(world("pvp"), 5, 64, 5));
        // This placement is recorded in PlacedBlockDatabase, which the reset must clear.
        alice.placeBlock(world("pvp").getBlockAt(5, 64, 6), Material.OAK_PLANKS);
        assertTrue(PlacedBlockDatabase.isBlockStored("pvp", 5, 64, 6));
        java.io.File oldFolder = world("mine-0").getWorldFolder();
        bob.teleport(new Location(world("mine-0"), 10, 64, 10));
        t.command(alice, "mine reset");
        // Players in the mine are sent to city before the old world is unloaded and its folder
        // deleted.
        assertEquals("city", bob.getWorld().getName());
        assertTrue(sentSince(bob, 0).contains("Die Mine wird grade neu erstellt!"));
        assertNull(world("mine-0"));
        assertFalse(oldFolder.exists());
        assertFalse(PlacedBlockDatabase.isBlockStored("pvp", 5, 64, 6));
        assertTrue(sentSince(alice, 0).contains("Die Mine wurde resettet."));
        // The new world is only checked after 40 ticks, so it isn't expected right away.
        t.server.tick(40);
        assertNotNull(world("mine-1"));
        YamlConfiguration config = yaml("config.yml");
        // The counter goes from 0 to 1, which gives the new name mine-1, and the spawn moves there
        // at y 64.
        assertEquals(1, config.getInt("counter"));
        Location spawn = config.getLocation("minespawn");
        assertEquals("mine-1", spawn.getWorld().getName());
        assertEquals(64.0, spawn.getY());
    }

    @Test
    void j07EnderchestOpensOwnOrOthersWithTheRight() {
        perm(alice, "fl.enderchest.self", "fl.enderchest.other");
        t.command(alice, "ec");
        // `assertSame` checks that the real ender chest inventory is opened, not a copy.
        assertSame(alice.getEnderChest(), alice.getOpenInventory().getTopInventory());
        t.command(alice, "enderchest EssBob");
        assertSame(bob.getEnderChest(), alice.getOpenInventory().getTopInventory());
        assertTrue(sentSince(alice, 0).contains("Du hast die Enderchest von §eEssBob §ageöffnet."));
        t.command(alice, "ec EssNobody");
        assertTrue(sentSince(alice, 0).contains("§eEssNobody §cist nicht online."));
    }

    @Test
    void j07EnderchestRefusedWithoutRight() {
        t.command(bob, "ec");
        t.command(bob, "enderchest EssAlice");
        String text = sentSince(bob, 0);
        assertTrue(text.contains("keine Berechtigung, deine Enderchest") && text.contains("fremde Enderchests"), text);
        // No line with "opened" may appear; that marker shows when a player opens an inventory.
        assertFalse(text.contains("opened"));
    }

    @Test
    void j08InvseeOpensTheInventoryAndFullInvseeIsAReadOnlyCopy() {
        perm(alice, "fl.invsee");
        bob.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        bob.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        t.command(alice, "invsee EssBob");
        // Plain invsee opens bob's live inventory object itself.
        assertSame(bob.getInventory(), alice.getOpenInventory().getTopInventory());
        t.command(alice, "fullinvsee EssBob");
        assertEquals("Full-Invsee: EssBob", alice.getOpenInventory().getTitle());
        var copy = alice.getOpenInventory().getTopInventory();
        assertEquals(Material.DIAMOND, copy.getItem(0).getType());
        // In the full view, armor is placed apart from storage; the helmet sits in slot 46.
        assertEquals(Material.IRON_HELMET, copy.getItem(46).getType());
        assertTrue(sentSince(alice, 0).contains("Dies dient nur zum Nachsehen!"));
        // Clicks in the copy are cancelled, so slot 0 keeps its diamond.
        assertTrue(alice.click(0).isCancelled());
        assertEquals(Material.DIAMOND, copy.getItem(0).getType());
    }

    @Test
    void j08InvseeNeedsRightNameAndOnlineTarget() {
        t.command(bob, "fullinvsee EssAlice");
        assertTrue(sentSince(bob, 0).contains("keine Berechtigung, Invsee"));
        perm(bob, "fl.invsee");
        t.command(bob, "invsee");
        assertTrue(sentSince(bob, 0).contains("Benutze /invsee <Spieler>"));
        t.command(bob, "invsee EssNobody");
        assertTrue(sentSince(bob, 0).contains("Der Spieler ist nicht online!"));
        assertFalse(sentSince(bob, 0).contains("opened"));
    }

    @Test
    void j09GodTogglesOwnAndOthersInvulnerability() {
        perm(alice, "fl.god", "fl.god.other");
        t.command(alice, "god");
        assertTrue(alice.isInvulnerable());
        t.command(alice, "god");
        // The command toggles, so a second /god turns invulnerability off again.
        assertFalse(alice.isInvulnerable());
        assertTrue(sentSince(alice, 0).contains("God-Modus erfolgreich §adeaktiviert"));
        t.command(alice, "god EssBob");
        assertTrue(bob.isInvulnerable());
        // Targeting another player needs `fl.god.other`, and the target is told who switched the
        // mode.
        assertTrue(sentSince(bob, 0).contains("Dein God-Modus wurde von §aEssAlice aktiviert"));
    }

    @Test
    void j09GodRefusesOthersWithoutRightAndOfflineTarget() {
        perm(bob, "fl.god");
        t.command(bob, "god EssAlice");
        assertFalse(alice.isInvulnerable());
        assertTrue(sentSince(bob, 0).contains("keine Berechtigung, den God-Modus anderer"));
        perm(bob, "fl.god.other");
        t.command(bob, "god EssNobody");
        assertTrue(sentSince(bob, 0).contains("Der Spieler ist nicht online."));
    }

    @Test
    void j10TphereBringsThePlayerAndRefusesBadInput() {
        t.command(alice, "tphere EssBob");
        assertTrue(sentSince(alice, 0).contains("Keine Berechtigung."));
        perm(alice, "fl.tphere");
        alice.teleport(new Location(world("creative"), 12, 70, -4));
        t.command(alice, "tphere");
        assertTrue(sentSince(alice, 0).contains("Benutze bitte /tphere <Name>"));
        t.command(alice, "tphere EssNobody");
        assertTrue(sentSince(alice, 0).contains("Spieler nicht gefunden."));
        // Bob stays where he is after both failed attempts.
        assertEquals("city", bob.getWorld().getName());
        t.command(alice, "tphere EssBob");
        // Bob is moved to alice's exact location in the creative world.
        assertEquals(alice.getLocation(), bob.getLocation());
        assertTrue(sentSince(bob, 0).contains("§aEssAlice §2hat dich zu sich teleportiert!"));
    }

    @Test
    void j11ModerationTogglesTheStoredFlagOnlyForModerators() {
        t.command(bob, "moderation");
        assertTrue(sentSince(bob, 0).contains("Nutze: /moderation"), sentSince(bob, 0));
        perm(alice, "fl.moderator");
        t.command(alice, "moderation");
        // The starting value isn't assumed; the test only checks that a second call flips the
        // stored flag.
        boolean first = yaml("playerdata.yml").getBoolean("player.EssAlice.moderatorModus");
        t.command(alice, "moderation");
        assertEquals(!first, yaml("playerdata.yml").getBoolean("player.EssAlice.moderatorModus"));
        String text = sentSince(alice, 0);
        assertTrue(text.contains("Moderations-Modus aktiviert") && text.contains("Moderations-Modus deaktiviert"), text);
    }

    @Test
    void j12FixposTeleportsToTheNearestSavedPositionInTheWorld() throws Exception {
        perm(alice, "fl.fixpos.admin");
        alice.teleport(new Location(world("city"), 10, 64, 10));
        t.command(alice, "fixpos set");
        alice.teleport(new Location(world("city"), 100, 64, 100));
        t.command(alice, "fixpos set");
        alice.teleport(new Location(world("pvp"), 90, 64, 90));
        t.command(alice, "fixpos set");
        assertTrue(sentSince(alice, 0).contains("Position erfolgreich gespeichert."));
        bob.teleport(new Location(world("city"), 80, 64, 80));
        t.command(bob, "fixpos");
        // Of the city positions, (100, 100) is about 28 blocks from bob at (80, 80) and (10, 10)
        // about 99, so the nearer one wins. The pvp position at (90, 90) is nearer by coordinates
        // but is ignored because it is in another world.
        assertEquals(new Location(world("city"), 100, 64, 100), bob.getLocation());
        assertTrue(sentSince(bob, 0).contains("zur nächstgelegenen Position teleportiert"));
        String log = Files.readString(t.dataFile("savePositionsLog.yml").toPath());
        // Each teleport is logged with player, source and target in savePositionsLog.yml.
        assertTrue(log.contains("EssBob | Von: city (80") && log.contains("Nach: city (100"), log);
    }

    @Test
    void j12FixposRefusesSetWithoutRightEmptyListAndBadArguments() {
        t.command(bob, "fixpos set");
        assertTrue(sentSince(bob, 0).contains("keine Berechtigung, diesen Befehl"));
        t.command(bob, "fixpos");
        assertTrue(sentSince(bob, 0).contains("Keine gespeicherten Positionen gefunden."));
        t.command(bob, "fixpos set now");
        // An extra argument after "set" gives the usage line.
        assertTrue(sentSince(bob, 0).contains("Benutzung: /fixpos [set]"));
        perm(alice, "fl.fixpos.admin");
        t.command(alice, "fixpos set");
        bob.teleport(new Location(world("pvp"), 0, 64, 0));
        t.command(bob, "fixpos");
        // The only saved position is in alice's world, and bob is in pvp, so no position matches.
        assertTrue(sentSince(bob, 0).contains("Keine passende Position gefunden."));
    }

    @Test
    void j13LogchatFromConsoleTurnsTheChatEchoOff() {
        t.command(bob, "logchat");
        assertTrue(sentSince(bob, 0).contains("Keine Berechtigung."));
        t.server.chat(alice, "vorher");
        assertTrue(t.server.output().stream().anyMatch(l -> l.startsWith("[Console]") && l.contains("vorher")));
        t.server.performCommand(t.server.getConsoleSender(), "logchat");
        assertTrue(t.server.output().contains("[Console] §aChat-Logging in der Konsole ist jetzt §cDEAKTIVIERT"));
        // The default passed here is true, so the test fails unless the key is present and false.
        assertFalse(yaml("config.yml").getBoolean("chat-in-console", true));
        t.server.chat(alice, "nachher");
        assertFalse(t.server.output().stream().anyMatch(l -> l.startsWith("[Console]") && l.contains("nachher")));
        // Turning off the console echo doesn't stop chat from reaching other players.
        assertTrue(t.sent(bob).stream().anyMatch(l -> l.contains("nachher")));
    }

    @Test
    void j35DeathIsReplacedByHospitalRespawnAndFee() {
        UserDataManager.setBalance(alice.getUniqueId(), 1000);
        alice.setFoodLevel(3);
        EntityDeathEvent death = new EntityDeathEvent(alice, new ArrayList<>());
        t.server.getPluginManager().callEvent(death);
        // The death event is cancelled, and the player is instead moved to the hospital at (150,
        // 106, -716.5) facing yaw -90.
        assertTrue(death.isCancelled());
        Location at = alice.getLocation();
        assertEquals("city", at.getWorld().getName());
        assertEquals(150.0, at.getX());
        assertEquals(106.0, at.getY());
        assertEquals(-716.5, at.getZ());
        assertEquals(-90.0f, at.getYaw());
        assertEquals(10.0, alice.getHealth());
        // Health is set to 10 and food is raised from 3 to 16.
        assertEquals(16, alice.getFoodLevel());
        // A balance of 1000 less the fee leaves 750, so the fee is 250.
        assertEquals(750.0, UserDataManager.getBalance(alice.getUniqueId()));
        t.server.tick(10);
        // Blindness and slowness are only checked after 10 ticks, so they need not be applied at
        // once.
        assertTrue(alice.hasPotionEffect(PotionEffectType.BLINDNESS) && alice.hasPotionEffect(PotionEffectType.SLOWNESS));
    }

    @Test
    void j35DeathFeeIsWaivedAtOrBelowTheFee() {
        UserDataManager.setBalance(bob.getUniqueId(), 250);
        t.server.getPluginManager().callEvent(new EntityDeathEvent(bob, new ArrayList<>()));
        // At a balance of exactly 250, equal to the fee, nothing is charged, and the player is
        // told the fee was covered.
        assertEquals(250.0, UserDataManager.getBalance(bob.getUniqueId()));
        assertTrue(sentSince(bob, 0).contains("von FL Obdachlosenhilfe übernommen"));
    }

    @Test
    void j36MineSpawnAreaIsProtectedWithinFiftyBlocks() {
        World mine = world("mine-0");
        bob.teleport(new Location(mine, 2, 64, 2));
        // At (2, 64, 2) near the mine spawn, breaking, placing and right-clicking blocks are all
        // refused.
        assertFalse(bob.breakBlock(mine.getBlockAt(3, 63, 3)));
        assertEquals(Material.GRASS_BLOCK, mine.getBlockAt(3, 63, 3).getType());
        assertTrue(sentSince(bob, 0).contains("keine Blöcke abbauen (im Umkreis von 50 Blöcken)"));
        assertFalse(bob.placeBlock(mine.getBlockAt(3, 64, 3), Material.COBBLESTONE));
        assertEquals(Material.AIR, mine.getBlockAt(3, 64, 3).getType());
        assertTrue(bob.interact(Action.RIGHT_CLICK_BLOCK, mine.getBlockAt(3, 63, 3)).isCancelled());
        bob.getInventory().setItemInMainHand(new ItemStack(Material.BREAD));
        // Right-clicking air with bread is not cancelled, so using items is still allowed.
        assertFalse(bob.interact(Action.RIGHT_CLICK_AIR, null).isCancelled());
        // x 60 lies outside the 50-block radius, and the pvp world isn't covered, so both breaks
        // succeed.
        assertTrue(bob.breakBlock(mine.getBlockAt(60, 63, 0)));
        assertTrue(bob.breakBlock(world("pvp").getBlockAt(3, 63, 3)));
    }
}
