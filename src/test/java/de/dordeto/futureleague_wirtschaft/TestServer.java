package de.dordeto.futureleague_wirtschaft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

import standin.example.Main;
import standin.ipapi.IpApiStandin;
import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The one shared test helper: starts the stand-in server in a temporary folder as the example does
 * (worlds city, creative, pvp, mine-0, config.yml pointing at this machine's MariaDB, the ip-api
 * stand-in as HTTP proxy) and enables the plug-in through FutureLeagueWirtschaft.onEnable.
 */
public final class TestServer implements AutoCloseable {

    public final StandinServer server;
    public final FutureLeagueWirtschaft plugin;
    public final File root;

    private TestServer(File root) throws IOException {
        this.root = root;
        IpApiStandin.useAsProxy();
        server = new StandinServer(root);
        for (String world : new String[]{"city", "creative", "pvp", "mine-0"}) server.createWorld(world);
        Main.writeConfigIfMissing(server);
        plugin = (FutureLeagueWirtschaft) server.loadPluginFromClasspath();
        server.enablePlugins();
    }

    public static TestServer start() {
        try {
            return new TestServer(Files.createTempDirectory("fl-test").toFile());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stops this server and starts a new one on the same folder, as on the next start. */
    public TestServer restart() throws IOException {
        server.stop();
        return new TestServer(root);
    }

    public StandinPlayer join(String name) {
        return server.join(name, null);
    }

    /** The player runs /line (without the slash). */
    public void command(Player player, String line) {
        server.performCommand(player, line);
    }

    /** Every line the player was sent (chat messages, action bar, opened inventories). */
    public List<String> sent(Player player) {
        String name = player.getName();
        return server.output().stream()
                .filter(line -> line.startsWith("[" + name + "]") || line.startsWith("[" + name + " "))
                .collect(Collectors.toList());
    }

    /** The last line the player was sent, or "" when none. */
    public String last(Player player) {
        List<String> lines = sent(player);
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    public File dataFile(String name) {
        return new File(plugin.getDataFolder(), name);
    }

    /** A connection to the plug-in's MySQL database. */
    public Connection db() throws SQLException {
        return plugin.getDatabaseManager().getConnection();
    }

    /** Runs one statement with the given values as parameters. */
    public void sql(String statement, Object... values) {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            ps.execute();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        server.stop();
        try (var files = Files.walk(root.toPath())) {
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
        }
    }
}
