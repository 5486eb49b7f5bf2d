// Stands in for the REST backend's chat routes: the tenants a chat team member may start a chat with
// (pap-team/tenants), and the chat's attachments served back as files by id.
package com.priletia.aspen.mobile.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoutes implements ApiServer.Routes {
    private final ApiServer server;

    public ChatRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(ApiServer.Call call) throws IOException {
        if (call.route.matches("GET files/\\d+")) {
            int id = Integer.parseInt(call.path.substring("files/".length()));
            for (Map<String, Object> file : server.list("chat_files")) {
                if (((Number) file.get("id")).intValue() != id) continue;
                byte[] bytes = (byte[]) file.get("bytes");
                call.ex.getResponseHeaders().set("Content-Type", String.valueOf(file.get("mime")));
                call.ex.sendResponseHeaders(200, bytes.length);
                call.ex.getResponseBody().write(bytes);
                call.ex.close();
                return true;
            }
            return false;
        }
        if (!call.route.equals("GET pap-team/tenants") || call.caller == null) return false;
        if (!ApiServer.can(call.caller, "view-pap-chat")) {
            call.reply(403, Map.of("message", "This action is unauthorized."));
            return true;
        }
        String filter = String.valueOf(call.query.getOrDefault("filter", "")).toLowerCase();
        Object property = call.query.get("property_id");
        Object status = call.query.get("status");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : server.list("users")) {
            Map<String, Object> home = (Map<String, Object>) user.get("property");
            if (!ApiServer.can(user, "view-chat") || ApiServer.can(user, "view-pap-chat") || home == null) continue;
            if (property != null && ((Number) home.get("id")).intValue() != number(property)) continue;
            if (status != null && !status.equals(user.get("status"))) continue;
            if (!(ChatBackend.fullName(user) + " " + user.get("email")).toLowerCase().contains(filter)) continue;
            Map<String, Object> tenant = ApiServer.visible(user);
            tenant.put("properties", List.of(home));
            found.add(tenant);
        }
        int perPage = number(call.query.getOrDefault("per_page", "15"));
        int page = number(call.query.getOrDefault("page", "1"));
        int lastPage = Math.max(1, (found.size() + perPage - 1) / perPage);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current_page", page);
        body.put("last_page", lastPage);
        body.put("data", found.subList(Math.min((page - 1) * perPage, found.size()), Math.min(page * perPage, found.size())));
        call.reply(200, body);
        return true;
    }

    /** A query value as a whole number ("2" or "2.0"). */
    private static int number(Object value) {
        return (int) Double.parseDouble(String.valueOf(value));
    }
}
