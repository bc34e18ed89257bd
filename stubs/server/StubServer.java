/*
 * Stand-in for the app's server, which is not available. It listens on 127.0.0.1 only, serves the
 * files of a folder of sample data (feeds, images, media, the live config) and answers the app's
 * POSTs, keeping what it received under a received/ folder and logging each request line. Ad
 * requests under /adupon/ get a plain banner.
 *
 * Start (JDK 17):  java stubs/server/StubServer.java <port> [dataDir]
 *   dataDir         defaults to stubs/server/data
 *   -Dreceived.dir  where received POSTs are kept; defaults to received/ beside dataDir
 *   -Dlogin.user / -Dlogin.password   the one pair POST /login accepts (default demo / demo)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Map<String, String> TYPES = Map.of(
            "xml", "application/rss+xml; charset=utf-8",
            "json", "application/json; charset=utf-8",
            "html", "text/html; charset=utf-8",
            "txt", "text/plain; charset=utf-8",
            "png", "image/png",
            "jpg", "image/jpeg",
            "jpeg", "image/jpeg",
            "gif", "image/gif",
            "mp3", "audio/mpeg",
            "mp4", "video/mp4");

    private final Path data;
    private final Path received;
    private final String user = System.getProperty("login.user", "demo");
    private final String password = System.getProperty("login.password", "demo");

    StubServer(Path data, Path received) {
        this.data = data;
        this.received = received;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/StubServer.java <port> [dataDir]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        String receivedDir = System.getProperty("received.dir");
        Path received = receivedDir != null ? Paths.get(receivedDir) : data.resolveSibling("received");
        Files.createDirectories(received);

        StubServer stub = new StubServer(data, received);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + data + ", keeping POSTs in " + received.toAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        System.out.println(Instant.now() + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("POST")) {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                String body = new String(raw, StandardCharsets.UTF_8);
                switch (path) {
                    case "/login":
                        login(exchange, body);
                        break;
                    case "/session":
                        keep("sessions.log", body);
                        send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
                        break;
                    case "/message":
                        message(exchange, raw);
                        break;
                    default:
                        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/adupon/")) {
                adUpon(exchange, path);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(exchange, path);
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Ad requests: /adupon/j/... answers a script that writes the banner, /adupon/f/... a page
     * showing it.
     */
    private void adUpon(HttpExchange exchange, String path) throws IOException {
        String banner = "<img src=\"http://127.0.0.1:" + exchange.getLocalAddress().getPort()
                + "/images/banner.png\" width=\"320\" height=\"50\"/>";
        if (path.startsWith("/adupon/j/")) {
            send(exchange, 200, "application/javascript; charset=utf-8",
                    ("document.write('" + banner.replace("\"", "\\\"") + "');").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body style=\"margin:0\">" + banner + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = data.resolve(path.substring(1)).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private void login(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        boolean ok = user.equals(form.get("username")) && password.equals(form.get("password"));
        // The password itself is not kept.
        keep("logins.log", "username=" + form.get("username") + " authenticated=" + ok);
        send(exchange, 200, "application/json; charset=utf-8",
                ("{\"authenticated\": " + ok + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Keeps a multipart/form-data message: its text in messages.log, its picture part (if any) as a
     * file beside it, named in the log line.
     */
    private void message(HttpExchange exchange, byte[] raw) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            send(exchange, 400, "text/plain; charset=utf-8", "Expected multipart/form-data".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // ISO-8859-1 maps each byte to one char and back, so the picture's bytes survive the split.
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String text = null;
        String picture = "none";
        for (String part : all.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"message\"")) {
                text = new String(content, StandardCharsets.UTF_8);
            } else if (headers.contains("name=\"picture\"")) {
                Matcher file = Pattern.compile("filename=\"[^\"]*(\\.[A-Za-z0-9]+)\"").matcher(headers);
                picture = "message-" + System.currentTimeMillis() + (file.find() ? file.group(1) : ".bin");
                Files.write(received.resolve(picture), content);
            }
        }
        keep("messages.log", "picture=" + picture + " message=" + text);
        send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void keep(String log, String line) throws IOException {
        Files.writeString(received.resolve(log), Instant.now() + " " + line.replace('\n', ' ') + "\n",
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
