// Stand-in for the app's backend servers (version check, station list, push registration and
// analytics), which can't be reached from here: one HTTP server on 127.0.0.1 that computes each
// answer from the request. The stations come from stubs/stations.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Answers HTTP requests on a free loopback port: handle picks an answer by path (version check,
 * station list from stubs/stations.json, push register and unregister, analytics) and gives 404
 * when no branch matches, which includes unregistering an unknown id. Each request is logged in
 * requests, while registered and tracks carry state from call to call in concurrent collections,
 * since the server thread writes them as callers read. client() records each original URL in asked
 * and rewrites scheme, host and port to this server. The version check compares numbers with the
 * dots removed, so "7.1.0" becomes 710.
 */
public class BackendServer {

    private static final ObjectMapper json = new ObjectMapper();
    private static final String STATION_LIST = "/api/hash/getstationlist/";

    private final HttpServer server;
    private final long latestVersion;
    private final Map<String, List<Map<String, String>>> stations;

    /** Each request as "METHOD /path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each URL that a client() was asked for, before it was sent here. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    /** The registered push ids, each with the form it came with. */
    public final Map<String, Map<String, String>> registered = new ConcurrentHashMap<>();
    /** The query of each analytics hit. */
    public final List<Map<String, String>> tracks = new CopyOnWriteArrayList<>();
    /** Where each request and its answer are written, when set. */
    public volatile PrintStream log;

    /**
     * @param latestVersion the newest app version, such as "7.1.0"
     */
    public BackendServer(String latestVersion) throws IOException {
        this.latestVersion = Long.parseLong(latestVersion.replace(".", ""));
        stations = json.readValue(new File("stubs/stations.json"),
                new TypeReference<Map<String, List<Map<String, String>>>>() { });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A client that sends each request here, keeping its path and query.
     */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            asked.add(chain.request().url().toString());
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = parse(type != null && type.startsWith("application/x-www-form-urlencoded") ? body : null);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());

        int status = 200;
        Object answer;
        if (path.equals("/api/appversion/supermarketandroidversioncheck")) {
            boolean older = Long.parseLong(query.get("version")) < latestVersion;
            answer = Collections.singletonMap("need_update", older ? "1" : "0");
        } else if (path.startsWith(STATION_LIST) && stations.containsKey(path.substring(STATION_LIST.length()))) {
            answer = Collections.singletonMap("data", stations.get(path.substring(STATION_LIST.length())));
        } else if (path.equals("/api/GCM/register") && form.containsKey("regId")) {
            registered.put(form.get("regId"), form);
            answer = Collections.singletonMap("registered", registered.size());
        } else if (path.equals("/api/GCM/unregister") && form.containsKey("regId")
                && registered.remove(form.get("regId")) != null) {
            answer = Collections.singletonMap("registered", registered.size());
        } else if (path.equals("/api/itanalytics/track")) {
            tracks.add(query);
            answer = Collections.singletonMap("tracked", tracks.size());
        } else {
            status = 404;
            answer = Collections.singletonMap("error", "not found");
        }

        byte[] bytes = json.writeValueAsBytes(answer);
        PrintStream out = log;
        if (out != null) {
            out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " "
                    + new String(bytes, StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
