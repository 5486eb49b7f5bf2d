// Stands in for the backend's onboarding routes (test-only): properties and the companies at a property (seen
// signed out), access requests, the profile form, the main waiver, property subscriptions, invitations and the
// tutorial.
package com.priletia.aspen.mobile.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OnboardingRoutes implements ApiServer.Routes {
    private final ApiServer server;

    public OnboardingRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(ApiServer.Call call) throws IOException {
        Map<String, Object> me = call.caller;
        switch (call.route) {
            case "GET properties": {
                String filter = (String) call.query.get("filter");
                Object active = call.query.get("active");
                // A user's own properties when user_id names one (the app sends 0 for all of them).
                Map<String, Object> user = call.query.get("user_id") == null ? null : byId(server.list("users"), call.query.get("user_id"));
                List<Object> mine = user == null ? null : propertyIds(user);
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> p : server.list("properties")) {
                    if (active != null && number(p.get("active")) != Integer.parseInt(active.toString())) continue;
                    if (filter != null && !((String) p.get("property_name")).toLowerCase().contains(filter.toLowerCase())) continue;
                    if (mine != null && !mine.contains(number(p.get("id")))) continue;
                    found.add(withFileUrls(p));
                }
                call.reply(200, found);
                return true;
            }
            case "POST get-access": {
                Map<String, Object> q = call.query;
                for (String field : new String[] {"email", "first_name", "last_name", "property_id", "company_id"})
                    if (q.get(field) == null || q.get(field).toString().isEmpty()) {
                        call.reply(422, ApiServer.error(field, "The " + field.replace('_', ' ') + " field is required."));
                        return true;
                    }
                if (server.findUser((String) q.get("email")) != null) {
                    call.reply(422, ApiServer.error("email", "The email has already been taken."));
                    return true;
                }
                // Kept where the directory's invites list reads them.
                List<Map<String, Object>> requests = server.list("access_requests");
                boolean again = requests.stream().anyMatch(r -> r.get("email").equals(q.get("email")));
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("id", requests.stream().mapToInt(r -> ((Number) r.get("id")).intValue()).max().orElse(0) + 1);
                request.put("email", q.get("email"));
                request.put("first_name", q.get("first_name"));
                request.put("last_name", q.get("last_name"));
                request.put("property_id", Integer.parseInt(q.get("property_id").toString()));
                request.put("company_id", Integer.parseInt(q.get("company_id").toString()));
                request.put("code", UUID.randomUUID().toString());
                request.put("status", "pending");
                requests.add(request);
                call.reply(200, again);
                return true;
            }
            default:
        }
        if (call.method.equals("GET") && call.path.startsWith("company-ids/")) {
            int property = Integer.parseInt(call.path.substring("company-ids/".length()));
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> c : server.list("companies"))
                for (Map<String, Object> p : (List<Map<String, Object>>) c.getOrDefault("properties", List.of()))
                    if (number(p.get("id")) == property) found.add(c);
            call.reply(200, found);
            return true;
        }
        if (me == null) return false;
        switch (call.route) {
            case "GET mobile/tutorial": {
                Map<String, Object> tutorials = (Map<String, Object>) server.seed().getOrDefault("tutorials", Map.of());
                List<String> pages = new ArrayList<>();
                for (Object page : (List<Object>) tutorials.getOrDefault(String.valueOf(call.query.get("role")), List.of()))
                    pages.add(server.url() + page);
                call.reply(200, pages);
                return true;
            }
            case "POST users/mark-user-as-seen-tutorial":
                me.put("needs_to_see_tutorial", 0);
                call.reply(200, null);
                return true;
            default:
                return false;
        }
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, Object id) {
        if (id == null || id.toString().equals("null")) return null;
        for (Map<String, Object> item : list) if (number(item.get("id")) == number(id)) return item;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> propertyIds(Map<String, Object> user) {
        List<Object> ids = new ArrayList<>();
        if (user.get("property") != null) ids.add(number(((Map<String, Object>) user.get("property")).get("id")));
        for (Object p : (List<Object>) user.getOrDefault("property_subscriptions", List.of()))
            ids.add(number(((Map<String, Object>) p).get("id")));
        return ids;
    }

    @SuppressWarnings("unchecked")
    /** A property as served: its photo, a path on this server, as a full URL. */
    private Map<String, Object> withFileUrls(Map<String, Object> property) {
        Map<String, Object> copy = new LinkedHashMap<>(property);
        Object photo = copy.get("photo_url");
        if (photo != null && !photo.toString().startsWith("http")) copy.put("photo_url", server.url() + photo);
        return copy;
    }
}
