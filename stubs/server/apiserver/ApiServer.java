// A stand-in for the app's API server (http://server.example/heatstroke1/index.php/), for running
// and testing the app here. It serves the endpoints of service/APIService.kt from data.json beside
// it, and keeps per-device state (tokens, chosen locations, area statuses) in memory only.
// A reading's time is "day" days before today at "time"; an area's latest reading is its newest,
// so today's readings count as current at any hour. The chart gives all readings of a day.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Built only through start, which loads the data file and binds the HTTP server; each request runs
 * route and envelope while holding this instance's lock, which is what guards the in-memory maps
 * below.
 */
public final class ApiServer {
    /**
     * handle cuts this prefix off by its length, so it must match the context path; for example, a
     * request to the base followed by "Area_manager/location" leaves "Area_manager/location".
     */
    private static final String BASE = "/heatstroke1/index.php/";
    /**
     * These are the reading fields that replies carry; readings fills each from the reading
     * itself, then from its flag, and otherwise sets JSON null.
     */
    private static final String[] VALUES = {"temperature", "moisture", "heat_index", "color_flag_id",
            "color", "flag_name", "practice", "remark"};
    private static final DateTimeFormatter TIMES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * This pattern accepts month and day with or without a leading zero, and is used to parse the
     * chart's optional date.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-M-d");
    /**
     * serializeNulls keeps JSON null members, such as BODY on an error or a reading value with no
     * source, in the output as null instead of leaving them out.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    /**
     * Keyed by location_id in data order; areas holds the areas of all locations keyed by area_id.
     */
    private final Map<Integer, JsonObject> locations = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> areas = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>(); // token -> {device_id, username}
    private final Map<String, String> notificationTokens = new HashMap<>();
    /**
     * Keyed by device id: the location ids that device has chosen, in the order they were added.
     */
    private final Map<String, Set<Integer>> chosen = new HashMap<>();
    /**
     * Keyed by device id, then by area id, mapping to the last status that device posted for that
     * area.
     */
    private final Map<String, Map<Integer, Integer>> statuses = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private record Reading(LocalDateTime at, JsonObject values) {}

    /** An error reply: HTTP status, and error_code in HEAD. */
    private static final class Fail extends RuntimeException {
        /**
         * status is the HTTP status and code is HEAD's error_code; they can differ, as with a bad
         * login, which is HTTP 200 with code 401.
         */
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * Builds the id indexes; a repeated location_id or area_id keeps the later entry.
     */
    private ApiServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("locations")) {
            JsonObject loc = e.getAsJsonObject();
            locations.put(loc.get("location_id").getAsInt(), loc);
            for (JsonElement a : loc.getAsJsonArray("areas")) areas.put(a.getAsJsonObject().get("area_id").getAsInt(), a.getAsJsonObject());
        }
    }

    /** Loads stubs/server/apiserver/data.json (relative to the working directory) and serves on host:port. */
    public static ApiServer start(String host, int port) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(Path.of("stubs/server/apiserver/data.json"), UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        ApiServer server = new ApiServer(data);
        // A backlog of 0 asks for the system default.
        server.http = HttpServer.create(new InetSocketAddress(host, port), 0); // BindException if the port is taken
        // Every path under BASE goes to handle, which dispatches on method and path.
        server.http.createContext(BASE, server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    /** The notification_token sent at the last login from this device, or null. */
    public synchronized String notificationToken(String deviceId) {
        // Synchronized because login writes this map while holding the same lock.
        return notificationTokens.get(deviceId);
    }

    private void handle(HttpExchange ex) throws IOException {
        // try-with-resources closes the exchange on every path, including the early return.
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            // The added "//" guarantees at least three parts, so names[1] exists for envelope even
            // when the path has no slash; "Area_manager" splits to {"Area_manager", "", ""}.
            String[] names = (path + "//").split("/", -1); // {model, method, ...}
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                // The body is parsed after the query, so a key given in both takes the body's
                // value.
                parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            int status = 200;
            JsonElement reply;
            try {
                synchronized (this) {
                    JsonElement body = route(ex.getRequestMethod() + " " + path, p, auth);
                    // A null body from route means an empty HTTP 200 reply with no envelope.
                    reply = body == null ? null : envelope(names, 200, "", body);
                }
            } catch (Fail f) {
                status = f.status;
                reply = envelope(names, f.code, f.getMessage(), JsonNull.INSTANCE);
            } catch (RuntimeException e) { // a bad number or date
                status = 400;
                reply = envelope(names, 400, "Bad request: " + e.getMessage(), JsonNull.INSTANCE);
            }
            if (reply == null) {
                // A length of -1 sends no response body.
                ex.sendResponseHeaders(status, -1);
                return;
            }
            byte[] bytes = GSON.toJson(reply).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        // Each pair is split at its first "="; a pair without one gets the empty value, and a
        // repeated key keeps its last value.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
        }
    }

    /** {"HEAD": {...}, "BODY": body}; error_flag is "N" only for code 200. */
    private static JsonObject envelope(String[] names, int code, String desc, JsonElement body) {
        JsonObject head = new JsonObject();
        // For an unknown route these still echo whatever the path held, or "" when it was too
        // short.
        head.addProperty("method", names[1]);
        head.addProperty("model", names[0]);
        head.addProperty("error_desc", desc);
        head.addProperty("error_flag", code == 200 ? "N" : "Y");
        head.addProperty("error_code", String.valueOf(code));
        JsonObject o = new JsonObject();
        o.add("HEAD", head);
        o.add("BODY", body);
        return o;
    }

    /** The reply's BODY, or null for an empty HTTP 200 reply. */
    private JsonElement route(String call, Map<String, String> p, String auth) {
        // The call must match exactly, so a trailing slash or a wrong method falls through to 404.
        switch (call) {
            case "POST Authentication_manager/login_heatstroke": return login(p);
            case "POST Authentication_manager/token_login":
                // An unknown token here fails with HTTP 200 and code 401, while heat_at_location
                // answers HTTP 401.
                String[] session = session(auth, 200);
                // Replies with the token the client already sent instead of issuing a new one.
                return loginModel(bearer(auth), session[0], user(session[1]));
            case "GET Heatstroke_manager/heat_at_location":
                return heatAtLocation(session(auth, 401)[0], num(p, "location_id"));
            case "GET Heatstroke_manager/heat_chart_at_area": return chart(p);
            case "GET Area_manager/get_all_area": return byGeo(locations.keySet(), false);
            case "POST Area_manager/device_location_list":
                // A device that has chosen nothing gets an empty array, because skipEmpty drops
                // geos with no locations.
                return byGeo(chosen.getOrDefault(need(p, "device_id"), Set.of()), true);
            case "POST Area_manager/device_location":
                int id = num(p, "location_id");
                // An unknown location is rejected with 404 before anything is stored.
                found(locations.get(id), "location");
                chosen.computeIfAbsent(need(p, "device_id"), d -> new LinkedHashSet<>()).add(id);
                return null;
            case "POST Area_manager/device_delete_location":
                // An unknown device removes from a throwaway set, and an id that is not in the set
                // is no error; both still give an empty 200.
                chosen.getOrDefault(need(p, "device_id"), new HashSet<>()).remove(num(p, "location_id"));
                return null;
            case "POST Area_manager/device_status_area":
                // This only confirms the area exists; the stored key is its area_id.
                int area = found(areas.get(num(p, "area_id")), "area").get("area_id").getAsInt();
                // Any integer is accepted as status; heatAtLocation reports it as
                // is_receive_notification.
                statuses.computeIfAbsent(need(p, "device_id"), d -> new HashMap<>()).put(area, num(p, "status"));
                return null;
            case "GET Area_manager/location": return locationModel(found(locations.get(num(p, "location_id")), "location"));
            default: throw new Fail(404, 404, "Not found");
        }
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) throw new Fail(404, 404, "Unknown " + what);
        return o;
    }

    /**
     * A key missing from "from" is added to "to" as JSON null.
     */
    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, from.get(k));
        return to;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null) throw new Fail(400, 400, "Missing " + name);
        // The value is trimmed, and a present but empty value passes as "".
        return v.trim();
    }

    private static int num(Map<String, String> p, String name) {
        // An empty or non-integer value throws NumberFormatException, which handle turns into 400.
        return Integer.parseInt(need(p, name));
    }

    private static String bearer(String auth) {
        // The prefix is matched case-insensitively; with no header the result is "", which matches
        // no issued token.
        return auth == null ? "" : auth.replaceFirst("^(?i)Bearer ", "").trim();
    }

    /** {device_id, username} of the "Bearer <token>" header; an unknown token fails with this HTTP status. */
    private String[] session(String auth, int status) {
        String[] session = tokens.get(bearer(auth));
        if (session == null) throw new Fail(status, 401, "Invalid token");
        return session;
    }

    /**
     * Linear scan by exact username, giving null when none matches.
     */
    private JsonObject user(String username) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(username)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = user(need(p, "username"));
        // A wrong name or password replies HTTP 200 with code 401, so clients must read error_flag
        // rather than the status.
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            throw new Fail(200, 401, "Invalid username or password");
        }
        String device = need(p, "device_id");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        // 16 random bytes give 32 lowercase hex characters.
        String token = HexFormat.of().formatHex(bytes);
        // Every login adds a new token, and earlier tokens stay valid.
        tokens.put(token, new String[]{device, user.get("username").getAsString()});
        // Overwrites the device's previous entry, storing null when no notification_token was
        // sent.
        notificationTokens.put(device, p.get("notification_token"));
        // Only the first login from a device seeds its chosen set from the user's locations; later
        // logins keep the device's own additions and removals.
        chosen.computeIfAbsent(device, d -> {
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonElement e : user.getAsJsonArray("locations")) ids.add(e.getAsInt());
            return ids;
        });
        return loginModel(token, device, user);
    }

    private JsonObject loginModel(String token, String device, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("device_id", device);
        copy(user.deepCopy(), o, "username", "name", "surname", "roles");
        JsonArray locs = new JsonArray();
        // Lists the user's locations from data.json, not the device's chosen set.
        for (JsonElement e : user.getAsJsonArray("locations")) locs.add(locationModel(locations.get(e.getAsInt())));
        o.add("locations", locs);
        return o;
    }

    /**
     * Keeps only ids, names and topics; geo_id and readings are not sent.
     */
    private static JsonObject locationModel(JsonObject loc) {
        JsonArray areas = new JsonArray();
        for (JsonElement e : loc.getAsJsonArray("areas")) {
            areas.add(copy(e.getAsJsonObject(), new JsonObject(), "area_id", "area_name", "topic_area"));
        }
        JsonObject o = copy(loc, new JsonObject(), "location_id", "location_name", "topic_location");
        o.add("areas", areas);
        return o;
    }

    /** Every geo in data order with those of ids (in their order) that lie in it; skipEmpty leaves out geos with none. */
    private JsonArray byGeo(Set<Integer> ids, boolean skipEmpty) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("geos")) {
            JsonObject geo = e.getAsJsonObject();
            JsonArray locs = new JsonArray();
            for (int id : ids) {
                JsonObject loc = locations.get(id);
                if (loc.get("geo_id").equals(geo.get("geo_id"))) locs.add(locationModel(loc));
            }
            // With skipEmpty false, as get_all_area uses, every geo appears, even with an empty
            // locations list.
            if (skipEmpty && locs.size() == 0) continue;
            JsonObject o = copy(geo, new JsonObject(), "geo_id", "geo_name");
            o.add("locations", locs);
            out.add(o);
        }
        return out;
    }

    /** The area's readings, newest first; color, flag_name, practice and remark default to its flag's. */
    private List<Reading> readings(int areaId) {
        List<Reading> out = new ArrayList<>();
        // Readings are keyed by the area id as a string; an area without an entry has no readings.
        JsonArray list = data.getAsJsonObject("readings").getAsJsonArray(String.valueOf(areaId));
        if (list == null) return out;
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            // The time is relative to the current date: day 0 with time "09:30" is 09:30 today,
            // even if that hour is still ahead.
            LocalDateTime at = LocalDate.now().minusDays(r.get("day").getAsInt())
                    .atTime(LocalTime.parse(r.get("time").getAsString()));
            JsonElement flagId = r.get("color_flag_id");
            JsonObject flag = flagId == null || flagId.isJsonNull() ? new JsonObject()
                    : data.getAsJsonObject("flags").getAsJsonObject(flagId.getAsString());
            JsonObject v = new JsonObject();
            // Each value comes from the reading if it has the key, otherwise from the flag,
            // otherwise null.
            for (String k : VALUES) v.add(k, r.has(k) ? r.get(k) : flag.has(k) ? flag.get(k) : JsonNull.INSTANCE);
            out.add(new Reading(at, v));
        }
        // List.sort is stable, so readings with equal times keep their data order.
        out.sort(Comparator.comparing(Reading::at).reversed());
        return out;
    }

    private JsonArray heatAtLocation(String device, int locationId) {
        JsonArray out = new JsonArray();
        JsonObject loc = locations.get(locationId);
        // An unknown location gives an empty array rather than 404.
        if (loc == null) return out;
        for (JsonElement e : loc.getAsJsonArray("areas")) {
            JsonObject o = copy(e.getAsJsonObject(), new JsonObject(), "area_id", "area_name");
            int areaId = o.get("area_id").getAsInt();
            List<Reading> list = readings(areaId);
            // Areas with no readings are left out of the reply.
            if (list.isEmpty()) continue;
            Reading latest = list.get(0);
            // Defaults to 0 when this device never posted a status for the area.
            o.addProperty("is_receive_notification", statuses.getOrDefault(device, Map.of()).getOrDefault(areaId, 0));
            o.add("topic_location", loc.get("topic_location"));
            // Epoch seconds in the system time zone, narrowed to int.
            o.addProperty("create_date", (int) latest.at.atZone(ZoneId.systemDefault()).toEpochSecond());
            copy(latest.values, o, VALUES);
            out.add(o);
        }
        return out;
    }

    private JsonArray chart(Map<String, String> p) {
        int areaId = num(p, "area_id");
        String date = p.getOrDefault("date", "").trim(); // a bad date is a 400 (DateTimeParseException)
        // An empty or missing date means today.
        LocalDate day = date.isEmpty() ? LocalDate.now() : LocalDate.parse(date, DAY);
        // A blank or missing limit means no limit, and a limit of 0 gives an empty array.
        int limit = p.getOrDefault("limit", "").isBlank() ? Integer.MAX_VALUE : num(p, "limit");
        JsonArray out = new JsonArray();
        for (Reading r : readings(areaId)) {
            // Because readings are newest first, this keeps the newest readings of that day up to
            // limit; with limit 2 and readings at 15:00, 12:00 and 09:00, it returns 15:00 and
            // 12:00.
            if (!r.at.toLocalDate().equals(day) || out.size() >= limit) continue;
            JsonObject o = new JsonObject();
            // area_id is sent as a string here, whereas heat_at_location sends it as it appears in
            // the data.
            o.addProperty("area_id", String.valueOf(areaId));
            copy(r.values, o, "color", "color_flag_id", "heat_index", "moisture", "temperature");
            o.addProperty("times", TIMES.format(r.at));
            out.add(o);
        }
        return out;
    }
}
