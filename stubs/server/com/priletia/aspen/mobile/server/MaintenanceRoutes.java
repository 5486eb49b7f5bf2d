// The REST stand-in's routes of the preventive-maintenance orders: the paged list, an order with its equipment,
// tasks, steps and comments, the roles and users it can be assigned to, reassigning, completing, commenting
// and saving a task's steps.
package com.priletia.aspen.mobile.server;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaintenanceRoutes implements ApiServer.Routes {
    private static final Pattern ORDER = Pattern.compile("maintenance-orders/(\\d+)(/assign|/complete)?");
    private static final Pattern TASK = Pattern.compile("maintenance-orders/tasks/(\\d+)/update");
    private final ApiServer server;

    public MaintenanceRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public boolean serve(ApiServer.Call call) throws IOException {
        if (call.caller == null) return false;
        switch (call.route) {
            case "GET maintenance-orders": list(call); return true;
            case "GET maintenance-orders/roles": call.reply(200, server.seed().get("maintenance_roles")); return true;
            case "POST maintenance-orders-comments": {
                Map<String, Object> order = find("maintenance_orders", call.body.get("maintenance_order_id"));
                Object text = call.body.get("comment_text");
                if (order == null) { call.reply(404, Map.of("message", "No such maintenance order.")); return true; }
                if (text == null || String.valueOf(text).isBlank()) {
                    call.reply(422, ApiServer.error("comment_text", "The comment text field is required."));
                    return true;
                }
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("id", server.list("maintenance_order_comments").size() + 1);
                comment.put("maintenance_order_id", order.get("id"));
                comment.put("user_id", call.caller.get("id"));
                comment.put("comment_text", text);
                comment.put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                server.list("maintenance_order_comments").add(comment);
                call.reply(201, comment(comment));
                return true;
            }
            default:
        }
        Matcher task = TASK.matcher(call.path);
        if (call.method.equals("POST") && task.matches() && "PATCH".equals(call.query.get("_method"))) {
            Map<String, Object> found = find("maintenance_order_tasks", task.group(1));
            if (found == null) { call.reply(404, Map.of("message", "No such task.")); return true; }
            for (Object change : (List<?>) call.body.getOrDefault("maintenance_order_task_steps", List.of())) {
                Map<?, ?> edit = (Map<?, ?>) change;
                for (Map<String, Object> step : steps(found)) {
                    if (same(step.get("id"), edit.get("id"))) {
                        if (edit.containsKey("checked")) step.put("checked", edit.get("checked"));
                        if (edit.containsKey("value")) step.put("value", edit.get("value"));
                    }
                }
            }
            call.reply(200, found);
            return true;
        }
        Matcher order = ORDER.matcher(call.path);
        if (!order.matches()) return false;
        Map<String, Object> found = find("maintenance_orders", order.group(1));
        if (found == null) { call.reply(404, Map.of("message", "No such maintenance order.")); return true; }
        String action = order.group(2);
        if (action == null && call.method.equals("GET")) {
            call.reply(200, full(found));
        } else if ("/assign".equals(action) && call.method.equals("PUT")) {
            Map<String, Object> assignee = find("users", call.body.get("assignee_id"));
            if (assignee == null) { call.reply(422, ApiServer.error("assignee_id", "The selected assignee is invalid.")); return true; }
            found.put("assignee_id", assignee.get("id"));
            call.reply(200, full(found));
        } else if ("/complete".equals(action) && call.method.equals("PUT")) {
            found.put("status", "Completed");
            call.reply(200, full(found));
        } else {
            return false;
        }
        return true;
    }

    /** The orders of the caller's property, sorted by order_by (and order_direction), in pages of the request's per_page. */
    private void list(ApiServer.Call call) throws IOException {
        Object property = ((Map<?, ?>) call.caller.getOrDefault("property", Map.of())).get("id");
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : server.list("maintenance_orders")) {
            Map<String, Object> equipment = find("equipment", order.get("equipment_id"));
            if (equipment != null && same(equipment.get("property_id"), property)) orders.add(order);
        }
        String by = String.valueOf(call.query.getOrDefault("order_by", "due_date"));
        Comparator<Map<String, Object>> sort = by.equals("priority")
                ? Comparator.comparingDouble(o -> ((Number) o.get("priority")).doubleValue())
                : Comparator.comparing(o -> String.valueOf(o.get("due_date")));
        if ("desc".equalsIgnoreCase(String.valueOf(call.query.get("order_direction")))) sort = sort.reversed();
        orders.sort(sort.thenComparingDouble(o -> ((Number) o.get("id")).doubleValue()));
        int page = Integer.parseInt(String.valueOf(call.query.getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(String.valueOf(call.query.getOrDefault("per_page", "21"))));
        int last = Math.max(1, (orders.size() + perPage - 1) / perPage);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(orders.size(), page * perPage); i++) data.add(full(orders.get(i)));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current_page", page);
        body.put("last_page", last);
        body.put("data", data);
        call.reply(200, body);
    }

    /** An order as the API shows it: with its assignee, its equipment (property, attachments), tasks with steps, and comments. */
    private Map<String, Object> full(Map<String, Object> order) {
        Map<String, Object> full = new LinkedHashMap<>(order);
        Map<String, Object> assignee = find("users", order.get("assignee_id"));
        full.put("maintenance_order_assignee", assignee == null ? null : ApiServer.visible(assignee));
        Map<String, Object> equipment = find("equipment", order.get("equipment_id"));
        if (equipment != null) {
            Map<String, Object> shown = new LinkedHashMap<>(equipment);
            shown.put("property", find("properties", equipment.get("property_id")));
            full.put("equipment", shown);
        }
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> task : server.list("maintenance_order_tasks")) {
            if (same(task.get("maintenance_order_id"), order.get("id"))) tasks.add(task);
        }
        full.put("maintenance_order_tasks", tasks);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> comment : server.list("maintenance_order_comments")) {
            if (same(comment.get("maintenance_order_id"), order.get("id"))) comments.add(0, comment(comment));
        }
        full.put("maintenance_order_comments", comments);
        return full;
    }

    private Map<String, Object> comment(Map<String, Object> comment) {
        Map<String, Object> shown = new LinkedHashMap<>(comment);
        Map<String, Object> user = find("users", comment.get("user_id"));
        shown.put("user", user == null ? null : ApiServer.visible(user));
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> steps(Map<String, Object> task) {
        return (List<Map<String, Object>>) task.getOrDefault("maintenance_order_task_steps", List.of());
    }

    private static String role(Map<String, Object> user) {
        List<?> roles = (List<?>) user.get("roles");
        return roles == null || roles.isEmpty() ? null : String.valueOf(((Map<?, ?>) roles.get(0)).get("name"));
    }

    private Map<String, Object> find(String list, Object id) {
        for (Map<String, Object> record : server.list(list)) if (same(record.get("id"), id)) return record;
        return null;
    }

    /** Ids compare by value, whether they came as numbers (JSON) or text (form, path). */
    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return false;
        try {
            return Double.parseDouble(String.valueOf(a)) == Double.parseDouble(String.valueOf(b));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
