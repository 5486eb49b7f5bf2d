// The signed-in shell's routes of the REST stand-in: sign-out with the password, the QR codes' predefined service
// requests that a deep link opens, the seeded files by id (the notice PDFs that the home screen opens, the
// maintenance attachments), the vaccination group and the door code (pushed on proxy-code.<user id>). The access
// requests, bookings and gym waivers that the deep links reach are DirectoryRoutes' and AmenityRoutes'.
package com.priletia.aspen.mobile.server;

import java.io.IOException;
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
        if (call.method.equals("GET") && parts.length == 2 && parts[0].equals("qrs")) {
            Map<String, Object> qr = find("qrs", parts[1]);
            if (qr == null) call.reply(404, Map.of("message", "This QR code is not known."));
            else call.reply(200, qr);
            return true;
        }
        if (call.method.equals("GET") && parts.length == 2 && parts[0].equals("files")) {
            Map<String, Object> file = find("files", parts[1]);
            // A seeded file that is not a PDF is an image, which ApiServer serves.
            if (file == null || !String.valueOf(file.get("name")).endsWith(".pdf")) return false;
            AmenityRoutes.pdf(call, String.valueOf(file.get("title")));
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
}
