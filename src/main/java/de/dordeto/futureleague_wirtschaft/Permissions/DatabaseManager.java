package de.dordeto.futureleague_wirtschaft.Permissions;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileConfig;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFilePath;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Opens connections to the MySQL database that holds ranks, permissions and the chat log. The
 * access data comes from the database section of config.yml.
 */
public class DatabaseManager {

    private final FutureLeagueWirtschaft plugin;

    public DatabaseManager(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
    }

    /**
     * Every call opens a new connection; the caller closes it, usually with try-with-resources.
     * The settings are read from config.yml on each call, the port as a string. Missing settings
     * end up as "null" in the URL, so the connection fails with an SQLException.
     */
    public Connection getConnection() throws SQLException {
        ConfigFileConfig config = plugin.getConfigFileConfig();

        String host = config.getStringValue(ConfigFilePath.DATABASE_HOST.getPath());
        String port = config.getStringValue(ConfigFilePath.DATABASE_PORT.getPath());
        String database = config.getStringValue(ConfigFilePath.DATABASE_DB.getPath());
        String user = config.getStringValue(ConfigFilePath.DATABASE_USER.getPath());
        String password = config.getStringValue(ConfigFilePath.DATABASE_PASSWORD.getPath());

        // Example: host 127.0.0.1, port 3306, db futureleague gives
        // jdbc:mysql://127.0.0.1:3306/futureleague
        String url = "jdbc:mysql://" + host + ":" + port + "/" + database;

        return DriverManager.getConnection(url, user, password);
    }

    /**
     * Writes one chat message into chat_log. Called on the async chat thread; an SQL error is
     * only printed, so the chat itself goes on.
     */
    public void logChat(UUID uuid, String message, String server) {

        String sql = "INSERT INTO chat_log (uuid, message, server) VALUES (?, ?, ?)";

        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setString(1, uuid.toString());
            ps.setString(2, message);
            ps.setString(3, server);

            ps.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
