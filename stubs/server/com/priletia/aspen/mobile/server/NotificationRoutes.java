// The notifications' routes of the REST stand-in: each user's list (filtered by read status and paged), mark as
// read, mark all as read, sending a notification or a home notice to the users of a property or company, and the
// notification types chosen in the profile. Each change is broadcast on the users' notifications channels.
package com.priletia.aspen.mobile.server;

import static com.priletia.aspen.mobile.server.ApiServer.can;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class NotificationRoutes implements ApiServer.Routes {
    /** The event of Laravel's database notifications on the channel "private-notifications.<user id>". */
    static final String CREATED = "Illuminate\\Notifications\\Events\\BroadcastNotificationCreated";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String HOME = "Home Notification";
    private final ApiServer server;

    public NotificationRoutes(ApiServer server) {
        this.server = server;
        for (Map<String, Object> user : server.list("users")) refresh(user);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(ApiServer.Call call) throws IOException {
        Map<String, Object> caller = call.caller;
        if (caller == null) return false;
        switch (call.route) {
            case "GET user/notifications": list(call); return true;
            case "POST user/notifications/mark-as-read": {
                Map<String, Object> notification = own(caller, call.body.get("id"));
                if (notification == null) { call.reply(404, Map.of("message", "Notification not found.")); return true; }
                if (notification.get("read_at") == null) notification.put("read_at", now());
                changed(caller);
                call.reply(200, Map.of("message", "Notification marked as read."));
                return true;
            }
            case "POST user/notifications/mark-all-as-read":
                for (Map<String, Object> n : server.list("notifications"))
                    if (id(n.get("user_id")) == id(caller.get("id")) && n.get("read_at") == null) n.put("read_at", now());
                changed(caller);
                call.reply(200, Map.of("message", "All notifications marked as read."));
                return true;
            case "POST user/notifications": send(call); return true;
            case "POST profile": {
                // Only the notification settings send their ids (as query parameters); other profile edits are left to
                // the routes that serve them.
                Object ids = call.query.containsKey("notification_type_ids[]") ? call.query.get("notification_type_ids[]")
                        : call.query.get("notification_type_ids");
                if (ids == null) return false;
                List<Object> chosen = ids instanceof List ? (List<Object>) ids : List.of(ids);
                List<Object> types = new ArrayList<>();
                for (Map<String, Object> type : (List<Map<String, Object>>) ((Map<String, Object>) server.seed().get("profile_attributes")).get("notification_types"))
                    if (chosen.contains(String.valueOf(id(type.get("id"))))) types.add(type);
                caller.put("notification_types", types);
                call.reply(200, ApiServer.visible(caller));
                return true;
            }
            default: return false;
        }
    }

    /** The caller's notifications, newest first, by read status ("Unread", "Read" or all) and page. */
    private void list(ApiServer.Call call) throws IOException {
        String status = String.valueOf(call.query.getOrDefault("read_status", "All"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> n : server.list("notifications")) {
            if (id(n.get("user_id")) != id(call.caller.get("id"))) continue;
            if (status.equals("Unread") && n.get("read_at") != null || status.equals("Read") && n.get("read_at") == null) continue;
            found.add(shown(n));
        }
        found.sort(Comparator.comparing((Map<String, Object> n) -> String.valueOf(n.get("created_at"))).reversed());
        int perPage = Math.max(1, Integer.parseInt(String.valueOf(call.query.getOrDefault("per_page", "15"))));
        int page = Math.max(1, Integer.parseInt(String.valueOf(call.query.getOrDefault("page", "1"))));
        int lastPage = Math.max(1, (found.size() + perPage - 1) / perPage);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current_page", page);
        body.put("last_page", lastPage);
        body.put("data", found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage)));
        call.reply(200, body);
    }

    /** Sends the notification to the users of the property or company (all users without either), the sender aside. */
    @SuppressWarnings("unchecked")
    private void send(ApiServer.Call call) throws IOException {
        Map<String, Object> body = call.body, caller = call.caller;
        boolean home = Boolean.TRUE.equals(body.get("home_aspen"));
        if (!can(caller, "create-custom-notification") || home && !can(caller, "send-home-notification")) {
            call.reply(403, Map.of("message", "This action is unauthorized."));
            return;
        }
        if (blank(body.get("title"))) { call.reply(422, ApiServer.error("title", "The title field is required.")); return; }
        if (home && blank(body.get("property_id"))) { call.reply(422, ApiServer.error("property_id", "The property field is required.")); return; }
        if (home && blank(body.get("home_notification_expiration"))) {
            call.reply(422, ApiServer.error("home_notification_expiration", "The expiration date is required."));
            return;
        }
        for (Map<String, Object> user : server.list("users")) {
            if (user == caller || !matches(user, "property", body.get("property_id")) || !matches(user, "company", body.get("company_id"))) continue;
            String role = String.valueOf(((List<Map<String, Object>>) user.get("roles")).get(0).get("name"));
            if (Boolean.TRUE.equals(body.get("notification_to_aspen")) && (role.equals("tenant") || role.equals("tenant-contact"))) continue;
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", UUID.randomUUID().toString());
            n.put("user_id", id(user.get("id")));
            n.put("type", home ? HOME : "Custom Notification");
            n.put("title", body.get("title"));
            n.put("message", body.get("description"));
            n.put("url", blank(body.get("url")) ? null : body.get("url"));
            n.put("created_at", now());
            n.put("read_at", null);
            n.put("sent_by_id", id(caller.get("id")));
            if (home) n.put("expires_at", body.get("home_notification_expiration"));
            server.list("notifications").add(n);
            refresh(user);
            Map<String, Object> data = shown(n);
            data.put("unread_count", user.get("unread_notifications_count"));
            broadcast(user, data);
        }
        call.reply(201, Map.of("message", "Notification sent."));
    }

    /** Stores the caller's unread count on the user and tells the caller's devices, as a "Marked As Read" notification. */
    private void changed(Map<String, Object> user) {
        refresh(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "Marked As Read");
        data.put("unread_count", user.get("unread_notifications_count"));
        broadcast(user, data);
    }

    private void broadcast(Map<String, Object> user, Map<String, Object> data) {
        server.echo().broadcast("private-notifications." + id(user.get("id")), CREATED, new JSONObject(Map.of("data", new JSONObject(data))));
    }

    /** The user's unread count and latest home notice that has not expired, as GET user shows them. */
    private void refresh(Map<String, Object> user) {
        int unread = 0;
        Map<String, Object> latestHome = null;
        for (Map<String, Object> n : server.list("notifications")) {
            if (id(n.get("user_id")) != id(user.get("id"))) continue;
            if (n.get("read_at") == null) unread++;
            if (HOME.equals(n.get("type")) && !LocalDate.parse(String.valueOf(n.get("expires_at"))).isBefore(LocalDate.now())
                    && (latestHome == null || String.valueOf(n.get("created_at")).compareTo(String.valueOf(latestHome.get("created_at"))) >= 0))
                latestHome = n;
        }
        user.put("unread_notifications_count", unread);
        user.put("home_notification", latestHome == null ? null : shown(latestHome));
    }

    /** A notification as the API shows it: with its sender. */
    private Map<String, Object> shown(Map<String, Object> n) {
        Map<String, Object> copy = new LinkedHashMap<>(n);
        copy.remove("user_id");
        Object sender = copy.remove("sent_by_id");
        for (Map<String, Object> user : server.list("users"))
            if (sender != null && id(user.get("id")) == id(sender)) {
                Map<String, Object> by = new LinkedHashMap<>();
                for (String key : new String[]{"id", "first_name", "last_name", "email"}) by.put(key, user.get(key));
                copy.put("sent_by", by);
            }
        return copy;
    }

    private Map<String, Object> own(Map<String, Object> caller, Object notificationId) {
        for (Map<String, Object> n : server.list("notifications"))
            if (Objects.equals(n.get("id"), notificationId) && id(n.get("user_id")) == id(caller.get("id"))) return n;
        return null;
    }

    /** Whether the user's property (or company) is the one asked for; no id asks for all. */
    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> user, String key, Object wanted) {
        if (blank(wanted)) return true;
        Map<String, Object> place = (Map<String, Object>) user.get(key);
        return place != null && id(place.get("id")) == id(wanted);
    }

    private static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    private static int id(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(String.valueOf(value));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
