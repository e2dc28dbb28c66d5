/*
 * Drives money, account statements, IP lookups, join and quit handling and cash handover on a new
 * server for each test, checking chat lines, balances from UserDataManager, per-player YAML files
 * and ConfigManager values. Non-op permissions are inserted into the player_permissions table
 * before the player joins, because they are read at join. Every name that may touch the database
 * is recorded in names, so the @AfterEach method can delete its permission and chat-log rows
 * before stopping the server. The balance assertions start from the 200.00 every new player gets
 * here.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import standin.server.StandinPlayer;

/** J16-J19 (/pay, /kontoauszug, /money, /lastip), J26 join, J27 quit, J32 cash handover. */
class UserdataTest {

    /**
     * Amounts are formatted with a comma for decimals and a no-break space before the euro sign,
     * as in "30,00 €".
     */
    private static final String EUR = "\u00a0€";
    /**
     * Matches time stamps of the form yyyy-MM-dd HH:mm:ss.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    private TestServer t;
    /**
     * Collected during the test and emptied only by the new test instance; a name added twice just
     * runs the same deletes twice.
     */
    private final List<String> names = new ArrayList<>();

    @BeforeEach
    void boot() {
        t = TestServer.start();
    }

    @AfterEach
    void cleanUp() {
        // The rows are deleted first because sql() uses the plug-in's connection, which is gone
        // once close stops the server.
        for (String name : names) {
            t.sql("DELETE FROM player_permissions WHERE uuid = ?", uuid(name).toString());
            t.sql("DELETE FROM chat_log WHERE uuid = ?", uuid(name).toString());
        }
        t.close();
    }

    private static UUID uuid(String name) {
        // nameUUIDFromBytes is deterministic, so the same name gives the same id in every run and
        // matches the rows written for that player.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Grants the permission in the database for this server; the player must join afterwards. */
    private void grant(String name, String permission) {
        // The name is recorded before the insert, so its rows are still cleaned up if a later step
        // fails.
        names.add(name);
        // The server column is "standin", the same key later passed to
        // getPermissionCache().getPermissions.
        t.sql("INSERT INTO player_permissions (uuid, permission, server) VALUES (?, ?, ?)", uuid(name).toString(), permission, "standin");
    }

    private StandinPlayer join(String name) {
        names.add(name);
        return t.join(name);
    }

    /**
     * True only if one whole line sent to the player is exactly this message.
     */
    private boolean got(Player p, String message) {
        return t.sent(p).contains("[" + p.getName() + "] " + message);
    }

    /**
     * fromEnd 0 is the last line sent and 1 the one before it.
     */
    private String line(Player p, int fromEnd) {
        List<String> lines = t.sent(p);
        return lines.get(lines.size() - 1 - fromEnd);
    }

    private double balance(Player p) {
        // Reads the stored balance directly instead of through a command, so the check sends no
        // extra lines.
        return UserDataManager.getBalance(p.getUniqueId());
    }

    @Test
    void j16PayMovesMoneyAndTellsBoth() {
        StandinPlayer a = join("UdPayA"), b = join("UdPayB");
        t.command(a, "pay UdPayB 30");
        assertTrue(got(a, "§2Du hast §a30,00" + EUR + " §2an §aUdPayB §2überwiesen."), String.join("\n", t.sent(a)));
        assertTrue(got(b, "§2Du hast §a30,00" + EUR + " §2von §aUdPayA §2erhalten."), String.join("\n", t.sent(b)));
        // 200 - 30 = 170 for the payer and 200 + 30 = 230 for the receiver.
        assertEquals(170.0, balance(a));
        assertEquals(230.0, balance(b));
    }

    @Test
    void j16PayRefusesSelfUnknownBadAmountsAndMoreThanTheBalance() {
        StandinPlayer a = join("UdPayC"), b = join("UdPayD");
        t.command(a, "pay");
        assertEquals("[UdPayC] §cNutze: /pay <Spieler> <Betrag>", t.last(a));
        t.command(a, "pay UdPayC 5");
        assertEquals("[UdPayC] §cDu kannst dir nicht selbst Geld überweisen.", t.last(a));
        t.command(a, "pay UdPayNobody 5");
        assertEquals("[UdPayC] §cDer Spieler §4UdPayNobody §cwurde nicht gefunden!", t.last(a));
        t.command(a, "pay UdPayD abc");
        assertEquals("[UdPayC] §cBitte gib einen gültigen Betrag ein.", t.last(a));
        t.command(a, "pay UdPayD -5");
        assertEquals("[UdPayC] §cDer Betrag muss größer als 0 sein.", t.last(a));
        // One cent over the 200.00 balance is refused, and neither balance changes.
        t.command(a, "pay UdPayD 200.01");
        assertEquals("[UdPayC] §cDu hast nicht genug Geld. Dein Kontostand: §6200,00" + EUR, t.last(a));
        assertEquals(200.0, balance(a));
        assertEquals(200.0, balance(b));
        // exactly the balance is allowed and leaves 0
        t.command(a, "pay UdPayD 200");
        assertEquals(0.0, balance(a));
        assertEquals(400.0, balance(b));
        // No exception was logged along the way, including for the balance reaching 0.
        assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
    }

    @Test
    void j17KontoauszugListsTransactionsNewestFirstInTheLineFormat() {
        StandinPlayer a = join("UdKtoA"), b = join("UdKtoB"), c = join("UdKtoC");
        // 200 - 30 + 5 leaves 175.00, the balance shown below.
        t.command(a, "pay UdKtoB 30");
        t.command(b, "pay UdKtoA 5");
        t.command(a, "kontoauszug");
        // [.,] accepts either decimal separator in the transaction lines, while the balance line
        // is fixed to "175,00"; brackets and parentheses are escaped for the regex.
        String in = "§8\\[" + TIME + "\\] §a\\+5[.,]00 §7von §bUdKtoB §8\\(§7Grund: Überweisung§8\\)";
        String out = "§8\\[" + TIME + "\\] §c-30[.,]00 §7an §bUdKtoB §8\\(§7Grund: Überweisung§8\\)";
        // Reading back from the end: the balance, the header with the count, then the newer
        // incoming 5 before the older outgoing 30.
        assertEquals("[UdKtoA] §eKontostand: §6175,00" + EUR, line(a, 3));
        assertEquals("[UdKtoA] §eLetzte 2 Transaktionen:", line(a, 2));
        assertTrue(line(a, 1).matches("\\[UdKtoA\\] " + in), line(a, 1));
        assertTrue(line(a, 0).matches("\\[UdKtoA\\] " + out), line(a, 0));
        // A count of 1 keeps only the newest transaction.
        t.command(a, "kontoauszug 1");
        assertEquals("[UdKtoA] §eLetzte 1 Transaktionen:", line(a, 1));
        assertTrue(line(a, 0).matches("\\[UdKtoA\\] " + in), line(a, 0));
        t.command(c, "kontoauszug");
        assertEquals("[UdKtoC] §7Keine Transaktionen vorhanden.", t.last(c));
    }

    @Test
    void j17KontoauszugRejectsNegativeAndNonNumericCount() {
        StandinPlayer a = join("UdKtoD");
        t.command(a, "kontoauszug -1");
        assertEquals("[UdKtoD] §cNutze: /kontoauszug [Anzahl]", t.last(a));
        t.command(a, "kontoauszug abc");
        // Both bad counts give the usage line, and exactly two lines were sent, so nothing else
        // was printed.
        assertEquals(List.of("[UdKtoD] §cNutze: /kontoauszug [Anzahl]", "[UdKtoD] §cNutze: /kontoauszug [Anzahl]"), t.sent(a));
        assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
    }

    @Test
    void j18MoneyShowsOwnBalanceAndOthersOnlyWithAdminPermission() {
        // Granted before joining, because permissions are loaded at join.
        grant("UdMonAdmin", "fl.money.admin");
        StandinPlayer admin = join("UdMonAdmin"), a = join("UdMonA");
        t.command(a, "money");
        assertEquals("[UdMonA] §2Dein Kontostand: §6200,00" + EUR, t.last(a));
        t.command(admin, "money UdMonA");
        assertEquals("[UdMonAdmin] §2Kontostand von §aUdMonA§2: §6200,00" + EUR, t.last(admin));
        t.command(admin, "money UdMonNobody");
        assertEquals("[UdMonAdmin] §cDer Spieler §4UdMonNobody §cwurde nicht gefunden!", t.last(admin));
        t.command(a, "money UdMonAdmin");
        assertEquals("[UdMonA] §cDu hast keine Berechtigung, den Kontostand anderer Spieler zu sehen.", t.last(a));
    }

    @Test
    void j19LastIpShowsIpsLogoutTimeAndRegionOnlyToAdmins() {
        grant("UdIpAdmin", "fl.admin");
        StandinPlayer admin = join("UdIpAdmin"), other = join("UdIpOther");
        // This player joins through the server directly, bypassing the join helper, so its name is
        // recorded by hand for cleanup.
        names.add("UdIpTarget");
        // Joining with an IP and quitting at once leaves stored IPs and a logout time to report.
        t.server.quit(t.server.join("UdIpTarget", "203.0.113.7"));
        t.command(admin, "lastip UdIpTarget");
        List<String> lines = t.sent(admin);
        // Of the last five lines, the first three are the heading, the list header and the one
        // stored IP; the last two are the logout time and the region.
        assertEquals(List.of("[UdIpAdmin] §2<><><> §6IP-Infos zu UdIpTarget §2<><><>",
                "[UdIpAdmin] §eLetzte IPs (neueste zuerst):", "[UdIpAdmin] §8- §f203.0.113.7"),
                lines.subList(lines.size() - 5, lines.size() - 2));
        assertTrue(line(admin, 1).matches("\\[UdIpAdmin\\] §eLetzter Logout: §f" + TIME), line(admin, 1));
        // The region text is the result of the IP lookup done through IpApiStandin.
        assertEquals("[UdIpAdmin] §eRegion: §fLand: Deutschland Region: Bayern Stadt: München ISP: Beispiel ISP", t.last(admin));
        t.command(admin, "lastip UdIpNobody");
        assertEquals("[UdIpAdmin] §cDer Spieler §4UdIpNobody §cwurde nicht gefunden!", t.last(admin));
        t.command(other, "lastip UdIpTarget");
        // Without fl.admin the player gets only the refusal, nothing else.
        assertEquals(List.of("[UdIpOther] §cDazu hast du keine Berechtigung."), t.sent(other));
    }

    @Test
    void j26JoinSetsUpDataTellsModeratorsLooksUpRegionResetsJobAndResolvesWildcardGrant() {
        // The wildcard grant must resolve to sub-permissions such as fl.region.tool.
        grant("UdJoinMod", "fl.*");
        StandinPlayer mod = join("UdJoinMod");
        assertTrue(mod.hasPermission("fl.region.tool"));
        // Moderation mode is what makes this player get the join notice below.
        t.command(mod, "moderation");
        assertEquals("[UdJoinMod] §2Du hast deinen Moderations-Modus aktiviert.", t.last(mod));

        names.add("UdJoinNew");
        Player p = t.server.join("UdJoinNew", "198.51.100.77");
        // One tick is run before checking, since the notice is checked only after it.
        t.server.tick(1);
        assertEquals("[UdJoinMod] §7UdJoinNew§8 joined mit Client-Brand: §7vanilla", t.last(mod));
        FileConfiguration data = UserDataManager.getPlayerConfig(p.getUniqueId());
        assertEquals("UdJoinNew", data.getString("Username"));
        assertEquals(200.0, data.getDouble("Kontostand"));
        // The region is looked up from the join IP and stored in the player's file.
        assertEquals("Land: Österreich Region: Wien Stadt: Wien ISP: Beispiel Netz AG", data.getString("region"));
        assertTrue(UserDataManager.getJobFile(p.getUniqueId()).exists() && UserDataManager.getStudiumFile(p.getUniqueId()).exists());

        // Quit first, then set a job and a mission, so the second join alone has to reset them.
        t.server.quit(p);
        ConfigManager cm = t.plugin.getConfigManager();
        cm.setValue("UdJoinNew", "hasJob", true);
        cm.setValue("UdJoinNew", "currentJob", "Angler");
        cm.setValue("UdJoinNew", "onMission", true);
        t.server.join("UdJoinNew", "198.51.100.77");
        assertFalse(cm.getValue("UdJoinNew", "hasJob", false));
        assertFalse(cm.getValue("UdJoinNew", "onMission", false));
        assertEquals("Arbeitslos", cm.getValue("UdJoinNew", "currentJob"));
    }

    @Test
    void j27QuitStoresLogoutDataResetsSpeedAndJobAndClearsPermissionCache() {
        grant("UdQuit", "fl.admin");
        // Joined with a known IP so lastKnownIPs can be checked after quitting.
        StandinPlayer p = t.server.join("UdQuit", "203.0.113.42");
        ConfigManager cm = t.plugin.getConfigManager();
        cm.setValue("UdQuit", "hasJob", true);
        cm.setValue("UdQuit", "currentJob", "Angler");
        cm.setValue("UdQuit", "onMission", true);
        // Walk speed is raised here so the reset to 0.2 on quit can be seen.
        p.setWalkSpeed(0.5f);
        p.teleport(new Location(t.server.getWorld("city"), 5.5, 64, 7.5));
        assertFalse(t.plugin.getPermissionCache().getPermissions(p.getUniqueId(), "standin").isEmpty());

        t.server.quit(p);
        FileConfiguration data = UserDataManager.getPlayerConfig(p.getUniqueId());
        // Stored as world and block coordinates: 5.5, 64, 7.5 becomes city,5,64,7.
        assertEquals("city,5,64,7", data.getString("lastLogoutLocation"));
        assertTrue(data.getString("lastLogoutTime", "").matches(TIME), data.getString("lastLogoutTime"));
        assertEquals(List.of("203.0.113.42"), data.getStringList("lastKnownIPs"));
        FileConfiguration players = YamlConfiguration.loadConfiguration(t.dataFile("playerdata.yml"));
        // playerdata.yml uses another format than the player file: dd.MM.yyyy um HH:mm:ss.
        assertTrue(players.getString("player.UdQuit.lastOnline", "").matches("\\d\\d\\.\\d\\d\\.\\d{4} um \\d\\d:\\d\\d:\\d\\d"));
        // ConfigManager keeps the full location, unlike the block-rounded string above.
        assertEquals(p.getLocation(), cm.getValue("UdQuit", "lastLocation", (Location) null));
        assertEquals(0.2f, p.getWalkSpeed());
        assertFalse(cm.getValue("UdQuit", "hasJob", false));
        assertFalse(cm.getValue("UdQuit", "onMission", false));
        assertEquals("Arbeitslos", cm.getValue("UdQuit", "currentJob"));
        // The cached permissions, present before quitting, are empty afterwards.
        assertTrue(t.plugin.getPermissionCache().getPermissions(p.getUniqueId(), "standin").isEmpty());
    }

    @Test
    void j32CashHandoverMovesMoneyThroughActionsGuiAndChat() {
        StandinPlayer a = join("UdCashA"), b = join("UdCashB");
        // Right-clicking another player while sneaking opens the actions menu.
        a.setSneaking(true);
        t.server.getPluginManager().callEvent(new PlayerInteractEntityEvent(a, b));
        // Slot 0 of the menu holds a MAP item, the cash handover action.
        assertTrue(t.last(a).startsWith("[UdCashA opened] §6Aktionen: 0: MAP x 1 "), t.last(a));
        a.click(0);
        assertEquals("[UdCashA] §eGib nun im Chat den Betrag ein, den du als Bargeld an §aUdCashB§e senden möchtest.", t.last(a));
        // The amount is typed into chat after the prompt from the click.
        t.server.chat(a, "50");
        // One tick is run before checking the handover messages.
        t.server.tick(1);
        assertEquals("[UdCashA] §aDu hast erfolgreich 50.0 Coins als Bargeld an §aUdCashB§a gesendet.", t.last(a));
        assertEquals("[UdCashB] §aDu hast 50.0 Coins als Bargeld von §aUdCashA§a erhalten.", t.last(b));
        // 200 - 50 and 200 + 50.
        assertEquals(150.0, balance(a));
        assertEquals(250.0, balance(b));
        // The typed amount is consumed as input and never shows up as a chat line.
        assertFalse(t.server.output().stream().anyMatch(l -> l.contains("UdCashA") && l.endsWith(" 50")), "amount went to chat");
    }
}
