package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Yahoo weather, Google elevation and Google Places text-search web services: a
 * plain HTTP server on 127.0.0.1 answering their paths in their JSON formats from the named places
 * in stubs/standin/places.tsv (the nearest place for weather and elevation, the places whose name
 * contains the text for search). start() points the app at it through the system property
 * ler.services.url.
 */
public class WebServices {
    private static HttpServer server;
    /** Rows of places.tsv: name, address, lat, lng, elevation_m, temp_f, high_f, low_f, wind_mph,
     * visibility_mi, pressure_mb, sunrise, sunset. */
    private static final List<String[]> places = new ArrayList<>();

    /**
     * Starts the server once on a free port and sets ler.services.url to its base URL (again on
     * each call, since another test sandbox's stop() may have cleared it).
     */
    public static synchronized void start() {
        if (server == null) {
            try {
                places.clear();
                List<String> lines = Files.readAllLines(Path.of("stubs/standin/places.tsv"), StandardCharsets.UTF_8);
                for (String line : lines.subList(1, lines.size())) {
                    if (!line.isBlank()) {
                        places.add(line.split("\t"));
                    }
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/forecastrss", WebServices::weather);
            server.createContext("/maps/api/elevation/json", WebServices::elevation);
            server.createContext("/maps/api/place/textsearch/json", WebServices::textSearch);
            server.start();
        }
        System.setProperty("ler.services.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Stops the server and clears ler.services.url. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("ler.services.url");
    }

    private static void weather(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String[] p = nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
        send(exchange, "{\"current_observation\":{\"wind\":{\"speed\":" + p[8] + "},\"atmosphere\":{\"visibility\":" + p[9]
                + ",\"pressure\":" + p[10] + "},\"astronomy\":{\"sunrise\":" + str(p[11]) + ",\"sunset\":" + str(p[12])
                + "},\"condition\":{\"temperature\":" + p[5] + "}},"
                + "\"forecasts\":[{\"low\":" + p[7] + ",\"high\":" + p[6] + "}]}");
    }

    private static void elevation(HttpExchange exchange) throws IOException {
        String[] point = query(exchange).get("locations").split(",");
        String[] p = nearest(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
        send(exchange, "{\"results\":[{\"elevation\":" + p[4] + "}]}");
    }

    private static void textSearch(HttpExchange exchange) throws IOException {
        String text = query(exchange).getOrDefault("query", "").toLowerCase(Locale.ROOT);
        List<String> results = new ArrayList<>();
        for (String[] p : places) {
            if (p[0].toLowerCase(Locale.ROOT).contains(text)) {
                results.add("{\"name\":" + str(p[0]) + ",\"formatted_address\":" + str(p[1])
                        + ",\"geometry\":{\"location\":{\"lat\":" + p[2] + ",\"lng\":" + p[3] + "}}}");
            }
        }
        send(exchange, "{\"results\":[" + String.join(",", results) + "]}");
    }

    /** The place with the smallest squared distance in degrees, longitude scaled by cos(latitude). */
    private static String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] p : places) {
            double dLat = Double.parseDouble(p[2]) - lat;
            double dLng = (Double.parseDouble(p[3]) - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < bestDistance) {
                bestDistance = dLat * dLat + dLng * dLng;
                best = p;
            }
        }
        return best;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
