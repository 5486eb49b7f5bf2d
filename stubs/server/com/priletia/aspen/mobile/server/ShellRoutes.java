// The signed-in shell's routes of the REST stand-in: sign-out with the password, the access requests that a
// deep link approves or rejects, the QR codes' predefined service requests, a booking and the waiver and notice
// PDFs that the home screen and the deep links open, the details that the app asks for when they are missing,
// the vaccination group and the door code (pushed on proxy-code.<user id>).
package com.priletia.aspen.mobile.server;

import static com.priletia.aspen.mobile.server.ApiServer.can;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ShellRoutes implements ApiServer.Routes {
    private final ApiServer server;

    public ShellRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(ApiServer.Call call) throws IOException {
        Map<String, Object> caller = call.caller;
        if (caller == null) return false;
        String[] parts = call.path.split("/");
        switch (call.route) {
            case "POST logout":
                // The right password goes on to the server's own sign-out, which ends the token.
                if (call.body.get("password") == null || !call.body.get("password").equals(caller.get("password"))) {
                    call.reply(422, ApiServer.error("password", "The password is incorrect."));
                    return true;
                }
                caller.remove("devices");
                return false;
            case "POST users/refresh-user-added-to-global-group":
                call.reply(200, ((Number) caller.getOrDefault("added_to_global_proxy_group", 0)).intValue() == 1);
                return true;
            case "POST mobile/get-proxy-code": {
                String code = UUID.randomUUID().toString().substring(0, 8);
                caller.put("proxy_code", code);
                call.reply(200, Map.of("message", "The code is on its way."));
                server.echo().broadcast("private-proxy-code." + id(caller), "code", new JSONObject(Map.of("0", code)));
                return true;
            }
            default:
        }
        if (call.method.equals("POST") && parts.length == 2 && (parts[0].equals("verify-access") || parts[0].equals("reject-access"))) {
            if (!can(caller, "handle-requested-access")) {
                call.reply(403, Map.of("message", "This action is unauthorized."));
                return true;
            }
            for (Map<String, Object> request : server.list("access_requests")) {
                if (parts[1].equals(request.get("code")) && "pending".equals(request.get("status"))) {
                    request.put("status", parts[0].equals("verify-access") ? "approved" : "rejected");
                    request.put("handled_by", id(caller));
                    call.reply(200, null);
                    return true;
                }
            }
            call.reply(404, Map.of("message", "This access request was already handled or does not exist."));
            return true;
        }
        if (call.method.equals("GET") && parts.length == 2 && parts[0].equals("qrs")) {
            Map<String, Object> qr = find("qrs", parts[1]);
            if (qr == null) call.reply(404, Map.of("message", "This QR code is not known."));
            else call.reply(200, qr);
            return true;
        }
        if (call.method.equals("GET") && parts.length == 2 && parts[0].equals("bookings") && parts[1].matches("\\d+")) {
            Map<String, Object> booking = find("bookings", parts[1]);
            if (booking == null || ((Number) booking.get("user_id")).intValue() != id(caller)) {
                call.reply(404, Map.of("message", "No booking " + parts[1] + "."));
            } else call.reply(200, booking);
            return true;
        }
        if (call.method.equals("GET") && parts.length == 3 && call.path.startsWith("digital-waivers/gym/")) {
            AmenityRoutes.pdf(call, "Gym waiver for amenity " + parts[2] + ", " + call.query.getOrDefault("date", "today"));
            return true;
        }
        if (call.method.equals("GET") && parts.length == 2 && parts[0].equals("files")) {
            Map<String, Object> file = find("files", parts[1]);
            if (file == null || file.get("bytes") == null && !String.valueOf(file.get("name")).endsWith(".pdf")) return false;
            if (file.get("bytes") != null) {
                byte[] bytes = (byte[]) file.get("bytes");
                call.ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                call.ex.sendResponseHeaders(200, bytes.length);
                call.ex.getResponseBody().write(bytes);
                call.ex.close();
            } else AmenityRoutes.pdf(call, String.valueOf(file.get("title")));
            return true;
        }
        return false;
    }

    private static int id(Map<String, Object> record) {
        return ((Number) record.get("id")).intValue();
    }

    /** The record of the list whose id, as text, is the path's. */
    private Map<String, Object> find(String list, String id) {
        for (Map<String, Object> record : server.list(list)) {
            Object key = record.get("id");
            String text = key instanceof Number ? String.valueOf(((Number) key).longValue()) : String.valueOf(key);
            if (text.equals(id)) return record;
        }
        return null;
    }

    /** Keeps an uploaded file in the "files" list, served back by its id. */
    private Map<String, Object> store(String name, byte[] bytes) {
        List<Map<String, Object>> files = server.list("files");
        int next = files.stream().mapToInt(ShellRoutes::id).max().orElse(0) + 1;
        Map<String, Object> file = new java.util.LinkedHashMap<>(Map.of("id", next, "name", name, "bytes", bytes));
        files.add(file);
        return file;
    }

}
