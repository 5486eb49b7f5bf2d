// Stands in for the directory part of the REST backend: companies and their properties, users, access
// requests, invitations and the management team, kept in the seed's lists.
package com.priletia.aspen.mobile.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.squareup.moshi.Moshi;

public class DirectoryRoutes implements ApiServer.Routes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private final ApiServer server;

    DirectoryRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(ApiServer.Call call) throws IOException {
        if (call.caller == null) return false;
        String route = call.route;
        Matcher m;
        if (route.equals("GET companies")) {
            call.reply(200, page(call, server.list("companies"), c -> matches(call, c, "legal_name", "operating_name")
                    && (call.query.get("active") == null || active(c) == "1".equals(call.query.get("active")))
                    && (call.query.get("property_id") == null || links(c).stream().anyMatch(l -> same(l.get("id"), call.query.get("property_id")))),
                    this::company));
        } else if ((m = match("GET companies/(\\d+)", route)) != null) {
            Map<String, Object> company = find("companies", m.group(1));
            if (company == null) call.reply(404, Map.of("message", "No such company."));
            else call.reply(200, company(company));
        } else if (route.equals("POST admin/companies")) {
            if (blank(call.body.get("legal_name"))) { call.reply(422, ApiServer.error("legal_name", "The legal name field is required.")); return true; }
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("id", nextId("companies"));
            company.put("active", true);
            company.put("properties", new ArrayList<>());
            editCompany(company, call);
            server.list("companies").add(company);
            Object propertyId = call.body.get("property_id");
            if (propertyId != null) attach(company, propertyId, call);
            call.reply(201, company(company));
        } else if ((m = match("POST admin/companies/(\\d+)(/activate|/deactivate)?", route)) != null) {
            Map<String, Object> company = find("companies", m.group(1));
            if (company == null) { call.reply(404, Map.of("message", "No such company.")); return true; }
            if (m.group(2) != null) { company.put("active", m.group(2).equals("/activate")); call.reply(200, null); return true; }
            editCompany(company, call);
            call.reply(200, company(company));
        } else if ((m = match("GET companies/(\\d+)/assignable-properties", route)) != null) {
            Map<String, Object> company = find("companies", m.group(1));
            List<Map<String, Object>> free = new ArrayList<>();
            for (Map<String, Object> property : server.list("properties"))
                if (links(company).stream().noneMatch(l -> same(l.get("id"), property.get("id")))) free.add(property);
            call.reply(200, free);
        } else if ((m = match("(POST|DELETE) companies/(\\d+)/properties/(\\d+)(/switch|/attach)?", route)) != null) {
            Map<String, Object> company = find("companies", m.group(2));
            String propertyId = m.group(3);
            Map<String, Object> link = company == null ? null : links(company).stream().filter(l -> same(l.get("id"), propertyId)).findFirst().orElse(null);
            String action = m.group(4) == null ? "" : m.group(4);
            if (company == null || (link == null) != action.equals("/attach")) { call.reply(404, Map.of("message", "No such property of the company.")); return true; }
            if (m.group(1).equals("DELETE")) { links(company).remove(link); call.reply(200, null); return true; }
            if (action.equals("/attach")) {
                if (find("properties", m.group(3)) == null) { call.reply(404, Map.of("message", "No such property.")); return true; }
                attach(company, m.group(3), call);
            } else if (action.equals("/switch")) {
                Object to = call.body.get("switch_to_property_id");
                if (find("properties", String.valueOf(to)) == null) { call.reply(422, ApiServer.error("switch_to_property_id", "The selected property is invalid.")); return true; }
                link.put("id", to);
                if (call.body.get("units") != null) link.put("units", json(call.body.get("units")));
            } else if (call.body.get("units") != null) {
                link.put("units", json(call.body.get("units")));
            }
            call.reply(200, company(company));
        } else if (route.equals("GET users")) {
            call.reply(200, page(call, server.list("users"), u -> matches(call, u, "first_name", "last_name", "email")
                    && (call.query.get("status") == null || call.query.get("status").equals(u.get("status")))
                    && (call.query.get("company_id") == null || same(id(u.get("company")), call.query.get("company_id")))
                    && (call.query.get("property_id") == null || same(id(u.get("property")), call.query.get("property_id"))),
                    ApiServer::visible));
        } else if (route.equals("GET users/management-team")) {
            List<Object> roles = server.list("available_roles").stream().map(r -> r.get("role")).collect(Collectors.toList());
            call.reply(200, page(call, server.list("users"), u -> matches(call, u, "first_name", "last_name", "email")
                    && roles.contains(role(u))
                    && (call.query.get("status") == null || call.query.get("status").equals(u.get("status"))),
                    ApiServer::visible));
        } else if (route.equals("GET invitations/available-roles")) {
            call.reply(200, server.list("available_roles"));
        } else if (route.equals("GET request-accesses")) {
            call.reply(200, server.list("access_requests").stream().filter(r -> "pending".equals(r.get("status")))
                    .map(r -> { Map<String, Object> copy = new LinkedHashMap<>(r); copy.put("approved", 0); return copy; })
                    .collect(Collectors.toList()));
        } else if ((m = match("POST (verify|reject)-access/(.+)", route)) != null) {
            String code = m.group(2);
            Map<String, Object> request = server.list("access_requests").stream()
                    .filter(r -> code.equals(r.get("code")) && "pending".equals(r.get("status"))).findFirst().orElse(null);
            if (request == null) { call.reply(404, Map.of("message", "This access request was already handled or does not exist.")); return true; }
            request.put("status", m.group(1).equals("verify") ? "approved" : "rejected");
            if (m.group(1).equals("verify")) {
                Map<String, Object> user = newUser((String) request.get("email"), "tenant", "active",
                        find("companies", String.valueOf(request.get("company_id"))), null);
                user.put("first_name", request.get("first_name"));
                user.put("last_name", request.get("last_name"));
            }
            call.reply(200, null);
        } else if ((m = match("POST admin/users/(\\d+)(/activate|/deactivate|/destroy|/change-email)?", route)) != null) {
            Map<String, Object> user = find("users", m.group(1));
            if (user == null) { call.reply(404, Map.of("message", "No such user.")); return true; }
            String action = m.group(2) == null ? "" : m.group(2);
            if (action.equals("/destroy")) {
                // A tenant contact of a company's property stays until another contact takes the property.
                List<String> assigned = new ArrayList<>();
                for (Map<String, Object> company : server.list("companies"))
                    for (Map<String, Object> link : links(company))
                        if (same(link.get("contact_id"), user.get("id")) && find("properties", idText(link.get("id"))) != null)
                            assigned.add(String.valueOf(find("properties", idText(link.get("id"))).get("property_name")));
                if (!assigned.isEmpty()) { call.reply(422, Map.of("code", "user_assigned_to_property", "message", String.join(",", assigned))); return true; }
            }
            switch (action) {
                case "/activate": user.put("status", "active"); call.reply(200, null); break;
                case "/deactivate": user.put("status", "inactive"); call.reply(200, null); break;
                case "/destroy": server.list("users").remove(user); call.reply(200, null); break;
                case "/change-email": {
                    Object email = call.body.get("email");
                    if (blank(email) || !EMAIL.matcher(String.valueOf(email)).matches()) call.reply(422, ApiServer.error("email", "The email must be a valid email address."));
                    else if (!email.equals(call.body.get("email_confirmation"))) call.reply(422, ApiServer.error("email", "The email confirmation does not match."));
                    else if (server.findUser((String) email) != null) call.reply(422, ApiServer.error("email", "The email has already been taken."));
                    else { user.put("email", email); call.reply(200, ApiServer.visible(user)); }
                    break;
                }
                default: {
                    call.body.forEach((k, v) -> { if (!k.equals("_method")) user.put(k, v); });
                    if (call.files.containsKey("photo")) user.put("photo", Map.of("id", 1, "file_url", server.keep("users/" + user.get("id"), call.files.get("photo"))));
                    call.reply(200, ApiServer.visible(user));
                }
            }
        } else if (route.equals("POST invitations/resend")) {
            Map<String, Object> user = find("users", String.valueOf(call.body.get("user_id")));
            if (user == null || !"invited".equals(user.get("status"))) { call.reply(422, ApiServer.error("user_id", "This user has no pending invitation.")); return true; }
            user.put("invitations_sent", ((Number) user.getOrDefault("invitations_sent", 1)).intValue() + 1);
            call.reply(200, null);
        } else if (route.equals("POST mass-invitations")) {
            Object raw = call.body.get("emails[]");
            List<Object> emails = raw == null ? List.of() : raw instanceof List ? (List<Object>) raw : List.of(raw);
            if (emails.isEmpty()) { call.reply(422, ApiServer.error("emails", "The emails field is required.")); return true; }
            // The refused addresses come back as the errors' list, which the app marks in its list of e-mails.
            List<Object> refused = emails.stream().filter(e -> !EMAIL.matcher(String.valueOf(e)).matches() || server.findUser(String.valueOf(e)) != null)
                    .collect(Collectors.toList());
            if (!refused.isEmpty()) { call.reply(422, Map.of("message", "Some of the e-mails can't be invited.", "errors", Map.of("emails", refused))); return true; }
            // Without a company or property named, the invited join the inviter's (the onboarding's "invite my employees").
            Map<String, Object> company = find("companies", String.valueOf(call.body.get("company_id")));
            Map<String, Object> property = find("properties", String.valueOf(call.body.get("property_id")));
            for (Object email : emails) newUser((String) email, "tenant", "invited",
                    company != null ? company : (Map<String, Object>) call.caller.get("company"),
                    property != null ? property : (Map<String, Object>) call.caller.get("property"));
            call.reply(200, null);
        } else if (route.equals("POST management-team-invitations")) {
            Object email = call.body.get("email");
            if (blank(email) || !EMAIL.matcher(String.valueOf(email)).matches()) { call.reply(422, ApiServer.error("email", "The email must be a valid email address.")); return true; }
            if (server.findUser((String) email) != null) { call.reply(422, ApiServer.error("email", "The email has already been taken.")); return true; }
            if (server.list("available_roles").stream().noneMatch(r -> r.get("role").equals(call.body.get("role")))) {
                call.reply(422, ApiServer.error("role", "The selected role is invalid."));
                return true;
            }
            Object propertyId = call.body.get("property_id");
            newUser((String) email, (String) call.body.get("role"), "invited", null,
                    propertyId == null ? null : find("properties", String.valueOf(((Number) propertyId).intValue())));
            call.reply(200, null);
        } else return false;
        return true;
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    /** The records that pass, in the order kept. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> all, Predicate<Map<String, Object>> keep) {
        return all.stream().filter(keep).collect(Collectors.toList());
    }

    /** The records that pass, shown, as the page that the request's page and per_page ask for (ResponseData). */
    private static Map<String, Object> page(ApiServer.Call call, List<Map<String, Object>> all, Predicate<Map<String, Object>> keep,
                                            java.util.function.Function<Map<String, Object>, Map<String, Object>> show) {
        List<Map<String, Object>> found = filter(all, keep);
        int perPage = Integer.parseInt(String.valueOf(call.query.getOrDefault("per_page", "21")));
        int page = Integer.parseInt(String.valueOf(call.query.getOrDefault("page", "1")));
        int last = Math.max(1, (found.size() + perPage - 1) / perPage);
        List<Map<String, Object>> data = found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage))
                .stream().map(show).collect(Collectors.toList());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current_page", page);
        body.put("last_page", last);
        body.put("data", data);
        return body;
    }

    /** The search text of the request's filter, in any of the fields. */
    private static boolean matches(ApiServer.Call call, Map<String, Object> record, String... fields) {
        Object filter = call.query.get("filter");
        if (blank(filter)) return true;
        for (String field : fields)
            if (record.get(field) != null && String.valueOf(record.get(field)).toLowerCase().contains(String.valueOf(filter).toLowerCase())) return true;
        return false;
    }

    private static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && idText(a).equals(idText(b));
    }

    /** An id as the same text whether it came as a JSON number (1.0), an integer or a form field. */
    private static String idText(Object value) {
        return String.valueOf(value).replaceFirst("\\.0$", "");
    }

    @SuppressWarnings("unchecked")
    private static Object id(Object record) {
        return record instanceof Map ? ((Map<String, Object>) record).get("id") : null;
    }

    @SuppressWarnings("unchecked")
    private static Object role(Map<String, Object> user) {
        List<Map<String, Object>> roles = (List<Map<String, Object>>) user.get("roles");
        return roles == null || roles.isEmpty() ? null : roles.get(0).get("name");
    }

    private static boolean active(Map<String, Object> company) {
        Object active = company.get("active");
        return Boolean.TRUE.equals(active) || (active instanceof Number && ((Number) active).intValue() == 1);
    }

    private Map<String, Object> find(String list, String id) {
        for (Map<String, Object> record : server.list(list)) if (same(record.get("id"), id)) return record;
        return null;
    }

    private long nextId(String list) {
        long max = 0;
        for (Map<String, Object> record : server.list(list)) max = Math.max(max, ((Number) record.get("id")).longValue());
        return max + 1;
    }

    /** The company's properties as stored: the property's id with the company's units and contact there. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> links(Map<String, Object> company) {
        if (company == null) return new ArrayList<>();
        return (List<Map<String, Object>>) company.computeIfAbsent("properties", k -> new ArrayList<>());
    }

    /** The company as the API shows it: each property with its seeded fields and the pivot of the company's units and contact. */
    private Map<String, Object> company(Map<String, Object> company) {
        Map<String, Object> shown = new LinkedHashMap<>(company);
        List<Map<String, Object>> properties = new ArrayList<>();
        for (Map<String, Object> link : links(company)) {
            Map<String, Object> property = find("properties", idText(link.get("id")));
            if (property == null) continue;
            Map<String, Object> copy = new LinkedHashMap<>(property);
            Map<String, Object> pivot = new LinkedHashMap<>();
            pivot.put("company_id", company.get("id"));
            pivot.put("property_id", property.get("id"));
            pivot.put("contact_id", link.get("contact_id"));
            pivot.put("units", link.getOrDefault("units", new ArrayList<>()));
            copy.put("pivot", pivot);
            Map<String, Object> contact = link.get("contact_id") == null ? null : find("users", idText(link.get("contact_id")));
            copy.put("tenant_contacts", contact == null ? List.of() : List.of(ApiServer.visible(contact)));
            properties.add(copy);
        }
        shown.put("properties", properties);
        return shown;
    }

    /** The company fields of a create or edit form; a logo part is kept and served back at the company's image URL. */
    private void editCompany(Map<String, Object> company, ApiServer.Call call) throws IOException {
        for (String field : new String[] {"legal_name", "operating_name", "industry", "description", "website"})
            if (call.body.containsKey(field)) company.put(field, call.body.get(field));
        if (call.body.containsKey("hidden")) company.put("hidden", "1".equals(String.valueOf(call.body.get("hidden"))));
        for (String field : new String[] {"credits", "credits_each_year"})
            if (!blank(call.body.get(field))) company.put(field, Integer.parseInt(String.valueOf(call.body.get(field))));
        if (call.files.containsKey("image")) company.put("image_url", server.keep("companies/" + company.get("id"), call.files.get("image")));
    }

    /** Gives the company a property with the request's units and, by the contact's e-mail, an invited tenant contact. */
    private void attach(Map<String, Object> company, Object propertyId, ApiServer.Call call) {
        Map<String, Object> property = find("properties", idText(propertyId));
        if (property == null) return;
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("id", property.get("id"));
        Object units = call.query.get("units") != null ? call.query.get("units") : call.body.get("units");
        link.put("units", units == null ? new ArrayList<>() : json(units));
        Object contactEmail = call.body.get("contact_invite_email");
        Object contactId = call.body.get("contact_id");
        if (!blank(contactEmail)) {
            Map<String, Object> contact = server.findUser((String) contactEmail);
            if (contact == null) contact = newUser((String) contactEmail, "tenant-contact", "invited", company, property);
            link.put("contact_id", contact.get("id"));
        } else if (!blank(contactId)) link.put("contact_id", Long.parseLong(idText(contactId)));
        links(company).add(link);
    }

    private static Object json(Object text) {
        try {
            return new Moshi.Builder().build().adapter(Object.class).fromJson(String.valueOf(text));
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** A user appended to "users": an invited one signs in only after setting the password the invitation sends. */
    private Map<String, Object> newUser(String email, String role, String status, Map<String, Object> company, Map<String, Object> property) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", nextId("users"));
        user.put("email", email);
        user.put("password", UUID.randomUUID().toString());
        user.put("status", status);
        user.put("invitation_token", UUID.randomUUID().toString());
        user.put("onboarding", new LinkedHashMap<>(Map.of("set_password", 0, "profile_data", 0)));
        if (company != null) user.put("company", Map.of("id", company.get("id"), "legal_name", String.valueOf(company.get("legal_name")),
                "operating_name", String.valueOf(company.getOrDefault("operating_name", company.get("legal_name")))));
        if (property != null) user.put("property", Map.of("id", property.get("id"), "property_name", property.get("property_name"),
                "number_of_floors", property.getOrDefault("number_of_floors", 1)));
        List<Object> permissions = new ArrayList<>();
        for (Map<String, Object> other : server.list("users"))
            if (role.equals(role(other))) { permissions = new ArrayList<>((List<?>) ((Map<?, ?>) ((List<?>) other.get("roles")).get(0)).get("permissions")); break; }
        user.put("roles", List.of(Map.of("name", role, "permissions", permissions)));
        server.list("users").add(user);
        return user;
    }
}
