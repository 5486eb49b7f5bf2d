// Stands in for the backend's amenities club: amenity categories, the properties' amenities, favourites,
// time slots, bookings and events, amenity icons, booking mode (the door's kiosk hears who asks), and the digital
// waivers with their PDFs.
package com.priletia.aspen.mobile.server;

import static com.priletia.aspen.mobile.server.ApiServer.can;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class AmenityRoutes implements ApiServer.Routes {
    private final ApiServer server;

    public AmenityRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(ApiServer.Call call) throws IOException {
        Map<String, Object> caller = call.caller;
        String[] p = call.path.split("/");
        // An icon is a file, which image loaders fetch without the token.
        if (caller == null && !call.path.startsWith("amenity-icons/")) return false;
        switch (call.route) {
            case "GET amenity-categories/active":
                call.reply(200, categories());
                return true;
            case "GET amenities":
                call.reply(200, amenities(call, a -> true));
                return true;
            case "GET amenities/get-favorites":
                call.reply(200, amenities(call, a -> isFavorite(caller, a)));
                return true;
            case "POST amenities/mark-as-favorite":
            case "POST amenities/mark-as-not-favorite": {
                Object id = call.body.get("amenity_id");
                server.list("amenity_favorites").removeIf(f -> num(f.get("user_id")) == num(caller.get("id")) && num(f.get("amenity_id")) == num(id));
                if (call.path.endsWith("mark-as-favorite"))
                    server.list("amenity_favorites").add(record("user_id", caller.get("id"), "amenity_id", id));
                call.reply(200, server.list("properties"));
                return true;
            }
            case "POST amenities":
                if (!can(caller, "create-amenity")) { call.reply(403, Map.of("message", "This action is unauthorized.")); return true; }
                if (blank(call.body.get("amenity_name"))) { call.reply(422, ApiServer.error("amenity_name", "The amenity name field is required.")); return true; }
                Map<String, Object> created = fields(call.body);
                created.put("id", nextId("amenities"));
                created.putIfAbsent("active", 1);
                server.list("amenities").add(created);
                call.reply(201, amenity(caller, created));
                return true;
            case "GET amenity-icons":
                call.reply(200, server.list("amenity_icons").stream().map(i -> server.url() + "amenity-icons/" + i.get("name")).collect(Collectors.toList()));
                return true;
            case "GET digital-waivers/main-template":
                pdf(call, "Club waiver of " + caller.get("first_name") + " " + caller.get("last_name"));
                return true;
            case "GET digital-waivers/my-waivers":
                call.reply(200, server.list("waivers").stream()
                        .filter(w -> num(w.get("user_id")) == num(caller.get("id")) && (call.query.get("type") == null || call.query.get("type").equals(w.get("type"))))
                        .map(this::waiver).collect(Collectors.toList()));
                return true;
            case "POST digital-waivers": {
                if (blank(call.body.get("signature")) || blank(call.body.get("printed_name"))) {
                    call.reply(422, ApiServer.error("signature", "The signature field is required."));
                    return true;
                }
                caller.put("signed_waiver", 1);
                Map<String, Object> w = storeWaiver(caller, "aspen-club", null, call.body);
                call.reply(201, waiver(w));
                return true;
            }
            case "POST digital-waivers-gym": {
                Map<String, Object> booking = find("bookings", call.body.get("booking_id"));
                if (booking == null || blank(call.body.get("signature"))) {
                    call.reply(422, ApiServer.error("booking_id", "The booking id field is required."));
                    return true;
                }
                call.reply(201, waiver(storeWaiver(caller, "gym", booking, call.body)));
                return true;
            }
            case "POST bookings":
                book(call, caller);
                return true;
            case "POST bookings/event ": // the app's path; OkHttp trims its trailing space
            case "POST bookings/event":
                bookEvent(call, caller);
                return true;
            case "GET bookings":
                listBookings(call);
                return true;
            default:
        }
        if (call.method.equals("GET") && p.length == 2 && p[0].equals("properties")) {
            Map<String, Object> property = find("properties", p[1]);
            if (property == null) { call.reply(404, Map.of("message", "Not found.")); return true; }
            Map<String, Object> copy = new LinkedHashMap<>(property);
            copy.put("amenities", server.list("amenities").stream().filter(a -> num(a.get("property_id")) == num(property.get("id")))
                    .map(a -> amenity(caller, a)).collect(Collectors.toList()));
            call.reply(200, copy);
            return true;
        }
        if (call.method.equals("GET") && p.length == 2 && p[0].equals("amenity-categories")) {
            // The properties that have active amenities of the category.
            List<Object> ids = server.list("amenities").stream().filter(a -> num(a.get("amenity_category_id")) == num(p[1]) && num(a.getOrDefault("active", 1)) == 1)
                    .map(a -> (Object) num(a.get("property_id"))).distinct().collect(Collectors.toList());
            call.reply(200, filter(server.list("properties"), pr -> ids.contains(num(pr.get("id")))));
            return true;
        }
        if (p.length >= 2 && p[0].equals("amenities")) {
            Map<String, Object> a = find("amenities", p[1]);
            if (a == null) { call.reply(404, Map.of("message", "Not found.")); return true; }
            if (call.method.equals("GET") && p.length == 2) { call.reply(200, amenity(caller, a)); return true; }
            if (call.method.equals("PATCH") && p.length == 2) {
                if (!can(caller, "create-amenity")) { call.reply(403, Map.of("message", "This action is unauthorized.")); return true; }
                if (blank(call.body.get("amenity_name"))) { call.reply(422, ApiServer.error("amenity_name", "The amenity name field is required.")); return true; }
                a.putAll(fields(call.body));
                a.put("id", num(p[1]));
                call.reply(200, amenity(caller, a));
                return true;
            }
            if (call.method.equals("GET") && p.length == 3 && p[2].equals("available-time-slots")) {
                call.reply(200, timeSlots(a, String.valueOf(call.query.get("date"))));
                return true;
            }
        }
        if (call.method.equals("GET") && p.length == 2 && p[0].equals("amenity-icons")) {
            for (Map<String, Object> icon : server.list("amenity_icons")) {
                if (!icon.get("name").equals(p[1])) continue;
                byte[] svg = String.valueOf(icon.get("svg")).getBytes(StandardCharsets.UTF_8);
                call.ex.getResponseHeaders().set("Content-Type", "image/svg+xml");
                call.ex.sendResponseHeaders(200, svg.length);
                call.ex.getResponseBody().write(svg);
                call.ex.close();
                return true;
            }
            return false;
        }
        if (call.method.equals("POST") && p.length == 2 && p[0].equals("booking-mode")) {
            Map<String, Object> a = find("amenities", p[1]);
            if (a == null) { call.reply(404, Map.of("message", "Not found.")); return true; }
            if (num(caller.get("signed_waiver")) != 1) { call.reply(403, Map.of("message", "This action is unauthorized.")); return true; }
            // The kiosk at the amenity's door greets the caller and books for them, with their company's credits.
            Map<String, Object> company = company(caller);
            server.echo().broadcast("private-amenity." + num(a.get("id")), "initiated", new JSONObject(record("user_id", num(caller.get("id")),
                    "first_name", caller.get("first_name"), "property_id", num(((Map<String, Object>) caller.getOrDefault("property", Map.of())).get("id")),
                    "company_global", company != null && Boolean.TRUE.equals(company.get("global")) ? 1 : 0, "company_credits", company == null ? 0 : num(company.get("credits")))));
            call.reply(200, amenity(caller, a));
            return true;
        }
        if (p.length == 2 && p[0].equals("bookings")) {
            Map<String, Object> booking = find("bookings", p[1]);
            if (booking == null) { call.reply(404, Map.of("message", "Not found.")); return true; }
            if (call.method.equals("GET")) { call.reply(200, booking(booking)); return true; }
            if (call.method.equals("DELETE")) {
                if (num(booking.get("user_id")) != num(caller.get("id")) && num(booking.get("created_by_user_id")) != num(caller.get("id"))) {
                    call.reply(403, Map.of("message", "This action is unauthorized."));
                    return true;
                }
                server.list("bookings").remove(booking);
                Map<String, Object> company = company(caller);
                if (company != null) company.put("credits", num(company.get("credits")) + num(booking.get("credit_cost")));
                call.reply(204, null);
                return true;
            }
        }
        if (call.method.equals("GET") && p.length == 3 && p[0].equals("digital-waivers") && p[1].equals("gym")) {
            Map<String, Object> a = find("amenities", p[2]);
            if (a == null) { call.reply(404, Map.of("message", "Not found.")); return true; }
            pdf(call, "Gym session waiver: " + a.get("amenity_name") + (call.query.get("date") != null ? " on " + call.query.get("date") : ""));
            return true;
        }
        if (call.method.equals("GET") && p.length == 2 && p[0].equals("files")) {
            // A signed waiver's file; other files are the images ApiServer serves.
            for (Map<String, Object> w : server.list("waivers")) {
                if (num(w.get("file_id")) != num(p[1]) || num(w.get("file_id")) == 0) continue;
                if (num(w.get("user_id")) != num(caller.get("id"))) { call.reply(403, Map.of("message", "This action is unauthorized.")); return true; }
                pdf(call, w.get("title") + " signed by " + w.get("printed_name") + " on " + w.get("date"));
                return true;
            }
        }
        return false;
    }

    // ---- amenities ----

    /** The seeded categories, their icons full URLs on this server since ApiServer.start. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> categories() {
        return (List<Map<String, Object>>) ((Map<String, Object>) server.seed().get("profile_attributes")).get("amenity_categories");
    }

    /** The amenities that match the query (active, property, category, search) and the extra test, as the app shows them. */
    private List<Map<String, Object>> amenities(ApiServer.Call call, Predicate<Map<String, Object>> also) {
        Map<String, Object> q = call.query;
        return server.list("amenities").stream()
                .filter(a -> q.get("active") == null || num(a.getOrDefault("active", 1)) == num(q.get("active")))
                .filter(a -> q.get("property_id") == null || num(q.get("property_id")) == 0 || num(a.get("property_id")) == num(q.get("property_id")))
                .filter(a -> q.get("amenity_category_id") == null || num(q.get("amenity_category_id")) == 0
                        || num(a.get("amenity_category_id")) == num(q.get("amenity_category_id")))
                .filter(a -> q.get("filter") == null || String.valueOf(a.get("amenity_name")).toLowerCase().contains(String.valueOf(q.get("filter")).toLowerCase()))
                .filter(also)
                .map(a -> amenity(call.caller, a)).collect(Collectors.toList());
    }

    private boolean isFavorite(Map<String, Object> user, Map<String, Object> amenity) {
        return server.list("amenity_favorites").stream().anyMatch(f -> num(f.get("user_id")) == num(user.get("id")) && num(f.get("amenity_id")) == num(amenity.get("id")));
    }

    /** An amenity with its category and property, whether it has free places, and the caller's own booking of it. */
    private Map<String, Object> amenity(Map<String, Object> caller, Map<String, Object> a) {
        Map<String, Object> view = new LinkedHashMap<>(a);
        for (Map<String, Object> c : categories()) if (num(c.get("id")) == num(a.get("amenity_category_id"))) view.put("amenity_category", c);
        Map<String, Object> property = find("properties", a.get("property_id"));
        if (property != null) view.put("property", property);
        List<Map<String, Object>> booked = filter(server.list("bookings"), b -> num(b.get("amenity_id")) == num(a.get("id")));
        if (num(a.get("is_event")) == 1) view.put("has_free_slots", booked.size() < capacity(a));
        for (Map<String, Object> b : booked)
            if (caller != null && num(b.get("user_id")) == num(caller.get("id"))) view.put("current_user_booking", Map.of("id", b.get("id")));
        return view;
    }

    private static int capacity(Map<String, Object> a) {
        try {
            return Math.max(1, Integer.parseInt(String.valueOf(a.get("capacity")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * The amenity's one-hour slots on the date, within its hours for that weekday (day_of_week 1 = Monday … 7 = Sunday);
     * a slot is available while fewer bookings than the capacity overlap it.
     */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> timeSlots(Map<String, Object> a, String date) {
        List<Map<String, Object>> slots = new ArrayList<>();
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return slots;
        }
        List<Map<String, Object>> hours = (List<Map<String, Object>>) a.getOrDefault("amenity_availabilities", List.of());
        for (Map<String, Object> h : hours) {
            if (num(h.get("day_of_week")) != day.getDayOfWeek().getValue()) continue;
            int from = minutes(String.valueOf(h.get("start_time")));
            int to = minutes(String.valueOf(h.get("end_time")));
            if (to <= from) to = 24 * 60;
            for (int start = from; start + 60 <= to; start += 60) {
                String s = time(start), e = time(start + 60);
                slots.add(record("start_time", s, "end_time", e, "available", overlapping(a, date, start, start + 60) < capacity(a)));
            }
        }
        return slots;
    }

    private long overlapping(Map<String, Object> a, String date, int start, int end) {
        return server.list("bookings").stream().filter(b -> num(b.get("amenity_id")) == num(a.get("id")) && date.equals(b.get("date"))
                && minutes(String.valueOf(b.get("start_time"))) < end && endMinutes(String.valueOf(b.get("end_time"))) > start).count();
    }

    private static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm.length() > 5 ? hhmm.substring(0, 5) : hhmm);
        return t.getHour() * 60 + t.getMinute();
    }

    private static int endMinutes(String hhmm) {
        int m = minutes(hhmm);
        return m == 0 ? 24 * 60 : m;
    }

    private static String time(int minutes) {
        return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    // ---- bookings ----

    @SuppressWarnings("unchecked")
    private void book(ApiServer.Call call, Map<String, Object> caller) throws IOException {
        Map<String, Object> a = find("amenities", call.body.get("amenity_id"));
        if (a == null) { call.reply(422, ApiServer.error("amenity_id", "The selected amenity id is invalid.")); return; }
        String date = String.valueOf(call.body.get("date"));
        if (blank(call.body.get("start_time")) || blank(call.body.get("end_time")) || blank(call.body.get("date"))) {
            call.reply(422, ApiServer.error("start_time", "The start time field is required."));
            return;
        }
        int start = minutes(String.valueOf(call.body.get("start_time"))), end = endMinutes(String.valueOf(call.body.get("end_time")));
        // Every hour of the booking must still have a free place.
        for (int s = start; s < end; s += 60) {
            if (overlapping(a, date, s, s + 60) >= capacity(a)) {
                call.reply(422, ApiServer.error("start_time", "The selected time slot is no longer available."));
                return;
            }
        }
        int hours = Math.max(1, (end - start + 59) / 60);
        boolean own = num(a.get("property_id")) == num(((Map<String, Object>) caller.getOrDefault("property", Map.of())).get("id"));
        int cost = hours * num(own ? a.get("credit_cost") : a.getOrDefault("out_of_property_credit_cost", a.get("credit_cost")));
        Map<String, Object> company = company(caller);
        if (cost > 0 && company != null && num(company.get("credits")) < cost) {
            call.reply(422, ApiServer.error("credits", "Your company does not have enough credits for this booking."));
            return;
        }
        if (company != null) company.put("credits", num(company.get("credits")) - cost);
        Map<String, Object> booking = store(caller, call.body.get("user_id"), a, date, call.body.get("start_time"), call.body.get("end_time"), cost);
        // A gym session booked with a signature carries its signed waiver.
        if (!blank(call.body.get("signature"))) storeWaiver(caller, "gym", booking, call.body);
        server.echo().broadcast("private-amenity_booked." + num(a.get("id")), "confirmed", new JSONObject(record("amenity_id", num(a.get("id")))));
        call.reply(201, booking(booking));
    }

    private void bookEvent(ApiServer.Call call, Map<String, Object> caller) throws IOException {
        Map<String, Object> a = find("amenities", call.body.get("amenity_id"));
        if (a == null || num(a.get("is_event")) != 1) { call.reply(422, ApiServer.error("amenity_id", "The selected event is invalid.")); return; }
        List<Map<String, Object>> booked = filter(server.list("bookings"), b -> num(b.get("amenity_id")) == num(a.get("id")));
        if (booked.stream().anyMatch(b -> num(b.get("user_id")) == num(caller.get("id")))) {
            call.reply(422, ApiServer.error("amenity_id", "You have already booked this event."));
            return;
        }
        if (booked.size() >= capacity(a)) { call.reply(422, ApiServer.error("amenity_id", "There are no places left for this event.")); return; }
        call.reply(201, booking(store(caller, call.body.get("user_id"), a, a.get("event_date"), a.get("event_start_time"), a.get("event_end_time"), 0)));
    }

    private Map<String, Object> store(Map<String, Object> caller, Object forUser, Map<String, Object> a, Object date, Object start, Object end, int cost) {
        Map<String, Object> booking = record("id", nextId("bookings"), "amenity_id", num(a.get("id")), "user_id", forUser != null ? num(forUser) : num(caller.get("id")),
                "created_by_user_id", num(caller.get("id")), "date", date, "start_time", start, "end_time", end, "credit_cost", cost);
        server.list("bookings").add(booking);
        return booking;
    }

    /** Bookings filtered by property, amenity and user, newest first, in pages. */
    private void listBookings(ApiServer.Call call) throws IOException {
        Map<String, Object> q = call.query;
        List<Map<String, Object>> all = server.list("bookings").stream()
                .filter(b -> q.get("user_id") == null || num(b.get("user_id")) == num(q.get("user_id")))
                .filter(b -> q.get("amenity_id") == null || num(b.get("amenity_id")) == num(q.get("amenity_id")))
                .filter(b -> {
                    Map<String, Object> a = find("amenities", b.get("amenity_id"));
                    return q.get("property_id") == null || (a != null && num(a.get("property_id")) == num(q.get("property_id")));
                })
                .sorted((x, y) -> (y.get("date") + " " + y.get("start_time")).compareTo(x.get("date") + " " + x.get("start_time")))
                .collect(Collectors.toList());
        if ("asc".equals(q.get("order_direction"))) java.util.Collections.reverse(all);
        int perPage = q.get("per_page") != null ? Math.max(1, num(q.get("per_page"))) : 21;
        int page = q.get("page") != null ? Math.max(1, num(q.get("page"))) : 1;
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        List<Object> data = all.stream().skip((long) (page - 1) * perPage).limit(perPage).map(this::booking).collect(Collectors.toList());
        call.reply(200, record("current_page", page, "last_page", last, "data", data));
    }

    private Map<String, Object> booking(Map<String, Object> b) {
        Map<String, Object> view = new LinkedHashMap<>(b);
        Map<String, Object> a = find("amenities", b.get("amenity_id"));
        if (a != null) view.put("amenity", amenity(null, a));
        for (Map<String, Object> u : server.list("users")) {
            if (num(u.get("id")) == num(b.get("user_id"))) view.put("for_user", ApiServer.visible(u));
            if (num(u.get("id")) == num(b.get("created_by_user_id"))) view.put("created_by_user", ApiServer.visible(u));
        }
        for (Map<String, Object> w : server.list("waivers"))
            if (num(w.get("booking_id")) == num(b.get("id"))) view.put("digital_waiver", waiverOnly(w));
        return view;
    }

    /** The caller's company itself, where its credits are kept for all its employees. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> company(Map<String, Object> caller) {
        return caller.get("company") == null ? null : find("companies", ((Map<String, Object>) caller.get("company")).get("id"));
    }

    // ---- waivers ----

    private Map<String, Object> storeWaiver(Map<String, Object> caller, String type, Map<String, Object> booking, Map<String, Object> body) {
        int id = nextId("waivers");
        Map<String, Object> w = record("id", id, "user_id", num(caller.get("id")), "type", type, "file_id", 9000 + id,
                "date", booking != null ? booking.get("date") : LocalDate.now().toString(),
                "title", "gym".equals(type) ? "Gym session waiver" : "Club waiver", "printed_name", body.get("printed_name"),
                "created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        body.forEach(w::putIfAbsent);  // the signature and the signer's details as sent
        if (booking != null) {
            w.put("booking_id", booking.get("id"));
            w.put("amenity_id", booking.get("amenity_id"));
        }
        server.list("waivers").add(w);
        return w;
    }

    private Map<String, Object> waiverOnly(Map<String, Object> w) {
        Map<String, Object> view = new LinkedHashMap<>(w);
        view.remove("printed_name");
        // A signed waiver is there to view; there is nothing left to sign.
        view.put("can_sign", num(w.get("file_id")) == 0);
        if (num(w.get("file_id")) != 0)
            view.put("file", record("id", w.get("file_id"), "user_id", w.get("user_id"), "file_id", w.get("file_id"), "type", "pdf",
                    "file_url", server.url() + "files/" + num(w.get("file_id"))));
        return view;
    }

    private Map<String, Object> waiver(Map<String, Object> w) {
        Map<String, Object> view = waiverOnly(w);
        Map<String, Object> booking = find("bookings", w.get("booking_id"));
        if (booking != null) {
            Map<String, Object> b = new LinkedHashMap<>(booking);
            Map<String, Object> a = find("amenities", booking.get("amenity_id"));
            if (a != null) b.put("amenity", amenity(null, a));
            view.put("booking", b);
        }
        return view;
    }

    /** A one-page PDF with one line of text. */
    static byte[] pdfBytes(String line) {
        String text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 12 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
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

    static void pdf(ApiServer.Call call, String line) throws IOException {
        byte[] bytes = pdfBytes(line);
        call.ex.getResponseHeaders().set("Content-Type", "application/pdf");
        call.ex.sendResponseHeaders(200, bytes.length);
        call.ex.getResponseBody().write(bytes);
        call.ex.close();
    }

    // ---- helpers ----

    private Map<String, Object> find(String key, Object id) {
        if (id == null) return null;
        for (Map<String, Object> r : server.list(key)) if (num(r.get("id")) == num(id)) return r;
        return null;
    }

    /** An amenity's own fields from a create or edit (the nested records are looked up when shown). */
    private static Map<String, Object> fields(Map<String, Object> body) {
        Map<String, Object> a = new LinkedHashMap<>(body);
        a.keySet().removeAll(List.of("property", "amenity_category", "current_user_booking", "has_free_slots", "other_properties"));
        return a;
    }

    private int nextId(String key) {
        return server.list(key).stream().mapToInt(r -> num(r.get("id"))).max().orElse(0) + 1;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    static int num(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
