// Stand-in for the ship-data server (not the real one): on 127.0.0.1, POST /shiprealtimedata/saveShipRealTimeData
// keeps each ship record, a JSON object, as one line of the given file and answers with its number and MMSI.
// Run: mvn -q compile exec:java -Dexec.mainClass=shipdata.ShipDataServer -Dexec.args="PORT FILE"
package shipdata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class ShipDataServer {

    public static final String PATH = "/shiprealtimedata/saveShipRealTimeData";

    public static HttpServer start(int port, File file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int[] count = {0};
        server.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement record = null;
            try {
                record = new JsonParser().parse(body);
            } catch (RuntimeException ignored) {
                // answered below as not a ship record
            }
            JsonObject answer = new JsonObject();
            if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
                answer.addProperty("msg", "not found: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                send(exchange, 404, answer);
            } else if (record == null || !record.isJsonObject()) {
                answer.addProperty("msg", "body is not a JSON object");
                send(exchange, 400, answer);
            } else {
                int number;
                synchronized (count) {
                    Files.write(file.toPath(), (record + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    number = ++count[0];
                }
                JsonElement mmsi = record.getAsJsonObject().get("mmsi");
                answer.addProperty("msg", "saved record " + number + " of MMSI " + (mmsi == null ? "?" : mmsi.getAsString()));
                send(exchange, 200, answer);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("ship-data server on http://127.0.0.1:" + args[0] + PATH + ", records to " + args[1]);
    }
}
