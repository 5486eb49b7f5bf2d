// The REST stand-in's service-request routes: the list (filtered, sorted, paged), the pending and overdue counts,
// create (multipart, with its photo), details, status, assignee, comments, roles and assignable users, and the
// properties these screens read (a property, the list, and whether it is after hours by its stored working hours).
package com.priletia.aspen.mobile.server;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ServiceRequestRoutes implements ApiServer.Routes {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The roles a request can be assigned to; the ones that may change a status only when assigned. */
    private static final List<String> ASSIGNABLE = List.of("cleaner", "building-operator");
    private final ApiServer server;
    private int lastComment = 1000;

    public ServiceRequestRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public boolean serve(ApiServer.Call call) throws IOException {
        String[] p = call.path.split("/");
        if (call.caller == null || !(p[0].equals("service-requests") || p[0].equals("service-request-comments") || p[0].equals("properties"))) return false;
        if (p[0].equals("properties")) return property(call, p);
        if (call.route.equals("GET service-requests")) {
            List<Map<String, Object>> found = filtered(call);
            int perPage = number(call.query.get("per_page"), 15), page = number(call.query.get("page"), 1);
            int last = Math.max(1, (found.size() + perPage - 1) / perPage);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> r : found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage))) data.add(shown(r));
            call.reply(200, Map.of("current_page", page, "last_page", last, "data", data));
        } else if (call.route.equals("GET service-requests/get-pending-and-overdue-count")) {
            List<Map<String, Object>> found = filtered(call);
            long pending = found.stream().filter(r -> r.get("status").toString().endsWith("pending")).count();
            long overdue = found.stream().filter(r -> r.get("status").toString().startsWith("overdue-")).count();
            call.reply(200, Map.of("pending_count", pending, "overdue_count", overdue));
        } else if (call.route.equals("GET service-requests/roles")) {
            call.reply(200, ASSIGNABLE);
        } else if (call.route.equals("GET service-requests/assignable-users")) {
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> user : server.list("users")) if (role(user).equals(call.query.get("role"))) users.add(ApiServer.visible(user));
            call.reply(200, users);
        } else if (call.route.equals("POST service-requests")) {
            create(call);
        } else if (call.route.equals("POST service-request-comments")) {
            Map<String, Object> request = find(number(call.body.get("service_request_id"), 0));
            if (request == null) { call.reply(404, Map.of("message", "No such service request.")); return true; }
            if (blank(call.body.get("comment_text"))) { call.reply(422, ApiServer.error("comment_text", "The comment text field is required.")); return true; }
            Map<String, Object> comment = comment(request, call.body.get("comment_text"), call.caller);
            changed(request);
            call.reply(201, comment);
        } else if (p.length >= 2 && p[1].matches("\\d+")) {
            Map<String, Object> request = find(Integer.parseInt(p[1]));
            if (request == null) { call.reply(404, Map.of("message", "No such service request.")); return true; }
            String action = call.method + " " + (p.length > 2 ? p[2] : "");
            if (action.equals("GET ")) call.reply(200, shown(request));
            else if (action.equals("PUT assign")) assign(call, request);
            else if (action.equals("PUT change-status")) changeStatus(call, request);
            else return false;
        } else return false;
        return true;
    }

    /** GET properties/{id}/is-after-hours (the list and one property are the onboarding's and the club's routes). */
    private boolean property(ApiServer.Call call, String[] p) throws IOException {
        if (!call.method.equals("GET") || p.length != 3 || !p[2].equals("is-after-hours")) return false;
        Map<String, Object> property = null;
        for (Map<String, Object> candidate : server.list("properties")) if (p[1].equals(id(candidate) + "")) property = candidate;
        if (property == null) return false;
        call.reply(200, afterHours(property, LocalDateTime.now()));
        return true;
    }

    /** After hours unless now falls within the stored hours of today's weekday ("monday": ["08:00", "18:00"]). */
    @SuppressWarnings("unchecked")
    static boolean afterHours(Map<String, Object> property, LocalDateTime now) {
        Map<String, Object> hours = (Map<String, Object>) property.getOrDefault("working_hours", Map.of());
        List<Object> today = (List<Object>) hours.get(now.getDayOfWeek().name().toLowerCase());
        String time = now.toLocalTime().toString().substring(0, 5);
        return today == null || time.compareTo(today.get(0).toString()) < 0 || time.compareTo(today.get(1).toString()) >= 0;
    }

    /** The caller's requests (by the role's browse permission), filtered and sorted by the query. */
    private List<Map<String, Object>> filtered(ApiServer.Call call) {
        Map<String, Object> me = call.caller;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : server.list("service_requests")) {
            Map<String, Object> owner = user(r.get("user_id"));
            boolean visible = ApiServer.can(me, "browse-all-service-requests-in-company") && owner != null && Objects.equals(companyId(owner), companyId(me))
                    || ApiServer.can(me, "browse-all-service-requests-for-my-properties") && Objects.equals(id(r.get("property_id")), propertyId(me))
                    || Objects.equals(id(r.get("user_id")), id(me.get("id"))) || Objects.equals(id(r.get("assignee_id")), id(me.get("id")));
            if (!visible || !matches(call.query, "property_id", r.get("property_id")) || !matches(call.query, "assigned_to_id", r.get("assignee_id"))
                    || !matches(call.query, "submitted_by_id", r.get("user_id")) || !matches(call.query, "status", r.get("status"))
                    || call.query.get("company_id") != null && (owner == null || !matches(call.query, "company_id", companyId(owner)))) continue;
            found.add(r);
        }
        Object order = call.query.get("order_by");
        Comparator<Map<String, Object>> newest = Comparator.comparing((Map<String, Object> r) -> r.get("created_at").toString()).thenComparing(r -> id(r.get("id"))).reversed();
        Comparator<Map<String, Object>> by = "category".equals(order) ? Comparator.comparing((Map<String, Object> r) -> type(r.get("type_id")).get("name").toString())
                : "status".equals(order) ? Comparator.comparing((Map<String, Object> r) -> r.get("status").toString())
                : "date".equals(order) && "asc".equals(call.query.get("order_direction")) ? newest.reversed() : newest;
        found.sort("date".equals(order) || order == null ? by : by.thenComparing(newest));
        return found;
    }

    private void create(ApiServer.Call call) throws IOException {
        for (String field : List.of("details", "type_id", "property_id", "floor", "unit")) {
            if (blank(call.body.get(field))) { call.reply(422, ApiServer.error(field, "The " + field.replace("_id", "").replace('_', ' ') + " field is required.")); return; }
        }
        int id = server.list("service_requests").stream().mapToInt(r -> id(r.get("id"))).max().orElse(0) + 1;
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("id", id);
        request.put("tracking_number", "SR-" + (1000 + id));
        request.put("user_id", call.caller.get("id"));
        request.put("property_id", number(call.body.get("property_id"), 0));
        request.put("type_id", number(call.body.get("type_id"), 0));
        request.put("floor", number(call.body.get("floor"), 1));
        request.put("unit", call.body.get("unit"));
        request.put("details", call.body.get("details"));
        request.put("repeat_service_request", number(call.body.get("repeat_service_request"), 0));
        request.put("status", "pending");
        request.put("created_at", LocalDateTime.now().format(STAMP));
        request.put("comments", new ArrayList<>());
        byte[] photo = call.files.get("photo");
        if (photo != null) {
            request.put("photo", Map.of("id", id, "file_url", server.keep("service-requests/" + id, photo)));
        }
        server.list("service_requests").add(request);
        changed(request);
        call.reply(201, shown(request));
    }

    private void assign(ApiServer.Call call, Map<String, Object> request) throws IOException {
        Map<String, Object> assignee = user(call.body.get("assignee_id"));
        if (!ApiServer.can(call.caller, "change-service-request-assignee")) { call.reply(403, Map.of("message", "This action is unauthorized.")); return; }
        if (assignee == null) { call.reply(422, ApiServer.error("assignee_id", "The selected assignee is invalid.")); return; }
        request.put("assignee_id", id(assignee.get("id")));
        request.put("assigned_at", LocalDateTime.now().format(STAMP));
        request.put("status", request.get("status").toString().replace("pending", "assigned"));
        changed(request);
        call.reply(200, shown(request));
    }

    private void changeStatus(ApiServer.Call call, Map<String, Object> request) throws IOException {
        boolean onlyWhenAssigned = ASSIGNABLE.contains(role(call.caller));
        if (!ApiServer.can(call.caller, "change-service-request-status") || onlyWhenAssigned && !Objects.equals(id(request.get("assignee_id")), id(call.caller.get("id")))) {
            call.reply(403, Map.of("message", "This action is unauthorized."));
            return;
        }
        String status = String.valueOf(call.body.get("status"));
        if (status.equals("extended-delay") && (blank(call.body.get("service_request_comment")) || blank(call.body.get("extended_delay_date")))) {
            call.reply(422, ApiServer.error("extended_delay_date", "The extended delay date field is required."));
            return;
        }
        String now = LocalDateTime.now().format(STAMP);
        request.put("status", status);
        request.put("last_status_update", now);
        if (status.equals("in-progress")) request.put("in_progress_at", now);
        if (status.equals("completed")) { request.put("completed_at", now); request.put("completed_by_id", call.caller.get("id").toString()); }
        if (status.equals("extended-delay")) request.put("extended_delay_at", call.body.get("extended_delay_date"));
        if (!blank(call.body.get("service_request_comment"))) comment(request, call.body.get("service_request_comment"), call.caller);
        changed(request);
        call.reply(200, shown(request));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> comment(Map<String, Object> request, Object text, Map<String, Object> author) {
        List<Map<String, Object>> comments = (List<Map<String, Object>>) request.computeIfAbsent("comments", k -> new ArrayList<>());
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", ++lastComment);
        comment.put("service_request_id", request.get("id"));
        comment.put("user_id", author.get("id"));
        comment.put("comment_text", text);
        comment.put("created_at", LocalDateTime.now().format(STAMP));
        comment.put("bot_comment", 0);
        comments.add(0, comment);
        return shownComment(comment);
    }

    /** Tells the listeners of the public channel which request changed. */
    private void changed(Map<String, Object> request) {
        server.echo().broadcast("private-service-requests", "public-change", new JSONObject(Map.of("id", id(request.get("id")))));
    }

    /** A request as the API shows it: with its requester, assignee, property, type and comments' authors. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> shown(Map<String, Object> r) {
        Map<String, Object> copy = new LinkedHashMap<>(r);
        Map<String, Object> owner = user(r.get("user_id")), assignee = user(r.get("assignee_id"));
        copy.put("user", owner == null ? null : ApiServer.visible(owner));
        copy.put("assignee", assignee == null ? null : ApiServer.visible(assignee));
        for (Map<String, Object> property : server.list("properties")) if (Objects.equals(id(property), id(r.get("property_id")))) copy.put("property", property);
        copy.put("type", type(r.get("type_id")));
        // A seeded photo names a path on this server.
        Map<String, Object> photo = (Map<String, Object>) r.get("photo");
        if (photo != null && !photo.get("file_url").toString().startsWith("http")) copy.put("photo", Map.of("id", photo.get("id"), "file_url", server.url() + photo.get("file_url")));
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) r.getOrDefault("comments", List.of())) comments.add(shownComment(c));
        copy.put("comments", comments);
        return copy;
    }

    private Map<String, Object> shownComment(Map<String, Object> c) {
        Map<String, Object> copy = new LinkedHashMap<>(c);
        Map<String, Object> author = user(c.get("user_id"));
        copy.put("user", author == null ? null : ApiServer.visible(author));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> type(Object typeId) {
        for (Map<String, Object> type : (List<Map<String, Object>>) ((Map<String, Object>) server.seed().get("profile_attributes")).get("service_request_categories"))
            if (Objects.equals(id(type), id(typeId))) return type;
        return Map.of("id", id(typeId), "name", "");
    }

    private Map<String, Object> find(int id) {
        for (Map<String, Object> r : server.list("service_requests")) if (id(r.get("id")) == id) return r;
        return null;
    }

    private Map<String, Object> user(Object id) {
        if (id == null) return null;
        for (Map<String, Object> user : server.list("users")) if (Objects.equals(id(user), id(id))) return user;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static String role(Map<String, Object> user) {
        return ((List<Map<String, Object>>) user.get("roles")).get(0).get("name").toString();
    }

    @SuppressWarnings("unchecked")
    private static Integer companyId(Map<String, Object> user) {
        return user.get("company") == null ? null : id(((Map<String, Object>) user.get("company")).get("id"));
    }

    @SuppressWarnings("unchecked")
    private static Integer propertyId(Map<String, Object> user) {
        return user.get("property") == null ? null : id(((Map<String, Object>) user.get("property")).get("id"));
    }

    private static boolean matches(Map<String, Object> query, String key, Object value) {
        return query.get(key) == null || value != null && query.get(key).toString().equals(value instanceof Number ? id(value) + "" : value.toString());
    }

    private static boolean blank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    private static int number(Object value, int otherwise) {
        return blank(value) ? otherwise : (int) Double.parseDouble(value.toString());
    }

    /** An id from a record (its "id") or a number or numeric string. */
    @SuppressWarnings("unchecked")
    private static Integer id(Object value) {
        if (value instanceof Map) value = ((Map<String, Object>) value).get("id");
        return value == null ? null : number(value, 0);
    }
}
