// Stand-in for the app's content server, which can't be had here: a JDK HTTP server that computes
// each answer of the app's API from a small data file (data.tsv beside this file) and draws a plain
// solid-colour PNG for each image URL. A request whose API key is not the one that the server was
// started with is refused: status "1", code "-1" and a message.
// Run: java -cp target/classes server.ContentServer PORT KEY stubs/server/data.tsv
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ContentServer {

    static final int PAGE = 4;

    // columns of data.tsv
    private static final int KIND = 0, ID = 1, TITLE = 2, TYPE = 3, CATEGORY = 4, VIEWS = 5, RATING = 6, DATE = 7, COLOUR = 8, TAGS = 9;

    private final List<String[]> rows = new ArrayList<>();

    private final String key;

    private final HttpServer http;

    public ContentServer(int port, String key, String dataFile) throws IOException {
        this.key = key;
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("content server stand-in at " + new ContentServer(Integer.parseInt(args[0]), args[1], args[2]).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/api")) {
            body = api(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            String id = path.substring(5, path.length() - 4);
            body = png(rows.stream().filter(r -> r[ID].equals(id)).map(r -> Integer.parseInt(r[COLOUR], 16)).findFirst().orElse(0x9e9e9e));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private String api(Map<String, String> q) {
        if (!key.equals(q.get("api_key"))) {
            return "{\"status\":\"1\",\"code\":\"-1\",\"message\":\"Unknown API key: this app may not use the server\"}";
        }
        String method = q.getOrDefault("method", ""), type = q.getOrDefault("type", "");
        List<String[]> ofType = select(r -> r[KIND].equals("i") && r[TYPE].equals(type));
        Set<String> categoryIds = ofType.stream().map(r -> r[CATEGORY]).collect(Collectors.toSet());
        String categories = json(select(r -> r[KIND].equals("c") && categoryIds.contains(r[ID])));
        String ok = "{\"status\":\"1\",\"code\":\"1\",";
        if (method.equals("get_home")) {
            Set<String> tags = new LinkedHashSet<>();
            ofType.forEach(r -> tags.addAll(Arrays.asList(r[TAGS].split(","))));
            return ok + "\"featured\":" + json(head(sorted(ofType, "rating"), PAGE)) + ",\"latest\":" + json(head(sorted(ofType, "latest"), 10))
                    + ",\"popular\":" + json(head(sorted(ofType, "views"), 10)) + ",\"categories\":" + categories
                    + ",\"tags\":[" + tags.stream().map(ContentServer::text).collect(Collectors.joining(",")) + "]}";
        }
        if (method.equals("get_category")) {
            return ok + "\"items\":" + categories + "}";
        }
        // a list: of the type, narrowed by category, search text and (favourites) ids, sorted, paged
        String cid = q.getOrDefault("cid", ""), search = q.getOrDefault("search", "").toLowerCase();
        List<String> ids = Arrays.asList(q.getOrDefault("ids", "").split(","));
        List<String[]> found = sorted(ofType.stream().filter(r -> cid.isEmpty() || r[CATEGORY].equals(cid))
                .filter(r -> (r[TITLE] + "," + r[TAGS]).toLowerCase().contains(search))
                .filter(r -> !method.equals("get_check_favorite") || ids.contains(r[ID]))
                .collect(Collectors.toList()), q.getOrDefault("order", ""));
        int from = Math.max(0, Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE;
        return ok + "\"total\":" + found.size() + ",\"items\":" + json(found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))) + "}";
    }

    private List<String[]> select(Predicate<String[]> filter) {
        return rows.stream().filter(filter).collect(Collectors.toList());
    }

    // "views" most viewed first, "rating" best rated first, else newest first
    private static List<String[]> sorted(List<String[]> items, String order) {
        Comparator<String[]> by = order.equals("views") ? Comparator.comparing(r -> Integer.parseInt(r[VIEWS]))
                : order.equals("rating") ? Comparator.comparing(r -> Double.parseDouble(r[RATING])) : Comparator.comparing(r -> r[DATE]);
        return items.stream().sorted(by.reversed()).collect(Collectors.toList());
    }

    private static List<String[]> head(List<String[]> items, int n) {
        return items.subList(0, Math.min(n, items.size()));
    }

    private static String json(List<String[]> items) {
        return items.stream().map(r -> "{\"id\":" + text(r[ID]) + ",\"" + (r[KIND].equals("c") ? "name" : "title") + "\":" + text(r[TITLE])
                + ",\"thumb\":" + text("img/" + r[ID] + ".png") + (r[KIND].equals("c") ? "" : ",\"type\":" + text(r[TYPE]) + ",\"views\":" + r[VIEWS])
                + "}").collect(Collectors.joining(",", "[", "]"));
    }

    private static String text(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // a 32 x 32 PNG of one colour
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 32; y++) {
                deflate.write(0);
                for (int x = 0; x < 32; x++) {
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
