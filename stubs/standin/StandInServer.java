// Stand-in for the app's backend and for OSS, which can't be had here: one small HTTP server on
// this machine, at the port of the app's api_base_url. It keeps OSS objects (oss/) and the files
// it serves for download (files/) in a folder: the system property standin.dir, by default
// target/standin. Its global config is global_config.json beside it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final int PORT = 8930;
    /** The push-token reports received, each its form fields. */
    public static final List<Map<String, String>> pushReports = new CopyOnWriteArrayList<>();
    private static final Set<String> stsTokens = ConcurrentHashMap.newKeySet();
    private static final Gson gson = new Gson();
    private static HttpServer server;
    /** The folder it keeps its objects and files in. */
    public static File dir;

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        dir = new File(System.getProperty("standin.dir", "target/standin"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/forum/public/oss/sign", exchange -> {
            if (form(exchange).getOrDefault("uid", "0").matches("0?")) {
                answer(exchange, 403, "please log in", null, null);
                return;
            }
            Map<String, String> sts = new HashMap<>();
            sts.put("accessKeyId", "STS." + UUID.randomUUID());
            sts.put("accessKeySecret", UUID.randomUUID().toString());
            sts.put("stsToken", UUID.randomUUID().toString());
            stsTokens.add(sts.get("stsToken"));
            answer(exchange, 0, null, gson.toJsonTree(sts), null);
        });
        server.createContext("/forum/public/watermark", exchange -> {
            String path = form(exchange).get("path");
            String key = path == null ? "" : path.split("\\?")[0];
            File[] buckets = new File(dir, "oss").listFiles();
            for (File bucket : buckets == null ? new File[0] : buckets) {
                if (!key.isEmpty() && new File(bucket, key).isFile()) {
                    answer(exchange, 0, null, gson.toJsonTree(path), null);
                    return;
                }
            }
            answer(exchange, 404, "no such picture: " + key, null, null);
        });
        server.createContext("/config/global", exchange -> {
            JsonObject config;
            try (InputStream in = StandInServer.class.getResourceAsStream("global_config.json")) {
                config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonElement version = config.get("version");
            String query = exchange.getRequestURI().getRawQuery();
            boolean current = parse(query).getOrDefault("apiVersion", "").equals(version.getAsString());
            answer(exchange, 0, null, gson.toJsonTree(current ? "" : config.get("configs").toString()), version);
        });
        server.createContext("/push/token", exchange -> {
            pushReports.add(form(exchange));
            answer(exchange, 0, null, new JsonObject(), null);
        });
        server.createContext("/files/", exchange -> send(exchange, new File(dir, exchange.getRequestURI().getPath())));
        server.createContext("/", StandInServer::oss);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** OSS with path-style urls, /bucket/key: PUT keeps an object for a token it issued, GET gives it back. */
    private static void oss(HttpExchange exchange) throws IOException {
        File object = new File(new File(dir, "oss"), exchange.getRequestURI().getPath());
        // Only the x-oss-security-token header is matched against tokens that the sign handler
        // issued. The request signature is never checked, whereas OSS rejects a request whose
        // signature does not match.
        if (!stsTokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")))) {
            ossError(exchange, 403, "InvalidSecurityToken");
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            object.getParentFile().mkdirs();
            try (InputStream in = exchange.getRequestBody()) {
                Files.copy(in, object.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // A random ETag; for a simple upload OSS returns the MD5 of the object's content
            // instead.
            exchange.getResponseHeaders().add("ETag", "\"" + UUID.randomUUID() + "\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if (object.isFile()) {
            send(exchange, object);
        } else {
            ossError(exchange, 404, "NoSuchKey");
        }
    }

    private static void ossError(HttpExchange exchange, int status, String code) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml");
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        reply(exchange, status, body);
    }

    private static void send(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void answer(HttpExchange exchange, int code, String message, JsonElement value, JsonElement ext)
            throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message == null ? "" : message);
        result.add("value", value);
        result.add("ext", ext);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        reply(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return parse(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return fields;
    }
}
