/* Stand-in for the ip-api geolocation service that Events/JoinEvents asks (http://ip-api.com/json/<ip>):
 * a small HTTP server on 127.0.0.1 that the JVM reaches as its HTTP proxy (http.proxyHost/http.proxyPort),
 * so the plug-in keeps its URL. It answers from the address table standin/ipapi.tsv; unknown addresses
 * get a failure status. */
package standin.ipapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class IpApiStandin {

    public static final String TABLE = "/standin/ipapi.tsv";

    private static HttpServer server;
    private static int port;
    private static Map<String, String[]> table;

    private IpApiStandin() {
    }

    /** Starts the server once (127.0.0.1, a free port) and returns its port; later calls return the same port. */
    public static synchronized int start() {
        if (server != null) return port;
        table = loadTable();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("ip-api stand-in could not start", e);
        }
        server.createContext("/", IpApiStandin::handle);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ip-api stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // The server's dispatcher thread takes the daemon state of the thread that starts it: a daemon,
        // so that the stand-in never keeps a JVM (a test run) alive.
        HttpServer starting = server;
        Thread starter = new Thread(starting::start, "ip-api stand-in start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("ip-api stand-in: interrupted while starting", e);
        }
        port = server.getAddress().getPort();
        return port;
    }

    /**
     * Starts the server and makes it the JVM's HTTP proxy: http.proxyHost=127.0.0.1, http.proxyPort=its port.
     * http.nonProxyHosts stays as it is: it only exempts local hosts, and ip-api.com is none.
     */
    public static synchronized void useAsProxy() {
        int p = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(p));
    }

    /** The answer for one address, as JSON text (the fields ip-api gives that the plug-in reads). */
    private static String answer(String query) {
        JsonObject json = new JsonObject();
        String[] row = table.get(query);
        if (row != null) {
            json.addProperty("status", "success");
            json.addProperty("country", row[0]);
            json.addProperty("regionName", row[1]);
            json.addProperty("city", row[2]);
            json.addProperty("isp", row[3]);
        } else {
            json.addProperty("status", "fail");
        }
        json.addProperty("query", query);
        return asciiOnly(json.toString());
    }

    /* ---- HTTP ---- */

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // Through a proxy the request line holds the absolute URL (http://ip-api.com/json/1.2.3.4);
            // its path is /json/1.2.3.4.
            String path = exchange.getRequestURI().getPath();
            String query = path.length() > "/json/".length() ? path.substring("/json/".length()) : "";
            send(exchange, 200, "application/json; charset=utf-8", answer(query));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /*
     * Non-ASCII letters go out as \\uXXXX escapes (still the same JSON), so a client that reads the body with its
     * platform charset, as JoinEvents does, gets "München" right on any locale.
     */
    private static String asciiOnly(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    /* ---- the table ---- */

    private static Map<String, String[]> loadTable() {
        Map<String, String[]> rows = new LinkedHashMap<>();
        try (InputStream in = IpApiStandin.class.getResourceAsStream(TABLE)) {
            if (in == null) throw new IllegalStateException("ip-api stand-in: " + TABLE + " is missing");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] cells = line.split("\t", -1);
                if (cells.length < 5) continue;
                rows.put(cells[0].trim(), new String[] {cells[1], cells[2], cells[3], cells[4]});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Collections.unmodifiableMap(rows);
    }
}
