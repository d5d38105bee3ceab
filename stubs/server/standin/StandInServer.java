// Stand-in for the app's servers (distribution, services, content and statistics): the real ones
// can't be reached from here. This is not the real server. It answers the app's HTTP requests on
// 127.0.0.1 from its own small data file (standin/data.json) and its own state: registering finds
// the area whose polygon holds the posted point, polygons are looked up by id or by point, and
// registrations and acknowledgements are recorded.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads its data once, through Gson, from the data.json resource next to this class, then serves
 * every path from one handler, which picks a reply by request method and path, sends it as UTF-8
 * JSON, and turns an unknown route into a 404 and a RuntimeException into a 400, each with an
 * "error" object. Port 0 lets the system choose a free port, which address() then reports, and
 * main prints that address and blocks until the process is killed. Registrations and
 * acknowledgements collect in copy-on-write lists, so request threads can add while a test reads
 * copies through registrations() and acks(). Areas are matched to a point by ray casting on their
 * [lat, lng] rings, and a parent area stands for its children's rings and centres.
 */
public final class StandInServer {
    public record Ack(String path, String deviceGUID, String messageId) {}
    public record Registration(String deviceGUID, Double lat, Double lon, List<Integer> segments, String language) {}

    record Area(String id, String parent, Boolean isParent, String region, Map<String, String> names,
                int seconds, List<List<Double>> ring) {}
    record Article(String id, String date, String duration, Boolean isVideo, String image, String link,
                   Map<String, String> title, Map<String, String> description) {}
    record Message(long messageId, Map<String, List<String>> texts) {}
    record Data(String segmentsVersion, String streetsFileVersion, int contentVersion, String instance,
                int keepAliveMinutes, int fenceRadius, double nearbyKm, Map<String, String> secondsWord,
                List<Area> areas, Map<String, List<String>> streets, List<Article> articles,
                List<Map<String, String>> instructions, List<Message> messages) {}

    private static final List<String> LOCALES = List.of("iw_IL", "ar_EG", "ru_RU", "en_US");
    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Ack> acks = new CopyOnWriteArrayList<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        try (var in = new InputStreamReader(StandInServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public String address() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public List<Ack> acks() { return List.copyOf(acks); }

    public List<Registration> registrations() { return List.copyOf(registrations); }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.address());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath(), get = ex.getRequestMethod().equals("GET") ? path : "";
            String post = ex.getRequestMethod().equals("POST") ? path : "";
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (get.equals("/smart-dist/services/anonymous/segments/android")) reply = segments(q.get("locale"));
            else if (get.equals("/smart-dist/services/anonymous/streets/android")) reply = streets();
            else if (post.equals("/smart-dist/services/anonymous/info/android")) reply = register(body(ex));
            else if (get.equals("/smart-dist/services/anonymous/polygon/id/android")) reply = polygon(byId(q.get("id")));
            else if (get.equals("/smart-dist/services/anonymous/polygon/location/android"))
                reply = polygon(containing(Double.parseDouble(q.get("x")), Double.parseDouble(q.get("y"))));
            else if (get.equals("/smart-content/api/articles/get")) reply = articles(q.get("lang"), base);
            else if (get.equals("/smart-content/api/directives/getInstructions")) reply = Map.of("instructions", data.instructions());
            else if (get.equals("/smart-content/api/versions/all")) reply = messages();
            else if (post.equals("/smart-statistics/api/devices/deviceOpenedMessage")
                    || post.equals("/smart-statistics/api/devices/deviceReceivedMessage")) {
                JsonObject b = body(ex);
                acks.add(new Ack(path, string(b.get("deviceGUID")), string(b.get("messageId"))));
                reply = Map.of();
            } else reply = null;
            if (reply == null) { // "error" is an object: the app's reply classes hold error as an object
                status = 404;
                reply = Map.of("error", Map.of("message", "not found", "path", path));
            }
        } catch (RuntimeException e) { // a missing or malformed parameter or body
            status = 400;
            reply = Map.of("error", Map.of("message", String.valueOf(e)));
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object segments(String locale) {
        Map<String, Object> segments = new LinkedHashMap<>();
        for (Area a : data.areas()) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("area", a.region());
            s.put("id", a.id());
            s.put("isParent", Boolean.TRUE.equals(a.isParent()));
            if (a.parent() != null) s.put("parent", a.parent());
            s.put("name", pick(a.names(), locale));
            s.put("sz", shelterText(a, locale));
            s.put("szSeconds", String.valueOf(a.seconds()));
            // childs is left out: the app builds it from each child's parent and would repeat ids.
            double[] c = centre(a);
            s.put("centerX", String.format(Locale.ROOT, "%.5f", c[1])); // longitude
            s.put("centerY", String.format(Locale.ROOT, "%.5f", c[0])); // latitude
            segments.put(a.id(), s);
        }
        return Map.of("version", data.segmentsVersion(), "segments", segments);
    }

    private Object streets() {
        List<Object> cities = new ArrayList<>();
        data.streets().forEach((id, names) -> cities.add(Map.of("id", id, "streets", names)));
        return Map.of("streetsFileVersion", data.streetsFileVersion(), "cities", cities);
    }

    private Object register(JsonObject p) {
        Double lat = p.has("x") && !p.get("x").isJsonNull() ? p.get("x").getAsDouble() : null;
        Double lon = p.has("y") && !p.get("y").isJsonNull() ? p.get("y").getAsDouble() : null;
        List<Integer> segs = new ArrayList<>();
        if (p.has("segment")) p.getAsJsonArray("segment").forEach(e -> segs.add(e.getAsInt()));
        String lang = string(p.get("language"));
        registrations.add(new Registration(string(p.get("deviceGUID")), lat, lon, List.copyOf(segs), lang));
        Area here = lat == null || lon == null ? null : containing(lat, lon);
        List<String> near = new ArrayList<>();
        if (here != null) near.add(here.id());
        for (Area a : data.areas())
            if (lat != null && lon != null && a.ring() != null && a != here
                    && km(lat, lon, centre(a)[0], centre(a)[1]) <= data.nearbyKm()) near.add(a.id());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("KA", String.valueOf(data.keepAliveMinutes())); // minutes until the next registration
        r.put("clientType", string(p.get("clientType")));
        r.put("fenceRadius", data.fenceRadius());
        r.put("segmentsVersion", data.segmentsVersion());
        r.put("subdomains", List.of());
        r.put("citiesIntersectWithDistance", near);
        r.put("segment", segs.stream().map(String::valueOf).toList());
        r.put("ContentVersion", data.contentVersion());
        if (here != null) {
            r.put("segmentId", here.id());
            r.put("areaName", pick(here.names(), lang));
            r.put("timeToShelter", shelterText(here, lang));
        }
        return r;
    }

    private Object polygon(Area a) {
        if (a == null) return null;
        List<List<List<Double>>> rings = new ArrayList<>();
        for (Area x : data.areas()) // a parent has no ring of its own: its children's rings
            if (x.ring() != null && (x == a || a.id().equals(x.parent()))) rings.add(x.ring());
        if (rings.isEmpty()) return null;
        return Map.of("polygonPointList", rings, "segmentId", a.id(), "streetsFileVersion", data.streetsFileVersion());
    }

    private Object articles(String lang, String base) {
        List<Object> list = new ArrayList<>();
        for (Article a : data.articles()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", a.date());
            m.put("description", pick(a.description(), lang));
            m.put("duration", a.duration());
            m.put("id", a.id());
            m.put("image", a.image().startsWith("/") ? base + a.image() : a.image());
            m.put("isVideo", a.isVideo());
            m.put("link", a.link().startsWith("/") ? base + a.link() : a.link());
            m.put("title", pick(a.title(), lang));
            list.add(m);
        }
        return Map.of("articles", list);
    }

    // Every message of the content version, whatever msgId or version the app names: the app
    // replaces its whole table with the answer.
    private Object messages() {
        List<Object> languages = new ArrayList<>();
        for (String lang : LOCALES) {
            List<Object> msgs = new ArrayList<>();
            for (Message m : data.messages()) {
                List<String> t = m.texts().getOrDefault(lang, m.texts().get("en_US"));
                msgs.add(Map.of("messageId", m.messageId(), "title", t.get(0), "description", t.get(1), "formatting", "[]"));
            }
            languages.add(Map.of("language", lang, "messages", msgs));
        }
        return Map.of("version", (long) data.contentVersion(),
                "instances", List.of(Map.of("instance", data.instance(), "languages", languages)));
    }

    private Area byId(String id) {
        return data.areas().stream().filter(a -> a.id().equals(id)).findFirst().orElse(null);
    }

    private Area containing(double lat, double lng) {
        return data.areas().stream().filter(a -> a.ring() != null && inside(a.ring(), lat, lng)).findFirst().orElse(null);
    }

    // Ray casting on the ring of [lat, lng] points.
    static boolean inside(List<List<Double>> ring, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double yi = ring.get(i).get(0), xi = ring.get(i).get(1), yj = ring.get(j).get(0), xj = ring.get(j).get(1);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    // [lat, lng] mean of the ring's points; for a parent, the mean of its children's centres.
    private double[] centre(Area a) {
        double lat = 0, lng = 0;
        int n = 0;
        if (a.ring() != null) for (List<Double> p : a.ring()) { lat += p.get(0); lng += p.get(1); n++; }
        else for (Area c : data.areas()) if (a.id().equals(c.parent())) { double[] x = centre(c); lat += x[0]; lng += x[1]; n++; }
        return n == 0 ? new double[] {0, 0} : new double[] {lat / n, lng / n};
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private String shelterText(Area a, String lang) { return a.seconds() + " " + pick(data.secondsWord(), lang); }

    private static String pick(Map<String, String> m, String lang) {
        if (m == null || m.isEmpty()) return null;
        return m.getOrDefault(lang, m.getOrDefault("en_US", m.values().iterator().next()));
    }

    private static String string(JsonElement e) { return e == null || e.isJsonNull() ? null : e.getAsString(); }

    private JsonObject body(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject o = s.isBlank() ? null : gson.fromJson(s, JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
