/*
 * Persists a region's saved block states in a separate SQLite file per region and reads them back.
 * The constructor fixes the file and creates the region_blocks table, and saveBlocks replaces the
 * whole table with the region's current list. loadBlocks rebuilds BlockStateData objects from the
 * rows, and deleteBlockFile removes the file. Each call opens and closes its own JDBC connection.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class BlockStorage {

    /**
     * Indexes of the five placeholders in the insert statement, in column order x, y, z, material,
     * block_data.
     */
    private static final int FIRST_PARAMETER_INDEX = 1;
    private static final int SECOND_PARAMETER_INDEX = 2;
    private static final int THIRD_PARAMETER_INDEX = 3;
    private static final int FOURTH_PARAMETER_INDEX = 4;
    private static final int FIFTH_PARAMETER_INDEX = 5;



    private final File dbFile;
    private final String dbUrl;

    public BlockStorage(String regionName, File regionFolder) {
        // The file name is the lowercased region name plus .db, so region Spawn uses spawn.db and
        // names that differ only by case share one file.
        this.dbFile = new File(regionFolder, regionName.toLowerCase() + ".db");
        this.dbUrl = "jdbc:sqlite:" + dbFile.getAbsolutePath();
        // Creating the table here lets save and load work on a fresh file.
        createTable();
    }

    private void createTable() {
        try (Connection conn = DriverManager.getConnection(dbUrl);
             Statement stmt = conn.createStatement()) {

            // IF NOT EXISTS makes constructing this again for an existing file harmless; the table
            // has no key, so each save must clear it first or rows would duplicate.
            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS region_blocks (
                        x INTEGER NOT NULL,
                        y INTEGER NOT NULL,
                        z INTEGER NOT NULL,
                        material TEXT NOT NULL,
                        block_data TEXT NOT NULL
                    );
                """);

        } catch (SQLException e) {
            Bukkit.getLogger().severe("[BlockStorage] Fehler beim Erstellen der Datenbanktabelle:");
            e.printStackTrace();
        }
    }

    public void saveBlocks(Region region) {
        List<BlockStateData> blocks = region.getSavedBlocks();
        // A null or empty list returns before the table is cleared, so rows from an earlier save
        // stay in the file.
        if (blocks == null || blocks.isEmpty()) return;

        try (Connection conn = DriverManager.getConnection(dbUrl);) {
            // Turning off auto-commit groups the delete and all inserts into one transaction, so a
            // committed state never shows a half-written table; if any statement throws, commit is
            // not reached.
            conn.setAutoCommit(false);

            try (Statement clearStmt = conn.createStatement()) {
                clearStmt.execute("DELETE FROM region_blocks");
            }

            String insertSQL = "INSERT INTO region_blocks ( x, y, z, material, block_data) VALUES (?, ?, ?, ?, ?)";
            try (PreparedStatement insertStmt = conn.prepareStatement(insertSQL)) {
                for (BlockStateData b : blocks) {
                    insertStmt.setInt(FIRST_PARAMETER_INDEX, b.getX());
                    insertStmt.setInt(SECOND_PARAMETER_INDEX, b.getY());
                    insertStmt.setInt(THIRD_PARAMETER_INDEX, b.getZ());
                    insertStmt.setString(FOURTH_PARAMETER_INDEX, b.getMaterial().name());
                    insertStmt.setString(FIFTH_PARAMETER_INDEX, b.getBlockData().getAsString());
                    // Rows are queued and sent together by executeBatch instead of one round trip
                    // per block.
                    insertStmt.addBatch();
                }
                insertStmt.executeBatch();
            }

            conn.commit();

        } catch (SQLException e) {
            Bukkit.getLogger().warning("[BlockStorage] Fehler beim Speichern der Blöcke für Region " + region.getName());
            e.printStackTrace();
        }
    }

    /**
     * The region argument is used only in the log message; rows come back in no guaranteed order.
     */
    public List<BlockStateData> loadBlocks(Region region) {
        List<BlockStateData> result = new ArrayList<>();

        try (Connection conn = DriverManager.getConnection(dbUrl);
             PreparedStatement stmt = conn.prepareStatement("SELECT x, y, z, material, block_data FROM region_blocks");
             ResultSet rs = stmt.executeQuery()) {

            while (rs.next()) {
                int x = rs.getInt("x");
                int y = rs.getInt("y");
                int z = rs.getInt("z");
                // Material.valueOf throws on an unknown name and createBlockData on an invalid
                // string. The broad catch then ends the loop and returns the blocks read before
                // that row.
                Material material = Material.valueOf(rs.getString("material"));
                BlockData data = Bukkit.createBlockData(rs.getString("block_data"));
                result.add(new BlockStateData(x, y, z, material, data));
            }

        } catch (Exception e) {
            Bukkit.getLogger().warning("[BlockStorage] Fehler beim Laden der Blöcke für Region " + region.getName());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Does nothing if the file is absent; a failed delete only logs a warning.
     */
    public void deleteBlockFile() {
        if (dbFile.exists()) {
            boolean deleted = dbFile.delete();
            if (!deleted) {
                Bukkit.getLogger().warning("[BlockStorage] Konnte Datei " + dbFile.getName() + " nicht löschen.");
            }
        }
    }

    public File getDbFile() {
        return dbFile;
    }

}
