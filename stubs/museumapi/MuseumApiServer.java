// Stand-in for the museum's API server (Constant.SERVER_API): answers the app's form posts from museum-api.json.
package museumapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MuseumApiServer {
    private HttpServer server;
    private Map<?, ?> data;

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the base URL. Data: system property museum.api.data, else the project's file. */
    public String start(int port) throws IOException {
        data = (Map<?, ?>) new Json(new String(Files.readAllBytes(Paths.get(System.getProperty("museum.api.data", "stubs/museumapi/museum-api.json"))), UTF_8)).value();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apiMuseum/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apiMuseum/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // field names are kept as posted, trailing spaces included ("categoryIdx ")
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        List<?> events = (List<?>) data.get("events"), objects = (List<?>) data.get("objects");
        Object answer;
        switch (ex.getRequestURI().getPath()) {
            case "/apiMuseum/eventsList": answer = List.of(filter(events, form, "eType", "eType", "fcid", "fx_idx")); break;
            case "/apiMuseum/eventsView": answer = List.of(filter(events, form, "fcid", "fx_idx", "eidx", "e_idx")); break;
            case "/apiMuseum/listObject/60000002": answer = filter(objects, form, "collIdx", "coll_idx", "floorIdx ", "floor_idx", "categoryIdx ", "cat_idx", "sWord ", "exhibition_name"); break;
            case "/apiMuseum/defaultInfo/60000002": answer = List.of(data.get("categories")); break;
            case "/apiMuseum/viewObject/60000002": answer = List.of(filter(objects, form, "fxid", "f_idx"), filter((List<?>) data.get("photos"), form, "fxid", "f_idx")); break;
            default: ex.sendResponseHeaders(404, -1); ex.close(); return;
        }
        byte[] body = Json.write(answer, new StringBuilder()).toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Rows whose field equals each posted value (pairs: posted name, row field); "sWord " matches a part of the name; empty values don't filter. */
    private static List<Object> filter(List<?> rows, Map<String, String> form, String... pairs) {
        List<Object> out = new ArrayList<>();
        next:
        for (Object row : rows) {
            for (int i = 0; i < pairs.length; i += 2) {
                String want = form.getOrDefault(pairs[i], ""), have = String.valueOf(((Map<?, ?>) row).get(pairs[i + 1]));
                if (!want.isEmpty() && !(pairs[i].equals("sWord ") ? have.toLowerCase().contains(want.toLowerCase()) : have.equals(want))) continue next;
            }
            out.add(row);
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new MuseumApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true/false/null. */
    private static class Json {
        private final String s;
        private int p;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(p);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                p++;
                ws();
                if (s.charAt(p) == (c == '{' ? '}' : ']')) p++;
                else do {
                    ws();
                    if (c == '[') list.add(value());
                    else {
                        String key = string();
                        ws();
                        p++;
                        map.put(key, value());
                    }
                    ws();
                } while (s.charAt(p++) == ',');
                return c == '{' ? map : list;
            }
            if (c == '"') return string();
            int start = p;
            while (p < s.length() && ",]} \t\r\n".indexOf(s.charAt(p)) < 0) p++;
            String t = s.substring(start, p);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t) : new BigDecimal(t);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            p++;
            for (char c; (c = s.charAt(p++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(p++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                    p += 4;
                } else c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
            }
            return b.toString();
        }

        private void ws() {
            while (Character.isWhitespace(s.charAt(p))) p++;
        }

        static StringBuilder write(Object v, StringBuilder b) {
            if (v instanceof Map || v instanceof List) {
                boolean isMap = v instanceof Map;
                b.append(isMap ? '{' : '[');
                String sep = "";
                for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                    b.append(sep);
                    sep = ",";
                    if (isMap) write(((Map.Entry<?, ?>) o).getKey(), b).append(':');
                    write(isMap ? ((Map.Entry<?, ?>) o).getValue() : o, b);
                }
                return b.append(isMap ? '}' : ']');
            }
            if (!(v instanceof String)) return b.append(v);
            b.append('"');
            for (char c : ((String) v).toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"');
        }
    }
}
