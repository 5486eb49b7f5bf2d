// The REST stand-in's routes of the profile area: profile edits, property subscriptions, deactivation,
// password change, schedule and availability, switchable properties, tenant resources and feedback.
package com.priletia.aspen.mobile.server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileRoutes implements ApiServer.Routes {
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private final ApiServer server;
    private int photos;

    public ProfileRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public boolean serve(ApiServer.Call call) throws IOException {
        if (call.route.equals("POST login")) {
            // A deactivated account can no longer sign in.
            Map<String, Object> user = server.findUser(String.valueOf(call.body.get("email")));
            if (user == null || !"inactive".equals(user.get("status")) || !user.get("password").equals(call.body.get("password"))) return false;
            call.reply(401, Map.of("message", "This account has been deactivated."));
            return true;
        }
        Map<String, Object> me = call.caller;
        if (me == null) return false;
        if ("inactive".equals(me.get("status"))) { call.reply(401, Map.of("message", "Unauthenticated.")); return true; }
        switch (call.route) {
            case "POST profile": return updateProfile(call, me);
            case "POST profile/deactivate":
                me.put("status", "inactive");
                call.reply(200, null);
                return true;
            case "POST change-password": {
                Object password = call.body.get("password");
                if (!String.valueOf(call.body.get("current")).equals(me.get("password"))) {
                    call.reply(422, ApiServer.error("current", "The current password is incorrect."));
                } else if (password == null || String.valueOf(password).length() < 8 || !password.equals(call.body.get("password_confirmation"))) {
                    call.reply(422, ApiServer.error("password", "The password confirmation does not match."));
                } else {
                    me.put("password", password);
                    Map<String, Object> body = new LinkedHashMap<>();
                    body.put("access_token", call.token);
                    body.put("user", ApiServer.visible(me));
                    call.reply(200, body);
                }
                return true;
            }
            case "POST user/subscribe-for-property-notifications":
            case "DELETE user/unsubscribe-for-property-notifications": {
                boolean subscribe = call.method.equals("POST");
                List<Integer> ids = ids(subscribe ? call.body.get("property_ids") : call.query.get("property_ids[]"));
                List<Map<String, Object>> subscriptions = new ArrayList<>();
                for (Map<String, Object> property : server.list("properties")) {
                    int id = ((Number) property.get("id")).intValue();
                    boolean was = subscribedTo(me, id);
                    if (subscribe ? was || ids.contains(id) : was && !ids.contains(id)) subscriptions.add(property);
                }
                me.put("property_subscriptions", subscriptions);
                call.reply(200, ApiServer.visible(me));
                return true;
            }
            case "POST user/override-working-hours-on":
            case "POST user/override-working-hours-off":
                me.put("on_off_override", call.path.endsWith("-on") ? 1 : 0);
                call.reply(200, available(me));
                return true;
            case "POST user/turn-vacation-on":
            case "POST user/turn-vacation-off": {
                boolean on = call.path.endsWith("-on");
                me.put("vacation_from_date", on ? call.query.get("vacation_from_date") : null);
                me.put("vacation_until_date", on ? call.query.get("vacation_until_date") : null);
                me.put("is_vacation_on", on);
                call.reply(200, available(me));
                return true;
            }
            case "GET switchable-properties": {
                List<Integer> ids = ids(me.get("switchable_property_ids"));
                List<Map<String, Object>> properties = new ArrayList<>();
                for (Map<String, Object> property : server.list("properties")) {
                    if (ids.contains(((Number) property.get("id")).intValue())) properties.add(property);
                }
                call.reply(200, properties);
                return true;
            }
            case "GET tenant-resource": {
                List<Map<String, Object>> resources = new ArrayList<>();
                for (Map<String, Object> resource : server.list("tenant_resources")) {
                    if (String.valueOf(call.query.get("property_id")).equals(String.valueOf(((Number) resource.get("property_id")).intValue()))) {
                        resources.add(Map.of("name", resource.get("name"), "url", resource.get("url")));
                    }
                }
                call.reply(200, resources);
                return true;
            }
            case "POST feedback": {
                Object content = call.body.get("content");
                if (content == null || String.valueOf(content).isBlank()) {
                    call.reply(422, ApiServer.error("content", "The content field is required."));
                    return true;
                }
                Map<String, Object> feedback = new LinkedHashMap<>();
                feedback.put("user_id", me.get("id"));
                feedback.put("content", content);
                server.list("feedback").add(feedback);
                call.reply(201, null);
                return true;
            }
            default:
                return false;
        }
    }

    /** profile?_method=PATCH: stores each field it gets on the caller (multipart parts, or the query's notification types). */
    @SuppressWarnings("unchecked")
    private boolean updateProfile(ApiServer.Call call, Map<String, Object> me) throws IOException {
        if (!"PATCH".equals(call.query.get("_method"))) return false;
        Map<String, Object> fields = new LinkedHashMap<>(call.body);
        Object email = fields.get("email");
        if (email != null && !String.valueOf(email).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            call.reply(422, ApiServer.error("email", "The email must be a valid email address."));
            return true;
        }
        for (String name : List.of("first_name", "last_name")) {
            if (fields.containsKey(name) && String.valueOf(fields.get(name)).isBlank()) {
                call.reply(422, ApiServer.error(name, "The " + name.replace('_', ' ') + " field is required."));
                return true;
            }
        }
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            String name = field.getKey();
            Object value = field.getValue();
            if (name.equals("property_id")) {
                for (Map<String, Object> property : server.list("properties")) {
                    if (String.valueOf(((Number) property.get("id")).intValue()).equals(value)) {
                        me.put("property", Map.of("id", property.get("id"), "property_name", property.get("property_name"),
                                "number_of_floors", property.getOrDefault("number_of_floors", 1)));
                    }
                }
            } else if (name.endsWith("_id") || name.equals("hidden")) {
                me.put(name, value == null || String.valueOf(value).isEmpty() ? null : Integer.valueOf(String.valueOf(value)));
            } else if (!name.equals("notification_type_ids") && !name.equals("notification_type_ids[]")) {
                me.put(name, value);
            }
        }
        Object types = call.query.containsKey("notification_type_ids[]") ? call.query.get("notification_type_ids[]")
                : call.query.containsKey("notification_type_ids") ? List.of() : fields.get("notification_type_ids[]");
        if (types != null) {
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (int id : ids(types)) {
                Map<String, Object> type = new LinkedHashMap<>(Map.of("id", id));
                for (Map<String, Object> known : server.list("notification_types")) {
                    if (((Number) known.get("id")).intValue() == id) type = known;
                }
                chosen.add(type);
            }
            me.put("notification_types", chosen);
        }
        byte[] photo = call.files.get("photo");
        if (photo != null) {
            String url = server.keep("profile-" + me.get("id"), photo);
            me.put("photo", Map.of("id", ++photos, "file_url", url, "filename", url.substring(url.lastIndexOf('/') + 1),
                    "mime", ApiServer.type(photo)));
        }
        available(me);
        // The onboarding's "enter details" step is done once the names, phone and photo are there (a tablet needs no photo).
        boolean tablet = String.valueOf(me.get("roles")).contains("tablet-user");
        Map<String, Object> onboarding = (Map<String, Object>) me.get("onboarding");
        if (onboarding != null && me.get("first_name") != null && me.get("last_name") != null && me.get("phone") != null
                && (me.get("photo") != null || tablet)) onboarding.put("profile_data", 1);
        call.reply(200, ApiServer.visible(me));
        return true;
    }

    private static boolean subscribedTo(Map<String, Object> user, int id) {
        Object subscriptions = user.get("property_subscriptions");
        if (!(subscriptions instanceof List)) return false;
        for (Object property : (List<?>) subscriptions) {
            if (((Number) ((Map<?, ?>) property).get("id")).intValue() == id) return true;
        }
        return false;
    }

    /** Whether the user is available now: the override when set, else off on vacation, else within today's work hours. */
    static Map<String, Object> available(Map<String, Object> user) {
        boolean available;
        Object override = user.get("on_off_override");
        LocalDateTime now = LocalDateTime.now();
        if (override != null) {
            available = ((Number) override).intValue() == 1;
        } else if (Boolean.TRUE.equals(user.get("is_vacation_on")) && user.get("vacation_from_date") != null
                && !now.toLocalDate().isBefore(LocalDate.parse(String.valueOf(user.get("vacation_from_date"))))
                && !now.toLocalDate().isAfter(LocalDate.parse(String.valueOf(user.get("vacation_until_date"))))) {
            available = false;
        } else {
            String day = DAYS[now.getDayOfWeek().getValue() - 1];
            Object start = user.get("work_hours_start_" + day);
            Object end = user.get("work_hours_end_" + day);
            String time = String.format("%02d%02d", now.getHour(), now.getMinute());
            available = start != null && end != null && !String.valueOf(start).isEmpty()
                    && time.compareTo(String.valueOf(start)) >= 0 && time.compareTo(String.valueOf(end)) < 0;
        }
        user.put("is_currently_available", available);
        return Map.of("is_currently_available", available);
    }

    /** Ids from a field: one value, or a List of them (numbers or their text). */
    private static List<Integer> ids(Object value) {
        List<Integer> ids = new ArrayList<>();
        if (value == null) return ids;
        for (Object id : value instanceof List ? (List<?>) value : List.of(value)) {
            if (id != null) ids.add(id instanceof Number ? ((Number) id).intValue() : Integer.parseInt(String.valueOf(id)));
        }
        return ids;
    }
}
