// Stand-in for the museum's API server (Constant.SERVER_API): answers the app's form posts from museum-api.json.
package museumapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves canned museum data as JSON over local HTTP: start reads the data file into a field shared
 * by every request and binds a server under /apiMuseum/, so it must run before stop. Each request
 * body is decoded as form fields, the path picks the rows and the pairs passed to filter, and
 * unknown paths get a 404 with no body.
 */
public class MuseumApiServer {
    private HttpServer server;
    private JsonObject data;

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the base URL. Data: system property museum.api.data, else the project's file. */
    public String start(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("museum.api.data", "stubs/museumapi/museum-api.json"))), UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apiMuseum/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apiMuseum/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // field names are kept as posted
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        JsonArray events = data.getAsJsonArray("events"), objects = data.getAsJsonArray("objects");
        Object answer;
        switch (ex.getRequestURI().getPath()) {
            case "/apiMuseum/eventsList": answer = List.of(filter(events, form, "eType", "eType", "fcid", "fx_idx")); break;
            case "/apiMuseum/eventsView": answer = List.of(filter(events, form, "fcid", "fx_idx", "eidx", "e_idx")); break;
            case "/apiMuseum/listObject/60000002": answer = filter(objects, form, "collIdx", "coll_idx", "floorIdx", "floor_idx", "categoryIdx", "cat_idx", "sWord", "exhibition_name"); break;
            case "/apiMuseum/defaultInfo/60000002": answer = List.of(data.get("categories")); break;
            case "/apiMuseum/viewObject/60000002": answer = List.of(filter(objects, form, "fxid", "f_idx"), filter(data.getAsJsonArray("photos"), form, "fxid", "f_idx")); break;
            default: ex.sendResponseHeaders(404, -1); ex.close(); return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Rows whose field equals each posted value (pairs: posted name, row field); "sWord" matches a part of the name; empty values don't filter. */
    private static JsonArray filter(JsonArray rows, Map<String, String> form, String... pairs) {
        JsonArray out = new JsonArray();
        next:
        for (JsonElement row : rows) {
            for (int i = 0; i < pairs.length; i += 2) {
                String want = form.getOrDefault(pairs[i], ""), have = row.getAsJsonObject().get(pairs[i + 1]).getAsString();
                if (!want.isEmpty() && !(pairs[i].equals("sWord") ? have.toLowerCase().contains(want.toLowerCase()) : have.equals(want))) continue next;
            }
            out.add(row);
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new MuseumApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }
}
