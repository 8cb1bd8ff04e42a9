/*
 * Stand-in for the listing API (http://app.listing.example/app-api/) and the licence server
 * (http://license-api.example/), which can't be reached from here. It answers from
 * stubs/listing-data.json and serves the banner placeholders beside it. The app keeps its URLs:
 * useAsProxy() points this JVM's http.proxyHost and http.proxyPort at this server, and the Host
 * header tells the two servers apart. The licence server refuses every request.
 */
package listing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class ListingServer {

    private static final String LISTING_HOST = "app.listing.example";
    private static final String SUB_PATH = "/app-api/";

    private final Path dir;
    private final JsonObject data;
    private final HttpServer server;
    private int nextBanner;

    /** Starts on loopback at the given port, 0 for any free one, with the data in dir. */
    public ListingServer(Path dir, int port) throws IOException {
        this.dir = dir;
        try (Reader reader = Files.newBufferedReader(dir.resolve("listing-data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.split(":")[0].equals(LISTING_HOST)) {
            send(exchange, 403, "application/json", "{\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath();
        String action = params.getOrDefault("do", "");
        JsonObject answer = new JsonObject();
        if (path.equals(SUB_PATH + "search.php") && action.equals("get_cities_list")) {
            answer.add("cities", data.get("cities"));
        } else if (path.equals(SUB_PATH + "search.php") && action.equals("get_services_list")) {
            answer.add("services", data.get("services"));
        } else if (path.equals(SUB_PATH + "results.php") && action.equals("get_by_name")) {
            String name = params.getOrDefault("name", "").toLowerCase();
            answer = results(l -> text(l, "name").toLowerCase().contains(name) && offers(l, params.get("service")));
        } else if (path.equals(SUB_PATH + "results.php") && action.equals("get_by_city")) {
            answer = results(l -> text(l, "city").equals(params.get("city_from")));
        } else if (path.equals(SUB_PATH + "results.php") && action.equals("get_by_form1")) {
            String cityTo = params.getOrDefault("city_to", "").trim();
            answer = results(l -> text(l, "city").equals(params.get("city_from")) && offers(l, params.get("service"))
                    && contains(l.getAsJsonArray("cities_to"), cityTo));
        } else if (path.equals(SUB_PATH + "ads.php") && action.equals("get_ads_list")) {
            JsonArray banners = data.getAsJsonArray("banners");
            String banner = banners.get(nextBanner++ % banners.size()).getAsString();
            answer.addProperty("image", "http://" + LISTING_HOST + SUB_PATH + banner);
        } else if (path.equals(SUB_PATH + "status.php")) {
            answer.addProperty("isRunning", true);
            answer.add("build", data.get("build"));
            answer.add("build_msg", data.get("build_msg"));
            answer.addProperty("success", true);
        } else {
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith(SUB_PATH) && contains(data.getAsJsonArray("banners"), file)) {
                send(exchange, 200, "image/" + file.substring(file.lastIndexOf('.') + 1), Files.readAllBytes(dir.resolve(file)));
            } else {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The listings that match, without the routes that only the search uses. */
    private JsonObject results(Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("listings")) {
            JsonObject listing = element.getAsJsonObject();
            if (match.test(listing)) {
                JsonObject result = listing.deepCopy();
                result.remove("cities_to");
                found.add(result);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("found", String.valueOf(found.size()));
        answer.add("result", found);
        return answer;
    }

    private static String text(JsonObject listing, String field) {
        return listing.has(field) ? listing.get(field).getAsString() : "";
    }

    private static boolean offers(JsonObject listing, String service) {
        for (String offered : text(listing, "services").split(",")) {
            if (offered.trim().equals(service)) return true;
        }
        return false;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
