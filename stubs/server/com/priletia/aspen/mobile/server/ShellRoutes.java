// The signed-in shell's routes of the REST stand-in: sign-out with the password, the access requests that a
// deep link approves or rejects, the QR codes' predefined service requests, a booking and the waiver and notice
// PDFs that the home screen and the deep links open, the details that the app asks for when they are missing,
// the vaccination group and the door code (pushed on proxy-code.<user id>).
package com.priletia.aspen.mobile.server;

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
            if (!hasPermission(caller, "handle-requested-access")) {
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
            pdf(call, "Gym waiver for amenity " + parts[2] + ", " + call.query.getOrDefault("date", "today"));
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
            } else pdf(call, String.valueOf(file.get("title")));
            return true;
        }
        return false;
    }

    private static int id(Map<String, Object> record) {
        return ((Number) record.get("id")).intValue();
    }

    @SuppressWarnings("unchecked")
    private static boolean hasPermission(Map<String, Object> user, String permission) {
        List<Map<String, Object>> roles = (List<Map<String, Object>>) user.get("roles");
        return roles != null && !roles.isEmpty() && ((List<Map<String, Object>>) roles.get(0).get("permissions")).stream()
                .anyMatch(p -> permission.equals(p.get("name")));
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

    /** Answers with a one-page PDF that shows the text. */
    private static void pdf(ApiServer.Call call, String text) throws IOException {
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 18 Tf 60 760 Td (" + escaped + ") Tj ET";
        List<String> objects = new ArrayList<>(List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            out.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) tail.append(String.format("%010d 00000 n \n", offset));
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        call.ex.getResponseHeaders().set("Content-Type", "application/pdf");
        call.ex.sendResponseHeaders(200, out.size());
        call.ex.getResponseBody().write(out.toByteArray());
        call.ex.close();
    }
}
