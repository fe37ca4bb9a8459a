// Stand-in for the app's results server, which can't be had here: answers RetrofitClient's two calls
// (Api) on 127.0.0.1 with the version and app_url it was started with, and the monthly charts of its
// data file. Every user is unpaid; only a test's own call to markPaid makes one paid.
package resultsserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ResultsServer {
    private final HttpServer server;
    private final Set<String> paidUsers = ConcurrentHashMap.newKeySet();

    /** charts: game (Nepal, Lotto) to type (A, B, C) to the chart's rows; an empty cell is null. */
    public ResultsServer(int port, String version, String appUrl, Path charts) throws IOException {
        Map<String, Map<String, List<List<String>>>> chart = new Gson().fromJson(Files.readString(charts),
                new TypeToken<Map<String, Map<String, List<List<String>>>>>() {}.getType());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/version", exchange -> send(exchange, Map.of("version", version, "app_url", appUrl)));
        server.createContext("/monthly", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("status", "success");
            if (paidUsers.contains(form.get("id") + ":" + form.get("regId"))) {
                answer.put("paid", 1);
                answer.put("data", chart.get(form.get("game")).get(form.get("type")));
            } else {
                answer.put("paid", 0);
                answer.put("message", "Please subscribe to see the monthly chart.");
            }
            send(exchange, List.of(answer));
        });
        server.start();
    }

    /** Marks the user with this id and token paid. */
    public void markPaid(int id, String token) {
        paidUsers.add(id + ":" + token);
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, Object answer) throws IOException {
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(json);
        }
    }

    /** Arguments: port, version, app_url, chart data file. */
    public static void main(String[] args) throws IOException {
        new ResultsServer(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
    }
}
