package de.dordeto.futureleague_wirtschaft.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class PlacedBlockDatabase {
    // Constants for parameter binding index clarity
    private static final int FIRST_PARAMETER_INDEX = 1;
    private static final int SECOND_PARAMETER_INDEX = 2;
    private static final int THIRD_PARAMETER_INDEX = 3;
    private static final int FOURTH_PARAMETER_INDEX = 4;
    private static final int FIFTH_PARAMETER_INDEX = 5;
    private static final int SIXTH_PARAMETER_INDEX = 6;

    // set by init(...), used for every new connection
    private static File dbFile;

    private PlacedBlockDatabase() {} // prevent instantiation

    /**
     * Erzeugt eine neue SQLite-Datenbank (falls noch nicht vorhanden) im übergebenen Ordner und
     * legt die Tabelle <code>placed_blocks</code> an.
     *
     * @param pluginFolder Der Ordner, in dem die Datenbank-Datei abgelegt werden soll.
     */
    public static void init(File pluginFolder) throws SQLException {
        // The folder must exist before SQLite can create blocks.db inside it; the result of mkdirs
        // is ignored.
        if (!pluginFolder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            pluginFolder.mkdirs();
        }
        // dbFile must be set before getNewConnection runs, because that call opens exactly this
        // file.
        dbFile = new File(pluginFolder, "blocks.db");
        try (Connection conn = getNewConnection();
                Statement stmt = conn.createStatement()) {
            // Einfaches Schema: Man erfasst Spieler, gesetzten Block, Welt, Koordinaten
            stmt.executeUpdate("""
                    CREATE TABLE IF NOT EXISTS placed_blocks (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        player_uuid TEXT,
                        material TEXT,
                        world TEXT,
                        x INTEGER,
                        y INTEGER,
                        z INTEGER,
                        time TIMESTAMP DEFAULT CURRENT_TIMESTAMP
                    )
                """);
        }
    }

    /**
     * Liefert eine neue Datenbank-Verbindung. Der Aufrufer muss diese schließen (idealerweise im try-with-resources).
     */
    public static Connection getNewConnection() throws SQLException {
        // Every query method goes through here, so none of them works until init has set dbFile.
        if (dbFile == null) {
            // calling init hasn't been executed yet!
            throw new SQLException("Database file not initialized – call placedBlockDatabase.init(...) first");
        }
        // The absolute path keeps the URL independent of the server's working directory.
        String url = "jdbc:sqlite:" + dbFile.getAbsolutePath();
        return DriverManager.getConnection(url);
    }

    /**
     * Prüft, ob an den übergebenen Koordinaten ein Block gespeichert ist.
     *
     * @return <code>true</code>, falls ein Eintrag existiert, sonst <code>false</code>.
     */
    public static boolean isBlockStored(String world, int x, int y, int z) {
        // Nothing stops the same coordinates from being inserted twice, so LIMIT 1 stops at the
        // first match.
        String sql = "SELECT 1 FROM placed_blocks WHERE world = ? AND x = ? AND y = ? AND z = ? LIMIT 1";
        try (Connection conn = getNewConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(FIRST_PARAMETER_INDEX, world);
            ps.setInt(SECOND_PARAMETER_INDEX, x);
            ps.setInt(THIRD_PARAMETER_INDEX, y);
            ps.setInt(FOURTH_PARAMETER_INDEX, z);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Any SQL error, including a call before init, also yields false, so callers cannot
            // tell a failure from an empty position.
            return false;
        }
    }

    /**
     * Legt einen Eintrag über das gesetzte Block-Event an.
     */
    public static void insertPlacedBlock(String playerUUID, String material, String world, int x, int y, int z) {
        // id and time are left out here so the table fills them with the autoincrement value and
        // CURRENT_TIMESTAMP.
        String sql = "INSERT INTO placed_blocks (player_uuid, material, world, x, y, z) VALUES (?,?,?,?,?,?)";
        try (Connection conn = getNewConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(FIRST_PARAMETER_INDEX, playerUUID);
            ps.setString(SECOND_PARAMETER_INDEX, material);
            ps.setString(THIRD_PARAMETER_INDEX, world);
            ps.setInt(FOURTH_PARAMETER_INDEX, x);
            ps.setInt(FIFTH_PARAMETER_INDEX, y);
            ps.setInt(SIXTH_PARAMETER_INDEX, z);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row but keeps the table, so inserts keep working afterwards; errors are only
     * printed.
     */
    public static void clearAllBlocks() {
        String sql = "DELETE FROM placed_blocks";
        try (Connection conn = getNewConnection();
                PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.executeUpdate();
            System.out.println("[FutureLeague_Wirtschaft] Alle Einträge in placed_blocks wurden gelöscht.");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
