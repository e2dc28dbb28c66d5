/*
 * Tests permission, chat and proxy handling against a database written through t.sql and read
 * through t.db(). Grants are inserted as rows, players join, and /checkperm, /reloadperm, chat and
 * proxy commands are judged by the exact lines they send. Cleanup runs before and after each test
 * and touches only the fixed Perms* players and the permstest_ ranks, leaving other rows in the
 * same tables alone. Player rows are keyed by the offline-mode UUID computed from each name.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;

/** J21 /checkperm, J22 /reloadperm, J33 chat, J34 proxy command blocker; the permission rules they rest on. */
class PermissionsTest {

    /**
     * A new server for each test; clean() runs around it so no test sees database rows from an
     * earlier one.
     */
    private TestServer t;

    @BeforeEach
    void start() {
        t = TestServer.start();
        clean();
    }

    @AfterEach
    void stop() {
        clean();
        t.close();
    }

    /** Only rows of this class: players named Perms*, ranks named permstest_*. */
    private void clean() {
        // Every uuid-keyed table is cleared for every test player name, whether or not that test
        // used the name.
        for (String table : new String[]{"players", "player_permissions", "chat_log"}) {
            for (String name : new String[]{"PermsCheck", "PermsStar", "PermsRank", "PermsReload", "PermsOther", "PermsChatA", "PermsChatB", "PermsProxyA", "PermsProxyB"}) {
                t.sql("DELETE FROM " + table + " WHERE uuid = ?", uuid(name));
            }
        }
        // In LIKE a plain underscore matches any one character. The backslash makes it literal, so
        // only names starting with 'permstest_' are deleted.
        t.sql("DELETE FROM permissions WHERE `rank` LIKE ?", "permstest\\_%");
        t.sql("DELETE FROM ranks WHERE name LIKE ?", "permstest\\_%");
    }

    private static String uuid(String name) {
        // A name-based UUID over 'OfflinePlayer:' + name, the offline-mode scheme, so the inserted
        // rows match the UUID a joined player gets.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private void grant(String name, String permission, String server) {
        // The server column limits a grant to one server. Per the checks below, 'global' counts on
        // this server and 'lobby' does not.
        t.sql("INSERT INTO player_permissions (uuid, permission, server) VALUES (?, ?, ?)", uuid(name), permission, server);
    }

    /** Runs /checkperm as an op and returns the answer line. */
    private String check(StandinPlayer p, String permission) {
        // Op is set on every call because /checkperm answers non-ops with a usage line, as the
        // error-path test shows.
        p.setOp(true);
        t.command(p, "checkperm " + permission);
        return t.last(p);
    }

    @Test
    void j21CheckpermAnswersFromTheCacheWithWildcards() {
        grant("PermsCheck", "permstest.w.*", "standin");
        grant("PermsCheck", "permstest.exact", "global");
        grant("PermsCheck", "permstest.lobby", "lobby");
        // '*' granted on this server covers any node.
        grant("PermsStar", "*", "standin");
        StandinPlayer p = t.join("PermsCheck");
        assertEquals("[PermsCheck] Permission permstest.w.a.b: true", check(p, "permstest.w.a.b"));
        assertEquals("[PermsCheck] Permission permstest.exact: true", check(p, "permstest.exact"));
        // A wildcard covers whole segments only; an exact grant covers no children; other servers do not count.
        assertEquals("[PermsCheck] Permission permstest.wx: false", check(p, "permstest.wx"));
        assertEquals("[PermsCheck] Permission permstest.exact.sub: false", check(p, "permstest.exact.sub"));
        assertEquals("[PermsCheck] Permission permstest.lobby: false", check(p, "permstest.lobby"));
        assertEquals("[PermsStar] Permission any.node: true", check(t.join("PermsStar"), "any.node"));
    }

    @Test
    void j21CheckpermErrorPaths() {
        StandinPlayer p = t.join("PermsCheck");
        // Without op, even a valid argument gets the red usage line. With op and no argument, the
        // uncoloured usage line is sent.
        t.command(p, "checkperm fl.admin");
        assertEquals("[PermsCheck] §cNutze: /checkperm <Permission>", t.last(p));
        p.setOp(true);
        t.command(p, "checkperm");
        assertEquals("[PermsCheck] Nutze: /checkperm <permission>", t.last(p));
    }

    @Test
    void rankInheritsRanksOfLowerOrEqualWeightOnly() {
        // Weights 90001 < 90002 < 90003. The player holds the middle rank, so lo is inherited and
        // hi is not.
        t.sql("INSERT INTO ranks (name, prefix, weight) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                "permstest_lo", "", 90001, "permstest_mid", "", 90002, "permstest_hi", "", 90003);
        t.sql("INSERT INTO permissions (`rank`, permission, server) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                "permstest_lo", "permstest.lo", "global", "permstest_mid", "permstest.mid", "standin", "permstest_hi", "permstest.hi", "global");
        t.sql("INSERT INTO players (uuid, `rank`) VALUES (?, ?)", uuid("PermsRank"), "permstest_mid");
        StandinPlayer p = t.join("PermsRank");
        assertEquals("[PermsRank] Permission permstest.mid: true", check(p, "permstest.mid"));
        assertEquals("[PermsRank] Permission permstest.lo: true", check(p, "permstest.lo"));
        assertEquals("[PermsRank] Permission permstest.hi: false", check(p, "permstest.hi"));
    }

    @Test
    void j22ReloadpermReloadsOnePlayerOrAll() {
        StandinPlayer p = t.join("PermsReload");
        // The grant is written after the join, so the cached permissions miss it until reloadperm
        // reloads this player.
        grant("PermsReload", "permstest.later", "standin");
        assertEquals("[PermsReload] Permission permstest.later: false", check(p, "permstest.later"));
        t.server.performCommand(t.server.getConsoleSender(), "reloadperm PermsReload");
        assertEquals("[Console] Cache von PermsReload für Server standin neu geladen.", last());
        assertEquals("[PermsReload] Permission permstest.later: true", check(p, "permstest.later"));

        // With a server argument only that server's entry is loaded; without arguments every online player is.
        grant("PermsReload", "permstest.later2", "standin");
        t.server.performCommand(t.server.getConsoleSender(), "reloadperm PermsReload lobby");
        assertEquals("[Console] Cache von PermsReload für Server lobby neu geladen.", last());
        assertEquals("[PermsReload] Permission permstest.later2: false", check(p, "permstest.later2"));
        t.server.performCommand(t.server.getConsoleSender(), "reloadperm");
        assertEquals("[Console] Cache aller Spieler auf Server standin neu geladen.", last());
        assertEquals("[PermsReload] Permission permstest.later2: true", check(p, "permstest.later2"));
    }

    @Test
    void j22ReloadpermErrorPaths() {
        StandinPlayer p = t.join("PermsOther");
        t.command(p, "reloadperm");
        assertEquals("[PermsOther] §cDu hast keine Berechtigung dafür!", t.last(p));
        // A name that matches no online player is rejected.
        t.server.performCommand(t.server.getConsoleSender(), "reloadperm PermsNobodyOnline");
        assertEquals("[Console] Spieler nicht gefunden.", last());
    }

    private String last() {
        // Returns the last console output line; it fails with an index error if nothing was
        // printed.
        var out = t.server.output();
        return out.get(out.size() - 1);
    }

    @Test
    void j33ChatIsPrefixedBroadcastLoggedAndEchoed() throws Exception {
        t.sql("INSERT INTO ranks (name, prefix, weight) VALUES (?, ?, ?)", "permstest_chat", "§dPermChat", 90010);
        t.sql("INSERT INTO players (uuid, `rank`) VALUES (?, ?)", uuid("PermsChatA"), "permstest_chat");
        StandinPlayer a = t.join("PermsChatA");
        StandinPlayer b = t.join("PermsChatB");
        // One message must reach both players and the console as prefix, name, '§4>>' and text,
        // and must add exactly one chat_log row.
        t.server.chat(a, "Hallo Welt");
        String line = "§dPermChat PermsChatA §4>> §2Hallo Welt";
        assertEquals("[PermsChatA] " + line, t.last(a));
        assertEquals("[PermsChatB] " + line, t.last(b));
        assertTrue(t.server.output().contains("[Console] " + line));
        try (Connection c = t.db(); PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM chat_log WHERE uuid = ? AND message = ?")) {
            ps.setString(1, uuid("PermsChatA"));
            ps.setString(2, "Hallo Welt");
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test
    void j34ProxyCommandsNeedProxyCommandServerForThisServer() {
        // Only PermsProxyA holds proxy.command.server for this server. A's /server is not refused,
        // while each of B's three commands, including the uppercase BUNGEE, is.
        grant("PermsProxyA", "proxy.command.server", "standin");
        StandinPlayer a = t.join("PermsProxyA");
        StandinPlayer b = t.join("PermsProxyB");
        String refused = "§cDu darfst Server nicht manuell wechseln.";
        t.command(a, "server lobby");
        assertFalse(t.sent(a).contains("[PermsProxyA] " + refused), String.join("\n", t.sent(a)));
        for (String cmd : new String[]{"server lobby", "send PermsProxyA lobby", "BUNGEE"}) {
            t.command(b, cmd);
            assertEquals("[PermsProxyB] " + refused, t.last(b), cmd);
        }
    }
}
