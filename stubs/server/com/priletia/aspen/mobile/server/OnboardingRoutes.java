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
                List<Object> mine = call.query.get("user_id") == null ? null : propertyIds(byId(server.list("users"), call.query.get("user_id")));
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
                // Kept where the directory's invites list (J35) reads them.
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
            case "POST profile": {
                for (Map.Entry<String, Object> field : call.body.entrySet()) {
                    if (field.getKey().equals("_method")) continue;
                    String value = field.getValue().toString();
                    me.put(field.getKey(), field.getKey().endsWith("_id") || field.getKey().equals("hidden") ? Integer.valueOf(value) : value);
                }
                byte[] photo = call.files.get("photo");
                if (photo != null) {
                    String name = "photos/" + me.get("id") + "-" + UUID.randomUUID() + ".jpg";
                    server.list("files").add(Map.of("name", name, "size", photo.length));
                    me.put("photo", Map.of("id", server.list("files").size(), "file_url", server.url() + "files/" + name));
                }
                boolean complete = me.get("first_name") != null && me.get("last_name") != null && me.get("phone") != null
                        && (me.get("photo") != null || hasPermission(me, "tablet-user"));
                if (complete) ((Map<String, Object>) me.get("onboarding")).put("profile_data", 1);
                call.reply(200, ApiServer.visible(me));
                return true;
            }
            case "GET digital-waivers/main-template": {
                byte[] pdf = pdf("Birch Street amenities waiver");
                call.ex.getResponseHeaders().set("Content-Type", "application/pdf");
                call.ex.sendResponseHeaders(200, pdf.length);
                call.ex.getResponseBody().write(pdf);
                call.ex.close();
                return true;
            }
            case "POST digital-waivers": {
                if (call.body.get("signature") == null || call.body.get("printed_name") == null) {
                    call.reply(422, ApiServer.error("signature", "The signature field is required."));
                    return true;
                }
                Map<String, Object> waiver = new LinkedHashMap<>(call.body);
                waiver.put("id", server.list("digital_waivers").size() + 1);
                waiver.put("user_id", me.get("id"));
                waiver.put("type", "main");
                server.list("digital_waivers").add(waiver);
                me.put("signed_waiver", 1);
                call.reply(201, waiver);
                return true;
            }
            case "POST user/subscribe-for-property-notifications": {
                List<Object> subscribed = new ArrayList<>((List<Object>) me.getOrDefault("property_subscriptions", List.of()));
                for (Object id : (List<Object>) call.body.getOrDefault("property_ids", List.of()))
                    for (Map<String, Object> p : server.list("properties"))
                        if (number(p.get("id")) == number(id) && subscribed.stream().noneMatch(s -> number(((Map<String, Object>) s).get("id")) == number(id)))
                            subscribed.add(withFileUrls(p));
                me.put("property_subscriptions", subscribed);
                call.reply(200, ApiServer.visible(me));
                return true;
            }
            case "POST mass-invitations": {
                Object raw = call.body.get("emails[]");
                List<String> emails = raw == null ? List.of() : raw instanceof List ? (List<String>) raw : List.of((String) raw);
                List<String> taken = new ArrayList<>();
                for (String email : emails) if (server.findUser(email) != null) taken.add(email);
                if (emails.isEmpty() || !taken.isEmpty()) {
                    call.reply(422, Map.of("message", "Some invitations could not be sent.", "errors", Map.of("emails", taken)));
                    return true;
                }
                Map<String, Object> company = byId(server.list("companies"), call.body.get("company_id"));
                Map<String, Object> property = byId(server.list("properties"), call.body.get("property_id"));
                List<Map<String, Object>> users = server.list("users");
                for (String email : emails) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("id", users.stream().mapToInt(u -> number(u.get("id"))).max().orElse(0) + 1);
                    user.put("email", email);
                    user.put("password", UUID.randomUUID().toString());
                    user.put("status", "invited");
                    user.put("invitation_token", UUID.randomUUID().toString());
                    user.put("invited_by", me.get("id"));
                    user.put("signed_waiver", 0);
                    user.put("onboarding", new LinkedHashMap<>(Map.of("set_password", 0, "profile_data", 0)));
                    user.put("needs_to_see_tutorial", 1);
                    user.put("company", company == null ? me.get("company") : company);
                    user.put("property", property == null ? me.get("property") : property);
                    user.put("roles", List.of(Map.of("name", "tenant", "permissions", List.of(Map.of("name", "view-amenities"), Map.of("name", "view-directory")))));
                    users.add(user);
                }
                call.reply(200, null);
                return true;
            }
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
    private static boolean hasPermission(Map<String, Object> user, String permission) {
        for (Map<String, Object> role : (List<Map<String, Object>>) user.get("roles"))
            for (Map<String, Object> p : (List<Map<String, Object>>) role.get("permissions"))
                if (permission.equals(p.get("name"))) return true;
        return false;
    }

    /** A property as served: its photo, a path on this server, as a full URL. */
    private Map<String, Object> withFileUrls(Map<String, Object> property) {
        Map<String, Object> copy = new LinkedHashMap<>(property);
        Object photo = copy.get("photo_url");
        if (photo != null && !photo.toString().startsWith("http")) copy.put("photo_url", server.url() + photo);
        return copy;
    }

    /** A one-page PDF that shows the title: the waiver template. */
    static byte[] pdf(String title) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + title + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
