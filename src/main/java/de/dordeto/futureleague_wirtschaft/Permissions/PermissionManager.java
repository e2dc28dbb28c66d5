/*
 * Reads ranks, prefixes and permissions directly from the database behind DatabaseManager, opening
 * a connection for each lookup. A player's permissions combine the rows of every rank whose weight
 * is at or below their own rank's weight with their own player rows. Both are limited to the
 * requested server or 'global'. hasPermission queries afresh on each call, while PermissionCache
 * stores getPermissions results instead.
 */
package de.dordeto.futureleague_wirtschaft.Permissions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

public class PermissionManager {

    private final DatabaseManager db;

    public PermissionManager(DatabaseManager databaseManager) {
        this.db = databaseManager;
    }

    /**
     * Returns the players-table rank for this UUID string, or "default" when there is no row or a
     * SQLException occurs.
     */
    public String getRank(String uuid) {

        String sql = "SELECT rank FROM players WHERE uuid = ?";

        try {

            try (Connection conn = db.getConnection();
                 PreparedStatement ps = conn.prepareStatement(sql)) {

                ps.setString(1, uuid);

                ResultSet rs = ps.executeQuery();

                if (rs.next()) {
                    return rs.getString("rank");
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return "default";
    }

    public HashSet<String> getPermissions(String uuid, String server) {

        HashSet<String> perms = new HashSet<>();

        // The rank is looked up on its own connection before this one opens.
        String rank = getRank(uuid);

        try (Connection conn = db.getConnection()) {

            // An empty set here, which happens when the rank has no ranks row, means only
            // player-specific permissions are collected.
            HashSet<String> inheritedRanks = getInheritedRanks(rank, conn);

            String rankSql =
                    "SELECT permission FROM permissions\n" +
                            "WHERE rank = ? AND (server = ? OR server = 'global')\n";

            try (PreparedStatement ps = conn.prepareStatement(rankSql)) {

                // One prepared statement is reused, with both parameters reset for each inherited
                // rank; the HashSet collapses a permission granted by several ranks into one
                // entry.
                for (String r : inheritedRanks) {

                    ps.setString(1, r);
                    ps.setString(2, server);

                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            perms.add(rs.getString("permission"));
                        }
                    }
                }
            }

            String playerSql =
                    "SELECT permission FROM player_permissions\n" +
                            "WHERE uuid = ? AND (server = ? OR server = 'global')\n";

            // Player rows are added after rank rows, but being a set they only extend it; nothing
            // here removes a permission.
            try (PreparedStatement ps = conn.prepareStatement(playerSql)) {

                ps.setString(1, uuid);
                ps.setString(2, server);

                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        perms.add(rs.getString("permission"));
                    }
                }
            }

        } catch (SQLException e) {
            // On a SQLException, the partial set gathered so far is returned instead of an error.
            e.printStackTrace();
        }

        return perms;
    }

    public boolean hasPermission(String uuid, String permission, String server) {

        HashSet<String> perms = getPermissions(uuid, server);

        if (perms.contains("*")) {
            return true;
        }

        if (perms.contains(permission)) {
            return true;
        }

        // Same matching as PermissionCache.hasPermission: "*", an exact match, or any dotted
        // prefix followed by ".*".
        String[] parts = permission.split("\\.");

        String current = "";

        for (String part : parts) {

            current = current.isEmpty() ? part : current + "." + part;

            if (perms.contains(current + ".*")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the ranks-table prefix, or an empty string when the rank is unknown or the query
     * fails.
     */
    public String getPrefixByRank(String rank) {

        String sql = "SELECT prefix FROM ranks WHERE name = ?";

        try {

            try (Connection conn = db.getConnection();
                 PreparedStatement ps = conn.prepareStatement(sql)) {

                ps.setString(1, rank);

                ResultSet rs = ps.executeQuery();

                if (rs.next()) {
                    return rs.getString("prefix");
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Two separate lookups, each opening its own connection.
     */
    public String getPrefix(String uuid) {
        return getPrefixByRank(getRank(uuid));
    }

    /**
     * Example: if the player's rank has weight 20 and ranks exist with weights 0, 10, 20 and 30,
     * the set holds the first three. That includes the player's own rank and any other rank of
     * equal weight. An unknown rank yields an empty set.
     */
    private HashSet<String> getInheritedRanks(String rank, Connection conn) throws SQLException {
        HashSet<String> ranks = new HashSet<>();

        String weightSql = "SELECT weight FROM ranks WHERE name = ?";
        try (PreparedStatement ps = conn.prepareStatement(weightSql)) {
            ps.setString(1, rank);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) return ranks;
            int weight = rs.getInt("weight");

            String rankSql = "SELECT name FROM ranks WHERE weight <= ?";
            try (PreparedStatement ps2 = conn.prepareStatement(rankSql)) {
                ps2.setInt(1, weight);
                ResultSet rs2 = ps2.executeQuery();
                while (rs2.next()) {
                    ranks.add(rs2.getString("name"));
                }
            }
        }
        return ranks;
    }
}
