/*
 * The example for the stand-in Paper server: java -cp <stand-in jar and its dependencies> standin.example.Main <serverDir>
 * Starts the ip-api stand-in (used through http.proxyHost/http.proxyPort), creates the worlds city, creative,
 * pvp and mine-0, writes plugins/FutureLeague_Wirtschaft/config.yml when it is missing (database settings from
 * the system properties database.host/.port/.db/.user/.password or the environment DATABASE_HOST/_PORT/_DB/
 * _USER/_PASSWORD), loads and enables plugins/*.jar and ticks 20 times a second on its own thread.
 * Standard input lines (handled on the tick thread): "join <name> [address]", "quit <name>",
 * "<name>: /<command> ..." (the player runs a command), "<name>: <text>" (the player chats), "stop" (disables the
 * plug-ins and exits; end of input does the same), anything else is a console command.
 */
package standin.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.ipapi.IpApiStandin;
import standin.server.StandinServer;

public final class Main {
    private static final String[] WORLDS = {"city", "creative", "pvp", "mine-0"};
    private static final Pattern PLAYER_LINE = Pattern.compile("^(\\S+): (.*)$");

    private final StandinServer server;
    private final ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
    private final CountDownLatch stopped = new CountDownLatch(1);

    private Main(StandinServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "server");
        int ipApiPort = IpApiStandin.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ipApiPort));

        StandinServer server = new StandinServer(dir);
        if (args.length > 1) {
            File jar = new File(args[1]);
            java.nio.file.Files.copy(jar.toPath(), new File(server.getPluginsFolder(), jar.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        for (String world : WORLDS) server.createWorld(world);
        writeConfigIfMissing(server);
        server.loadPlugins();
        server.enablePlugins();
        server.print("Ready. Type: join <name> [address] | quit <name> | <name>: /<command> | <name>: <text> | stop | a console command");

        Main main = new Main(server);
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
        ticker.scheduleAtFixedRate(main::tick, 50, 50, TimeUnit.MILLISECONDS);

        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) main.lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            main.lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        main.stopped.await();
        ticker.shutdownNow();
        System.exit(0);
    }

    /** Writes config.yml as the plug-in's ConfigFileConfig would, with the database settings of this machine (tests use it too). */
    public static void writeConfigIfMissing(StandinServer server) throws IOException {
        File file = new File(server.getPluginsFolder(), "FutureLeague_Wirtschaft/config.yml");
        if (file.exists()) return;
        YamlConfiguration config = new YamlConfiguration();
        config.set("database.db", setting("db", "futureleague"));
        config.set("database.host", setting("host", "127.0.0.1"));
        config.set("database.port", setting("port", "3306"));
        config.set("database.user", setting("user", "futureleague"));
        config.set("database.password", setting("password", "futureleague"));
        config.set("counter", 0);
        config.set("pvpWorld", "pvp");
        config.set("standardEffectDuration", 3);
        config.set("minespawn", new Location(server.getWorld("mine-0"), 0.5, 64, 0.5));
        config.save(file);
    }

    private static String setting(String key, String fallback) {
        String value = System.getProperty("database." + key);
        if (value == null) value = System.getenv("DATABASE_" + key.toUpperCase());
        return value != null ? value : fallback;
    }

    /** One tick on the server thread: the queued input lines, then the server's tick. */
    private void tick() {
        try {
            String line;
            while (stopped.getCount() > 0 && (line = lines.poll()) != null) handle(line.strip());
            if (stopped.getCount() > 0) server.tick();
        } catch (Throwable e) {
            server.report("Error on the server thread", e);
        }
    }

    private void handle(String line) {
        if (line.isEmpty()) return;
        String[] words = line.split("\\s+");
        if (line.equals("stop")) {
            server.print("Stopping the server");
            server.stop();
            stopped.countDown();
        } else if (words[0].equals("join") && (words.length == 2 || words.length == 3)) {
            server.join(words[1], words.length == 3 ? words[2] : null);
        } else if (words[0].equals("quit") && words.length == 2) {
            Player player = server.getPlayerExact(words[1]);
            if (player == null) server.print("No player named " + words[1] + " is online");
            else server.quit(player);
        } else {
            Matcher m = PLAYER_LINE.matcher(line);
            if (m.matches()) {
                Player player = server.getPlayerExact(m.group(1));
                if (player == null) server.print("No player named " + m.group(1) + " is online");
                else if (m.group(2).startsWith("/")) server.performCommand(player, m.group(2).substring(1));
                else server.chat(player, m.group(2));
            } else {
                server.performCommand(server.getConsoleSender(), line);
            }
        }
    }
}
