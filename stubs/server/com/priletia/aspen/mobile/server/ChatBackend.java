// Stands in for the chat SDK's backend (ChatEndpoint's routes): conversations, messages, attachments, read
// receipts, blocking and unread counts, in memory in the REST stand-in's data, served on EchoServer's host.
package com.priletia.aspen.mobile.server;

import static com.priletia.aspen.mobile.server.ApiServer.can;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.Part;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ChatBackend extends HttpServlet {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final Pattern CONVERSATION = Pattern.compile("conversations/(\\d+)(/messages|/block|/media-overview)?");
    private final ApiServer api;
    private final EchoServer echo;

    private ChatBackend(ApiServer api, EchoServer echo) {
        this.api = api;
        this.echo = echo;
    }

    /** Serves the chat routes under /api/ of the websocket server's context. */
    public static void mount(ServletContextHandler context, ApiServer api, EchoServer echo) {
        ServletHolder holder = new ServletHolder(new ChatBackend(api, echo));
        holder.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
        context.addServlet(holder, "/api/*");
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map<String, Object> caller = api.caller(ApiServer.bearerToken(request.getHeader("authorization")));
        if (caller == null) { reply(response, 401, Map.of("message", "Unauthenticated.")); return; }
        int me = num(caller.get("id"));
        String path = request.getPathInfo().substring(1);
        String type = request.getContentType();
        String raw = type != null && type.startsWith("application/json") ? new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        // The SDK marks every call as JSON, GETs too.
        Map<String, Object> body = raw.isBlank() ? new LinkedHashMap<>() : (Map<String, Object>) JSON.fromJson(raw);
        String method = request.getMethod();
        synchronized (api) {
            Matcher one = CONVERSATION.matcher(path);
            if (method.equals("GET") && path.equals("conversations")) {
                String filter = String.valueOf(request.getParameter("filter") == null ? "" : request.getParameter("filter")).toLowerCase();
                String status = request.getParameter("status");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : api.list("chat_conversations")) {
                    Map<String, Object> json = conversation(c);
                    if (member(c, me) == null || status != null && !status.equals(customerStatus(c))) continue;
                    Map<String, Object> tenant = (Map<String, Object>) json.get("tenant");
                    String text = (tenant.get("full_name") + " " + tenant.get("email") + " " + ((Map<String, Object>) json.get("property")).get("property_name")).toLowerCase();
                    if (text.contains(filter)) found.add(json);
                }
                found.sort((a, b) -> String.valueOf(b.get("updated_at")).compareTo(String.valueOf(a.get("updated_at"))));
                reply(response, 200, page(found, request, 15));
            } else if (method.equals("GET") && path.equals("conversations/unread")) {
                int total = 0;
                List<Map<String, Object>> counters = new ArrayList<>();
                for (Map<String, Object> c : api.list("chat_conversations")) {
                    if (member(c, me) == null) continue;
                    int unread = unread(c, me);
                    total += unread;
                    if (unread > 0) counters.add(Map.of("conversation_id", num(c.get("id")), "counter", unread));
                }
                reply(response, 200, Map.of("total", total, "conversations", counters));
            } else if (method.equals("POST") && path.equals("conversations")) {
                create(response, caller, body);
            } else if (one.matches()) {
                Map<String, Object> c = find("chat_conversations", Integer.parseInt(one.group(1)));
                if (c == null || member(c, me) == null) { reply(response, 404, Map.of("message", "Conversation not found.")); return; }
                String sub = one.group(2) == null ? "" : one.group(2);
                if (method.equals("GET") && sub.isEmpty()) reply(response, 200, conversation(c));
                else if (method.equals("PATCH") && sub.isEmpty()) {
                    member(c, me).put("status", body.get("status"));
                    reply(response, 200, conversation(c));
                } else if (method.equals("PATCH") && sub.equals("/block")) {
                    boolean customer = "customer".equals(member(c, me).get("type"));
                    c.put(customer ? "blocked_by_customer" : "blocked_by_employee", num(body.get("block")) == 1);
                    echo.broadcast("private-conversation-updated." + num(c.get("id")), "status.changed", new JSONObject(conversation(c)));
                    reply(response, 200, conversation(c));
                } else if (method.equals("GET") && !sub.equals("/block")) {
                    String fileType = request.getParameter("file_type");
                    List<Map<String, Object>> found = new ArrayList<>();
                    for (Map<String, Object> m : api.list("chat_messages")) {
                        if (num(m.get("conversation_id")) != num(c.get("id"))) continue;
                        Map<String, Object> file = m.get("file_id") == null ? null : find("chat_files", num(m.get("file_id")));
                        if (sub.equals("/media-overview") && (file == null || !String.valueOf(file.get("mime")).startsWith(fileType))) continue;
                        found.add(0, message(m));
                    }
                    reply(response, 200, page(found, request, 10));
                } else reply(response, 405, Map.of("message", "Method not allowed."));
            } else if (method.equals("POST") && path.equals("messages")) {
                send(request, response, caller, body);
            } else if (method.equals("POST") && path.equals("messages/read")) {
                Map<String, Object> m = find("chat_messages", num(body.get("message_id")));
                Map<String, Object> c = m == null ? null : find("chat_conversations", num(m.get("conversation_id")));
                if (c == null || member(c, me) == null) { reply(response, 404, Map.of("message", "Message not found.")); return; }
                Map<String, Object> pivot = member(c, me);
                pivot.put("last_message_seen_id", Math.max(num(pivot.get("last_message_seen_id")), num(m.get("id"))));
                echo.broadcast("private-conversation-message-read." + num(c.get("id")), "message.read", new JSONObject(Map.of("message", message(m))));
                reply(response, 200, message(m));
            } else reply(response, 404, Map.of("message", "Not found: " + method + " " + path));
        }
    }

    /** A tenant's conversation for a property (the caller's own, or a manager's with user_id), the one there is or a new one. */
    private void create(HttpServletResponse response, Map<String, Object> caller, Map<String, Object> body) throws IOException {
        int propertyId = num(body.get("property_id"));
        int tenantId = body.get("user_id") == null ? num(caller.get("id")) : num(body.get("user_id"));
        Map<String, Object> tenant = user(tenantId);
        if (tenant == null || find("properties", propertyId) == null) {
            reply(response, 422, ApiServer.error("property_id", "The selected property is invalid."));
            return;
        }
        int me = num(caller.get("id"));
        for (Map<String, Object> c : api.list("chat_conversations")) {
            if (num(c.get("tenant_id")) != tenantId || num(c.get("property_id")) != propertyId) continue;
            // One who starts a chat with a tenant of the chooser's list takes part in it.
            if (member(c, me) == null) ((List<Object>) c.get("members")).add(pivot(me, null));
            reply(response, 200, conversation(c));
            return;
        }
        List<Object> members = new ArrayList<>();
        members.add(pivot(tenantId, "customer"));
        // The property's chat team: those who may answer tenants' chats there, and the one who starts it.
        for (Map<String, Object> u : api.list("users"))
            if (can(u, "view-pap-chat") && u.get("property") instanceof Map && propertyId == num(((Map<String, Object>) u.get("property")).get("id"))
                    || num(u.get("id")) == me && me != tenantId) members.add(pivot(num(u.get("id")), null));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId("chat_conversations"));
        c.put("tenant_id", tenantId);
        c.put("property_id", propertyId);
        c.put("created_at", now());
        c.put("updated_at", now());
        c.put("members", members);
        c.put("blocked_by_employee", false);
        c.put("blocked_by_customer", false);
        api.list("chat_conversations").add(c);
        reply(response, 201, conversation(c));
    }

    /** A text (JSON) or an attachment (multipart); pushed to the other members. */
    private void send(HttpServletRequest request, HttpServletResponse response, Map<String, Object> caller, Map<String, Object> body) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        String multipart = request.getContentType();
        if (multipart != null && multipart.startsWith("multipart/")) {
            try {
                Part attachment = request.getPart("attachment");
                body.put("conversation_id", new String(request.getPart("conversation_id").getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                if (attachment == null) { reply(response, 422, ApiServer.error("attachment", "The attachment field is required.")); return; }
                String name = attachment.getSubmittedFileName();
                String mime = URLConnection.guessContentTypeFromName(name);
                Map<String, Object> file = new LinkedHashMap<>();
                // Ids of their own range, as the REST host serves other files by id too.
                file.put("id", Math.max(17001, nextId("chat_files")));
                file.put("original_name", name);
                file.put("mime", mime != null ? mime : name.endsWith(".aac") ? "audio/aac" : attachment.getContentType());
                file.put("bytes", attachment.getInputStream().readAllBytes());
                api.list("chat_files").add(file);
                m.put("type", "file");
                m.put("file_id", file.get("id"));
            } catch (jakarta.servlet.ServletException e) {
                throw new IOException(e);
            }
        } else {
            Object text = body.get("message");
            if (text == null || String.valueOf(text).trim().isEmpty()) {
                reply(response, 422, ApiServer.error("message", "The message field is required."));
                return;
            }
            m.put("type", "text");
            m.put("body", text);
        }
        Map<String, Object> c = find("chat_conversations", Integer.parseInt(String.valueOf(body.get("conversation_id")).replaceFirst("\\.0$", "")));
        int me = num(caller.get("id"));
        if (c == null || member(c, me) == null) { reply(response, 404, Map.of("message", "Conversation not found.")); return; }
        if (Boolean.TRUE.equals(c.get("blocked_by_employee")) || Boolean.TRUE.equals(c.get("blocked_by_customer"))) {
            reply(response, 403, Map.of("message", "This conversation is blocked."));
            return;
        }
        m.put("id", nextId("chat_messages"));
        m.put("conversation_id", num(c.get("id")));
        m.put("author_id", me);
        m.put("created_at", now());
        api.list("chat_messages").add(m);
        c.put("updated_at", m.get("created_at"));
        Map<String, Object> json = message(m);
        for (Object other : (List<Object>) c.get("members")) {
            int id = num(((Map<String, Object>) other).get("user_id"));
            if (id != me) echo.broadcast("private-message-to-user." + id, "message.sent", new JSONObject(Map.of("message", json)));
        }
        reply(response, 201, json);
    }

    /** Messages of others after the last one the user has seen. */
    private int unread(Map<String, Object> c, int userId) {
        int seen = num(member(c, userId).get("last_message_seen_id"));
        int count = 0;
        for (Map<String, Object> m : api.list("chat_messages"))
            if (num(m.get("conversation_id")) == num(c.get("id")) && num(m.get("author_id")) != userId && num(m.get("id")) > seen) count++;
        return count;
    }

    private Map<String, Object> conversation(Map<String, Object> c) {
        Map<String, Object> tenant = user(num(c.get("tenant_id")));
        Map<String, Object> property = find("properties", num(c.get("property_id")));
        Map<String, Object> company = (Map<String, Object>) tenant.get("company");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", num(c.get("id")));
        json.put("name", fullName(tenant) + " - " + property.get("property_name"));
        json.put("created_at", c.get("created_at"));
        json.put("updated_at", c.get("updated_at"));
        List<Object> members = new ArrayList<>();
        for (Object pivot : (List<Object>) c.get("members")) {
            Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) pivot);
            p.put("conversation_id", num(c.get("id")));
            Map<String, Object> member = author(num(p.get("user_id")));
            member.put("pivot", p);
            members.add(member);
        }
        json.put("members", members);
        Map<String, Object> last = null;
        for (Map<String, Object> m : api.list("chat_messages")) if (num(m.get("conversation_id")) == num(c.get("id"))) last = m;
        json.put("last_message", last == null ? null : message(last));
        json.put("tenant", Map.of("id", num(tenant.get("id")), "full_name", fullName(tenant), "email", tenant.get("email"),
                "roles", roles(tenant), "company", Map.of("id", num(company.get("id")), "operating_name", company.get("operating_name"))));
        json.put("company", Map.of("id", num(company.get("id")), "name", company.get("operating_name")));
        // Today's stored working hours (none: closed today), as the after-hours check reads them, and the property's photo.
        List<Object> today = (List<Object>) ((Map<String, Object>) property.getOrDefault("working_hours", Map.of())).get(LocalDate.now().getDayOfWeek().name().toLowerCase());
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("propertyId", num(property.get("id")));
        shown.put("opening_time", today == null ? null : today.get(0));
        shown.put("closing_time", today == null ? null : today.get(1));
        shown.put("photo_url", property.get("photo_url") == null ? "" : api.url() + property.get("photo_url"));
        shown.put("property_name", property.get("property_name"));
        json.put("property", shown);
        json.put("property_id", num(property.get("id")));
        json.put("blocked_by_employee", c.get("blocked_by_employee"));
        json.put("blocked_by_customer", c.get("blocked_by_customer"));
        return json;
    }

    private Map<String, Object> message(Map<String, Object> m) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", num(m.get("id")));
        json.put("body", m.get("body"));
        json.put("type", m.get("type"));
        json.put("conversation_id", num(m.get("conversation_id")));
        json.put("author_id", num(m.get("author_id")));
        json.put("author", author(num(m.get("author_id"))));
        json.put("created_at", m.get("created_at"));
        Map<String, Object> file = m.get("file_id") == null ? null : find("chat_files", num(m.get("file_id")));
        if (file != null) {
            // Served back by ChatRoutes on the REST host, where the app fetches files by id.
            String url = api.url() + "files/" + num(file.get("id"));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", num(file.get("id")));
            f.put("original_name", file.get("original_name"));
            f.put("name", file.get("original_name"));
            f.put("filename", file.get("original_name"));
            f.put("file_url", url);
            f.put("mime", file.get("mime"));
            f.put("source", Map.of("original", url, "thumbnail", url));
            json.put("file", f);
        }
        return json;
    }

    private Map<String, Object> author(int id) {
        Map<String, Object> u = user(id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("full_name", fullName(u));
        json.put("roles", roles(u));
        return json;
    }

    private Map<String, Object> page(List<Map<String, Object>> all, HttpServletRequest request, int perPage) {
        int page = request.getParameter("page") == null ? 1 : Integer.parseInt(request.getParameter("page"));
        if (request.getParameter("per_page") != null) perPage = Integer.parseInt(request.getParameter("per_page"));
        int from = Math.min((page - 1) * perPage, all.size()), to = Math.min(from + perPage, all.size());
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("data", all.subList(from, to));
        json.put("next_page_url", to < all.size() ? request.getRequestURL() + "?page=" + (page + 1) : null);
        return json;
    }

    static String fullName(Map<String, Object> user) {
        return user.get("first_name") + " " + user.get("last_name");
    }

    private static List<Object> roles(Map<String, Object> user) {
        List<Object> labels = new ArrayList<>();
        for (Map<String, Object> role : (List<Map<String, Object>>) user.get("roles")) labels.add(Map.of("label", role.get("name")));
        return labels;
    }

    private Map<String, Object> member(Map<String, Object> c, int userId) {
        for (Object pivot : (List<Object>) c.get("members"))
            if (num(((Map<String, Object>) pivot).get("user_id")) == userId) return (Map<String, Object>) pivot;
        return null;
    }

    /** The conversation's status is its tenant's (the customer member's). */
    private String customerStatus(Map<String, Object> c) {
        Object status = member(c, num(c.get("tenant_id"))).get("status");
        return status == null ? "active" : String.valueOf(status);
    }

    private static Map<String, Object> pivot(int userId, String type) {
        Map<String, Object> pivot = new LinkedHashMap<>();
        pivot.put("user_id", userId);
        pivot.put("type", type);
        pivot.put("last_message_seen_id", 0);
        pivot.put("status", "active");
        return pivot;
    }

    private Map<String, Object> user(int id) {
        return find("users", id);
    }

    private Map<String, Object> find(String key, int id) {
        for (Map<String, Object> item : api.list(key)) if (num(item.get("id")) == id) return item;
        return null;
    }

    private int nextId(String key) {
        int max = 0;
        for (Map<String, Object> item : api.list(key)) max = Math.max(max, num(item.get("id")));
        return max + 1;
    }

    private static int num(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void reply(HttpServletResponse response, int status, Object body) throws IOException {
        response.setStatus(status);
        response.setContentType("application/json");
        response.getOutputStream().write(JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
