/*
 * Stand-in for the app's sticker server: a small HTTP server (JDK com.sun.net.httpserver) that
 * builds every answer from a folder of placeholder stickers, one sub-folder per category.
 * Categories are the sub-folders in name order (ID = 1-based index, name = folder name); a
 * category's stickers are its PNG files in name order (ID = 1-based index, the first is the icon).
 * A category is white (isWhiteSticker) when its folder name contains "white", in any case.
 */
package stickerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Serves the three paths of the sticker server contract from a sticker folder. */
public final class StickerServer {
    private static final Pattern IMAGE = Pattern.compile("/stickers/(\\d+)/([^/]+)");
    private final HttpServer server;
    private final Path folder;

    private StickerServer(HttpServer server, Path folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts a server on 127.0.0.1, on a free port, answering from {@code stickerFolder}. */
    public static StickerServer start(Path stickerFolder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StickerServer s = new StickerServer(http, stickerFolder);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends this JVM's plain-HTTP requests (so http://api.example/...) through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            List<Path> categories = list(folder, Files::isDirectory);
            Matcher image = IMAGE.matcher(path);
            int shown = image.matches() ? number(image.group(1)) : 0;
            if (path.equals("/api/Image/getStickerCategory")) {
                StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
                for (int i = 0; i < categories.size(); i++) {
                    String name = categories.get(i).getFileName().toString();
                    List<Path> pngs = pngs(categories.get(i));
                    String icon = pngs.isEmpty() ? "" : url(base, i + 1, pngs.get(0));
                    data.add("{\"ID\":" + (i + 1) + ",\"StickerPackageName\":" + quote(name)
                            + ",\"StickerIconURL\":" + quote(icon)
                            + ",\"isWhiteSticker\":" + name.toLowerCase(Locale.ROOT).contains("white")
                            + ",\"StickerCount\":" + pngs.size() + "}");
                }
                json(ex, 200, data.toString());
            } else if (path.equals("/api/Image/getStickerList")) {
                int id = categoryId(ex.getRequestURI().getRawQuery());
                if (id < 1 || id > categories.size()) {
                    json(ex, 404, "{\"error\":\"Unknown category\"}");
                } else {
                    List<Path> pngs = pngs(categories.get(id - 1));
                    StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
                    for (int i = 0; i < pngs.size(); i++) {
                        data.add("{\"ID\":" + (i + 1) + ",\"StickerURL\":" + quote(url(base, id, pngs.get(i))) + "}");
                    }
                    json(ex, 200, data.toString());
                }
            } else if (shown >= 1 && shown <= categories.size()) {
                Path file = pngs(categories.get(shown - 1)).stream()
                        .filter(p -> p.getFileName().toString().equals(image.group(2))).findFirst().orElse(null);
                if (file == null) json(ex, 404, "{\"error\":\"Unknown sticker\"}");
                else send(ex, 200, "image/png", Files.readAllBytes(file));
            } else {
                json(ex, 404, "{\"error\":\"Not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    /** The categoryId query parameter, or 0 when it is missing or not a number. */
    private static int categoryId(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("categoryId=")) return number(pair.substring(11));
        }
        return 0;
    }

    /** The decimal number {@code s}, or 0 when it is not one. */
    private static int number(String s) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    private static List<Path> pngs(Path category) throws IOException {
        return list(category, p -> Files.isRegularFile(p)
                && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"));
    }

    private static List<Path> list(Path dir, Predicate<Path> keep) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(keep).sorted().collect(Collectors.toList());
        }
    }

    private static String url(String base, int categoryId, Path file) {
        String name = URLEncoder.encode(file.getFileName().toString(), StandardCharsets.UTF_8);
        return base + "/stickers/" + categoryId + "/" + name.replace("+", "%20");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
