// Stand-in for the app's PHP web API (the real one is not available).
// For tests and local start-up only; it is not part of the app.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;

public class ApiServer {

    /** A request the server cannot read: answered with an HTTP error status and a plain-text body. */
    private static class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Path SEED = Path.of("stubs", "seed.json");
    private static final Path NOTICE_BOARD = Path.of("stubs", "notice_board.png");

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        Map<String, List<Map<String, Object>>> seed = GSON.fromJson(Files.readString(SEED),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        for (String name : List.of("agent", "master_code", "professional", "business", "notification")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : seed.getOrDefault(name, List.of())) rows.add(normalise(row));
            tables.put(name, rows);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(port);
        api.server.start();
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.getOrDefault(name, List.of());
    }

    // ---- request dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "portal_login.php": method(ex, "GET"); login(ex, q); break;
                case "post_agent_registration.php": method(ex, "POST"); register(ex, jsonBody(ex)); break;
                case "update_values.php": method(ex, "PUT"); update(ex, q); break;
                case "dd_parentid_values.php": method(ex, "GET"); masterCodes(ex, param(q, "code"), 0); break;
                case "dd_childid_values.php": method(ex, "GET"); masterCodes(ex, param(q, "code"), intParam(q, "pid")); break;
                case "post_professional.php": method(ex, "POST"); save(ex, "professional", jsonBody(ex), "profName", "Professional name is required", "Professional saved"); break;
                case "post_business.php": method(ex, "POST"); save(ex, "business", jsonBody(ex), "businessName", "Business name is required", "Business saved"); break;
                case "upload_business1.php": method(ex, "POST"); upload(ex); break;
                case "fcm_admin.php": method(ex, "GET"); notify(ex, q); break;
                case "remote_config.json": method(ex, "GET"); send(ex, 200, "application/json; charset=utf-8", GSON.toJson(Map.of("notice_board", url() + "notice_board.png")).getBytes(StandardCharsets.UTF_8)); break;
                case "notice_board.png": method(ex, "GET"); send(ex, 200, "image/png", Files.readAllBytes(NOTICE_BOARD)); break;
                default: throw new HttpError(404, "Not found: /" + path);
            }
        } catch (HttpError e) {
            sendText(ex, e.code, e.getMessage());
        } catch (java.nio.file.NoSuchFileException e) {
            sendText(ex, 404, "Not found: " + e.getMessage());
        } catch (JsonParseException e) {
            sendText(ex, 400, "Bad request: body is not valid JSON");
        } catch (Exception e) {
            sendText(ex, 500, "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private synchronized void login(HttpExchange ex, Map<String, String> q) throws IOException {
        String user = param(q, "param1"), pass = param(q, "param2");
        for (Map<String, Object> a : tables.get("agent")) {
            if (user.equals(a.get("username")) && pass.equals(a.get("password"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", a.get("id"));
                d.put("displayName", a.get("name"));
                d.put("isApprovedFlag", a.get("isApprovedFlag"));
                reply(ex, 200, "Login successful", List.of(d));
                return;
            }
        }
        reply(ex, 401, "Invalid username or password", null);
    }

    private synchronized void register(HttpExchange ex, Map<String, Object> body) throws IOException {
        for (String field : List.of("name", "username", "password")) {
            if (blank(body.get(field))) { reply(ex, 400, field + " is required", null); return; }
        }
        for (Map<String, Object> a : tables.get("agent")) {
            if (String.valueOf(body.get("username")).equals(String.valueOf(a.get("username")))) {
                reply(ex, 409, "Username already exists", null);
                return;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : List.of("name", "username", "password", "contact", "email")) row.put(field, body.get(field));
        row.put("isApprovedFlag", "N");
        insert("agent", row);
        reply(ex, 201, "Registration successful, awaiting approval", null);
    }

    private synchronized void update(HttpExchange ex, Map<String, String> q) throws IOException {
        String tbl = param(q, "tbl"), col1 = param(q, "col1"), val1 = param(q, "val1"),
               col2 = param(q, "col2"), val2 = param(q, "val2");
        List<Map<String, Object>> rows = tables.get(tbl);
        if (rows == null) { reply(ex, 400, "Unknown table: " + tbl, null); return; }
        for (String col : List.of(col1, col2)) {
            if (rows.stream().noneMatch(r -> r.containsKey(col))) { reply(ex, 400, "Unknown column: " + col, null); return; }
        }
        boolean numeric = rows.stream().anyMatch(r -> r.get(col2) instanceof Number);
        if (numeric && !val2.matches("-?\\d+")) throw new HttpError(400, "Bad request: val2 must be an integer");
        int n = 0;
        for (Map<String, Object> r : rows) {
            if (r.containsKey(col2) && String.valueOf(r.get(col2)).equals(val2)) {
                r.put(col1, r.get(col1) instanceof Number && val1.matches("-?\\d+") ? normaliseValue(Double.valueOf(val1)) : val1);
                n++;
            }
        }
        reply(ex, 200, n + " row(s) updated", null);
    }

    private synchronized void masterCodes(HttpExchange ex, String group, int pid) throws IOException {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> m : tables.get("master_code")) {
            if (group.equals(m.get("code")) && m.get("pid") instanceof Number && ((Number) m.get("pid")).intValue() == pid) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", m.get("id"));
                d.put("name", m.get("name"));
                data.add(d);
            }
        }
        reply(ex, 200, "OK", data);
    }

    private synchronized void save(HttpExchange ex, String table, Map<String, Object> body, String required,
                                   String missing, String saved) throws IOException {
        if (blank(body.get(required))) { reply(ex, 400, missing, null); return; }
        insert(table, new LinkedHashMap<>(body));
        reply(ex, 201, saved, null);
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) throw new HttpError(400, "Bad request: expected multipart/form-data with a boundary");
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String json = null, fileName = null;
        int fileSize = 0;
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue; // preamble or closing "--"
            String headers = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerValue(headers, "name"), file = headerValue(headers, "filename");
            if (file != null) { fileName = file; fileSize = content.length(); }
            else if ("json_data".equals(name)) json = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        if (json == null) { reply(ex, 400, "json_data part is required", null); return; }
        Map<String, Object> body = parseObject(json);
        synchronized (this) {
            if (blank(body.get("businessName"))) { reply(ex, 400, "Business name is required", null); return; }
            Map<String, Object> row = new LinkedHashMap<>(body);
            if (fileName != null) { row.put("avatar", fileName); row.put("avatarSize", fileSize); }
            insert("business", row);
        }
        reply(ex, 201, "Business uploaded", null);
    }

    private synchronized void notify(HttpExchange ex, Map<String, String> q) throws IOException {
        String title = param(q, "title"), body = param(q, "body"), whom = q.getOrDefault("whom", "admin");
        System.out.println("[stub notification] to " + whom + ": " + title + " - " + body);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("body", body);
        row.put("whom", whom);
        tables.get("notification").add(row);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1);
        answer.put("message", "Notification sent to " + whom);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private void insert(String table, Map<String, Object> row) {
        List<Map<String, Object>> rows = tables.get(table);
        int max = 0;
        for (Map<String, Object> r : rows) if (r.get("id") instanceof Number) max = Math.max(max, ((Number) r.get("id")).intValue());
        row = normalise(row);
        row.put("id", max + 1);
        rows.add(row);
    }

    private static void method(HttpExchange ex, String expected) {
        if (!ex.getRequestMethod().equals(expected)) throw new HttpError(405, "Method not allowed: use " + expected);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new HttpError(400, "Bad request: missing parameter " + name);
        return v;
    }

    private static int intParam(Map<String, String> q, String name) {
        try { return Integer.parseInt(param(q, name).trim()); }
        catch (NumberFormatException e) { throw new HttpError(400, "Bad request: " + name + " must be an integer"); }
    }

    private static Map<String, Object> jsonBody(HttpExchange ex) throws IOException {
        return parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, Object> parseObject(String json) {
        Map<String, Object> m = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        if (m == null) throw new HttpError(400, "Bad request: body must be a JSON object");
        return m;
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static boolean blank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }

    /** Gson reads every number as a Double; whole numbers become Integer (or Long) so ids compare as ints. */
    private static Map<String, Object> normalise(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        row.forEach((k, v) -> out.put(k, normaliseValue(v)));
        return out;
    }

    private static Object normaliseValue(Object v) {
        if (!(v instanceof Double)) return v;
        double d = (Double) v;
        if (d != Math.rint(d) || Double.isInfinite(d)) return v;
        return d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE ? (Object) (int) d : (Object) (long) d;
    }

    private void reply(HttpExchange ex, int status, String message, List<?> data) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        if (data != null) answer.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
