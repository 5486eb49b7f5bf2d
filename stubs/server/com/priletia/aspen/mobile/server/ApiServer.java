// Stands in for the app's REST backend (Api): in memory, on loopback, seeded from seed.json.
package com.priletia.aspen.mobile.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Object> seed;
    private final List<Map<String, Object>> users;
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Uploaded files by their path under files/: the type their bytes show, and the bytes. */
    private final Map<String, Object[]> uploads = new ConcurrentHashMap<>();
    /** The areas' routes (one class each), asked in turn before the routes of this class. */
    private final List<Routes> areas = new ArrayList<>();
    private HttpServer server;
    private EchoServer echo;

    /** One request as an area's routes see it: the caller is null when no valid token came with it. */
    public static final class Call {
        public final HttpExchange ex;
        public final String method, path, route, token;
        /** Form, JSON or multipart fields (a repeated field is a List); query parameters; uploaded files by part name. */
        public final Map<String, Object> body, query, caller;
        public final Map<String, byte[]> files;

        Call(HttpExchange ex, String path, Map<String, Object> body, Map<String, byte[]> files, String token, Map<String, Object> caller) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.route = method + " " + path;
            this.body = body;
            this.files = files;
            this.query = form(ex.getRequestURI().getRawQuery());
            this.token = token;
            this.caller = caller;
        }

        public void reply(int status, Object body) throws IOException {
            ApiServer.reply(ex, status, body);
        }
    }

    /** An area's routes: answers the call and returns true, or returns false to leave it to the next area
     *  (a route that needs a signed-in caller returns false when there is none, and the caller gets 401). */
    public interface Routes {
        boolean serve(Call call) throws IOException;
    }

    @SuppressWarnings("unchecked")
    public ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = (Map<String, Object>) JSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        users = (List<Map<String, Object>>) seed.get("users");
        // A user's company is the company's own record, so its credits are one for all its employees; a user's property
        // has the floors that the properties list holds.
        for (Map<String, Object> user : users) {
            Map<String, Object> company = (Map<String, Object>) user.get("company"), property = (Map<String, Object>) user.get("property");
            for (Map<String, Object> c : list("companies")) if (company != null && c.get("id").equals(company.get("id"))) user.put("company", c);
            for (Map<String, Object> p : list("properties")) if (property != null && p.get("id").equals(property.get("id"))) property.put("number_of_floors", p.get("number_of_floors"));
        }
        // The notification settings' profile edits first, before the general ones.
        areas.add(new NotificationRoutes(this));
        areas.add(new OnboardingRoutes(this));
        areas.add(new ServiceRequestRoutes(this));
        areas.add(new DirectoryRoutes(this));
        areas.add(new ProfileRoutes(this));
        areas.add(new MaintenanceRoutes(this));
        areas.add(new AmenityRoutes(this));
        areas.add(new ChatRoutes(this));
        areas.add(new ShellRoutes(this));
    }

    /** The seeded data, which the routes change in place. */
    public Map<String, Object> seed() {
        return seed;
    }

    /** A seeded list by its key, such as "users" or "companies". */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Starts on a free loopback port, with the websocket stand-in, and points the app and the chat SDK at them. */
    @SuppressWarnings("unchecked")
    public ApiServer start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        // The icon of an amenity saved without one, at the path outside /api/ that CreateAmenityFragment gives it.
        byte[] defaultIcon = String.valueOf(seed.get("default_amenity_icon")).getBytes(StandardCharsets.UTF_8);
        server.createContext("/images/amenity-icons/default.svg", ex -> file(ex, new Object[]{"image/svg+xml", defaultIcon}));
        server.start();
        // The file URLs of the configuration (images) and the seeded amenity categories' and amenities' icons are paths on this server.
        ((Map<String, Object>) ((Map<String, Object>) seed.get("configuration")).get("assets")).replaceAll((k, v) -> url() + v);
        for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) seed.get("profile_attributes")).get("amenity_categories"))
            c.put("amenity_category_icon", url() + c.get("amenity_category_icon"));
        for (Map<String, Object> a : list("amenities")) if (a.get("amenity_icon") != null) a.put("amenity_icon", url() + a.get("amenity_icon"));
        System.setProperty("aspen.api.url", url());
        System.setProperty("aspen.files.url", "http://127.0.0.1:" + server.getAddress().getPort());
        echo = new EchoServer(this).start();
        System.setProperty("aspen.socket.url", echo.url());
        // The chat SDK takes its socket host from its base URL.
        System.setProperty("chat.api.url", echo.url() + "/");
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public EchoServer echo() {
        return echo;
    }

    public void stop() throws Exception {
        server.stop(0);
        echo.stop();
    }

    /** The token of an Authorization header ("Bearer <token>"), or null. */
    public static String bearerToken(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    /** Whether the user's role has the permission. */
    @SuppressWarnings("unchecked")
    public static boolean can(Map<String, Object> user, String permission) {
        for (Map<String, Object> role : (List<Map<String, Object>>) user.get("roles"))
            for (Map<String, Object> p : (List<Map<String, Object>>) role.get("permissions")) if (permission.equals(p.get("name"))) return true;
        return false;
    }

    /** The user that the token was issued to, or null. */
    public Map<String, Object> caller(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Keeps an uploaded file, with its type, to serve back under files/ at a path of its own; returns its URL. */
    public String keep(String name, byte[] bytes) throws IOException {
        String path = name + "-" + (uploads.size() + 1);
        uploads.put(path, new Object[] {type(bytes), bytes});
        return url() + "files/" + path;
    }

    /** The type that a file's bytes show (PNG, JPEG, GIF...), else application/octet-stream. */
    public static String type(byte[] bytes) throws IOException {
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        return type != null ? type : "application/octet-stream";
    }

    /** Signs a seeded user in as login does and returns the token. */
    public String tokenFor(String email) {
        return issueToken(findUser(email));
    }

    /** The user as the API shows it: without the password and devices. */
    public static Map<String, Object> visible(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        copy.remove("devices");
        return copy;
    }

    public Map<String, Object> findUser(String email) {
        for (Map<String, Object> user : users) if (user.get("email").equals(email)) return user;
        return null;
    }

    private String issueToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    private Map<String, Object> login(Map<String, Object> user) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", issueToken(user));
        body.put("user", visible(user));
        return body;
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String route = ex.getRequestMethod() + " " + path;
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String raw = new String(bytes, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new HashMap<>();
        Map<String, Object> body = type != null && type.startsWith("application/json") ? (Map<String, Object>) JSON.fromJson(raw)
                : type != null && type.startsWith("multipart/") ? multipart(type, bytes, files) : form(raw);
        String auth = ex.getRequestHeaders().getFirst("authorization");
        String token = bearerToken(auth);
        Map<String, Object> caller = caller(token);
        Call call = new Call(ex, path, body, files, token, caller);
        synchronized (this) {
            for (Routes area : areas) if (area.serve(call)) return;
            if (route.startsWith("GET files/")) { file(ex, uploads.get(path.substring("files/".length()))); return; }
            switch (route) {
                case "GET configuration": reply(ex, 200, seed.get("configuration")); return;
                case "GET mobile/minimum-android-version": reply(ex, 200, seed.get("minimum_android_version")); return;
                case "GET profile-attributes": reply(ex, 200, seed.get("profile_attributes")); return; // the sign-in screen reads them too
                case "POST login": {
                    Map<String, Object> user = findUser(String.valueOf(body.get("email")));
                    if (user == null || !user.get("password").equals(body.get("password")))
                        reply(ex, 401, Map.of("message", "These credentials do not match our records."));
                    else reply(ex, 200, login(user));
                    return;
                }
                case "POST forgot-password": {
                    Map<String, Object> user = findUser(String.valueOf(body.get("email")));
                    if (user == null) { reply(ex, 422, error("email", "We can't find a user with that email address.")); return; }
                    // The code that the e-mail would carry, kept for that user until it is used.
                    list("password_resets").removeIf(r -> r.get("email").equals(user.get("email")));
                    list("password_resets").add(Map.of("email", user.get("email"), "token", String.format("%06d", new java.util.Random().nextInt(1000000))));
                    reply(ex, 200, Map.of("message", "We have emailed your password reset link."));
                    return;
                }
                case "POST reset-password": {
                    String email = String.valueOf(body.get("email"));
                    Map<String, Object> reset = Map.of("email", email, "token", String.valueOf(body.get("token")));
                    if (!list("password_resets").contains(reset)) { reply(ex, 422, error("token", "This password reset token is invalid.")); return; }
                    if (!setPassword(ex, findUser(email), body)) return;
                    list("password_resets").remove(reset);
                    reply(ex, 200, login(findUser(email)));
                    return;
                }
                case "POST set-password": {
                    // An invitation's token stands for the caller that has not signed in yet.
                    Map<String, Object> invited = null;
                    for (Map<String, Object> user : users) if (body.get("token") != null && body.get("token").equals(user.get("invitation_token"))) invited = user;
                    if (invited == null && caller == null) { reply(ex, 422, error("token", "This invitation is invalid or has already been used.")); return; }
                    if (invited == null) break;
                    if (!setPassword(ex, invited, body)) return;
                    invited.remove("invitation_token");
                    invited.put("status", "active");
                    ((Map<String, Object>) invited.get("onboarding")).put("set_password", 1);
                    reply(ex, 200, login(invited));
                    return;
                }
                default:
            }
            if (caller == null) { reply(ex, 401, Map.of("message", "Unauthenticated.")); return; }
            switch (route) {
                case "GET user": reply(ex, 200, visible(caller)); return;
                case "POST logout": sessions.remove(token); reply(ex, 200, null); return;
                case "POST set-password":
                    if (body.get("current") != null && !body.get("current").equals(caller.get("password"))) {
                        reply(ex, 422, error("current", "The current password is incorrect."));
                    } else if (setPassword(ex, caller, body)) {
                        ((Map<String, Object>) caller.get("onboarding")).put("set_password", 1);
                        reply(ex, 200, login(caller));
                    }
                    return;
                case "POST devices": {
                    List<Object> devices = (List<Object>) caller.computeIfAbsent("devices", k -> new ArrayList<>());
                    devices.add(body);
                    reply(ex, 201, body);
                    return;
                }
                default:
            }
            if (ex.getRequestMethod().equals("DELETE") && path.startsWith("devices/")) {
                String device = path.substring("devices/".length());
                List<Map<String, Object>> devices = (List<Map<String, Object>>) caller.getOrDefault("devices", new ArrayList<>());
                reply(ex, devices.removeIf(d -> device.equals(d.get("token"))) ? 200 : 404, null);
                return;
            }
            reply(ex, 404, Map.of("message", "Not found: " + route));
        }
    }

    private boolean setPassword(HttpExchange ex, Map<String, Object> user, Map<String, Object> body) throws IOException {
        Object password = body.get("password");
        if (password == null || String.valueOf(password).length() < 6 || !password.equals(body.get("password_confirmation"))) {
            reply(ex, 422, error("password", "The password confirmation does not match."));
            return false;
        }
        user.put("password", password);
        return true;
    }

    // Moshi reads every JSON number as a double; whole ones go back out as integers, as the app's Int fields need.
    private static Object whole(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return ((Double) value).longValue();
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> copy.put(k, whole(v)));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object v : (List<?>) value) copy.add(whole(v));
            return copy;
        }
        return value;
    }

    /** An uploaded file as it came; any other is a seeded image. */
    private void file(HttpExchange ex, Object[] upload) throws IOException {
        if (upload == null) { image(ex); return; }
        ex.getResponseHeaders().set("Content-Type", (String) upload[0]);
        ex.sendResponseHeaders(200, ((byte[]) upload[1]).length);
        ex.getResponseBody().write((byte[]) upload[1]);
        ex.close();
    }

    /** A seeded image: a solid bar in the configuration's primary colour (logos, home photo, the default images). */
    @SuppressWarnings("unchecked")
    private void image(HttpExchange ex) throws IOException {
        Map<String, Object> colors = (Map<String, Object>) ((Map<String, Object>) seed.get("configuration")).get("colors");
        BufferedImage image = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode((String) colors.get("primary_color")));
        g.fillRect(0, 0, 240, 80);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
        ex.close();
    }

    public static Map<String, Object> error(String field, String message) {
        return Map.of("message", message, "errors", Map.of(field, List.of(message)));
    }

    private static Map<String, Object> form(String raw) {
        Map<String, Object> fields = new HashMap<>();
        if (raw == null) return fields;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) field(fields, URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A field's value; a field that comes again turns into the List of its values. */
    @SuppressWarnings("unchecked")
    private static void field(Map<String, Object> fields, String name, Object value) {
        Object before = fields.get(name);
        if (before == null) { fields.put(name, value); return; }
        List<Object> values = before instanceof List ? (List<Object>) before : new ArrayList<>(List.of(before));
        values.add(value);
        fields.put(name, values);
    }

    /** The text parts of a multipart body as fields, and its file parts (those with a filename) into files. */
    private static Map<String, Object> multipart(String type, byte[] raw, Map<String, byte[]> files) {
        Map<String, Object> fields = new HashMap<>();
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps one char per byte, so the parts' offsets are the bytes' offsets.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            else field(fields, name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : JSON.toJson(whole(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }
}
