package com.tortavik.timesheet.backend;

// Stands in for the time-sheet REST backend (https://api.timesheet-service.example, /api/v7/...)
// that the app's Retrofit requests call, plus the S3 bucket its attachment uploads go to and the
// report files it downloads. A small working server on 127.0.0.1 with its state in memory: tests
// and the start command start it, seed it, point the app at url(), and inspect what it received.
//
//   Backend b = Backend.start();                       // free port on 127.0.0.1
//   Backend.Seed s = b.seed("ann@example.com", "secret1");
//   System.setProperty("timesheet.endpoint", b.url()); // "http://127.0.0.1:PORT/"
//   ... b.lastRequest("POST", "/time-sheets/"), b.timeSheets(), b.mfaCode(email) ...
//   b.stop();

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tortavik.timesheet.backend.J.Fail;
import com.tortavik.timesheet.backend.Store.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import static com.tortavik.timesheet.backend.J.*;

public final class Backend {
    private final Store st = new Store();
    private final Reports reportFiles = new Reports();
    private final Api api = new Api(st, reportFiles);
    private final S3 s3 = new S3(st);
    private final List<Request> log = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService pool;

    private Backend() {
    }

    // ================================================================ lifecycle

    /** Starts on 127.0.0.1 on a free port and returns at once. */
    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port, e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        // Started from a daemon thread so that its dispatcher thread is a daemon too: a forgotten
        // stop() does not keep a test JVM alive.
        Thread starter = new Thread(b.server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        b.st.base = b.url();
        return b;
    }

    /** The base URL for Retrofit (ends with "/"): http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Where an AWS S3 client (path-style access) sends its requests: http://127.0.0.1:PORT/s3 */
    public String s3Endpoint() {
        return url() + "s3";
    }

    /**
     * Forgets everything (users, devices, sheets, files, the request log) but keeps running on the
     * same port: the app keeps its first Retrofit base URL for the whole process, so tests share
     * one server and reset it between tests.
     */
    public void reset() {
        synchronized (st) {
            st.reset();
            log.clear();
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Starts the server, seeds a user (--user email password; default demo@example.com demo1234), prints the URL. */
    public static void main(String[] args) throws InterruptedException {
        int port = 0;
        String email = "demo@example.com", password = "demo1234";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--user")) {
                email = args[++i];
                password = args[++i];
            }
        }
        Backend b = start(port);
        Seed s = b.seed(email, password);
        System.out.println("Backend listening at " + b.url() + " (S3: " + b.s3Endpoint() + ")");
        System.out.println("Signed-up user: " + s.email + " / " + s.password + " (username " + s.username + ")");
        System.out.println("Stop with Ctrl-C.");
        Thread.currentThread().join();
    }

    // ================================================================ seeding (tests and the start command)

    /** What seed() created. */
    public static final class Seed {
        public final String email, password, username, apiKey;
        public final long userId, companyId, customerId;
        public final List<Long> projectIds, costCodeIds;

        Seed(User u, String password, long customerId, List<Long> projectIds, List<Long> costCodeIds) {
            this.email = u.email;
            this.password = password;
            this.username = u.username;
            this.apiKey = u.apiKey;
            this.userId = u.id;
            this.companyId = u.company;
            this.customerId = customerId;
            this.projectIds = projectIds;
            this.costCodeIds = costCodeIds;
        }

        /** The AUTHORIZATION value the app sends once signed in. */
        public String auth() {
            return "apikey " + username + ":" + apiKey;
        }
    }

    /**
     * A user (company admin of a new company with the reference cost codes), a customer and two
     * in-progress projects with square geofences (about 200 m a side) that the user works on.
     */
    public Seed seed(String email, String password) {
        return seed(email, password, "Alex", "Morgan");
    }

    public Seed seed(String email, String password, String firstName, String lastName) {
        synchronized (st) {
            long user = addUser(email, password, firstName, lastName);
            long customer = addCustomer(user, "Acme Builders");
            List<Long> projects = List.of(addProject(user, "Harbor View Tower", customer, 37.7946, -122.3999, 100),
                    addProject(user, "Mission Street Renovation", customer, 37.7599, -122.4148, 100));
            User u = st.users.get(user);
            List<Long> codes = Store.where(st.costCodes.values(), c -> l(c, "_company") == u.company).stream().map(c -> l(c, "id")).toList();
            return new Seed(u, password, customer, projects, codes);
        }
    }

    /** A user who can sign in with email/password, admin of a company of their own. Returns the user id. */
    public long addUser(String email, String password, String firstName, String lastName) {
        return locked(() -> st.newUser(email, password, firstName, lastName, null, true).id);
    }

    /** A user in the company of an existing user. */
    public long addTeamMember(long colleagueId, String email, String password, String firstName, String lastName, boolean companyAdmin) {
        return locked(() -> st.newUser(email, password, firstName, lastName, st.users.get(colleagueId).company, companyAdmin).id);
    }

    public long addCustomer(long userId, String name) {
        synchronized (st) {
            String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "");
            return l(api.newCustomer(st.users.get(userId).company, o("name", name, "email", "office@" + slug + ".example",
                    "phone", "+1 415 555 0100", "address", "1 Market St, San Francisco, CA")), "id");
        }
    }

    /** A project of the user's company around (lat, lng): square geofence of halfSideMeters, floors 1..30 (the app counts floor_from/floor_to from 0); the user works on it and leads it. */
    public long addProject(long userId, String name, long customerId, double lat, double lng, double halfSideMeters) {
        synchronized (st) {
            User u = st.users.get(userId);
            double dLat = halfSideMeters / 111_320.0, dLng = halfSideMeters / (111_320.0 * Math.cos(Math.toRadians(lat)));
            List<JsonObject> polygon = List.of(o("lat", lat - dLat, "lng", lng - dLng), o("lat", lat - dLat, "lng", lng + dLng),
                    o("lat", lat + dLat, "lng", lng + dLng), o("lat", lat + dLat, "lng", lng - dLng));
            long id = st.next();
            long day = 86_400_000L;
            st.projects.put(id, o("id", id, "name", name, "status", "in_progress", "color", "#2E7D32",
                    "address", String.format(Locale.ROOT, "%.4f, %.4f", lat, lng), "description", name, "estimated_total", 0.0,
                    "start_date", fmt(System.currentTimeMillis() - 30 * day).substring(0, 10),
                    "estimated_complete_date", fmt(System.currentTimeMillis() + 180 * day).substring(0, 10),
                    "created", now(), "geofence", o("polygon", polygon, "elevation", o("elevation_base", 10.0,
                            "elevation_from", 0.0, "elevation_to", 120.0, "floor_from", 0, "floor_to", 29)),
                    "_company", u.company, "_customer", customerId, "_created_by", u.id, "_users", List.of(u.id),
                    "_admins", List.of(u.id), "_updated", System.currentTimeMillis()));
            return id;
        }
    }

    /** The floors a project's geofence spans, counted from 0 as the app counts them (e.g. 1, 2: the 2nd and 3rd floor). */
    public void setProjectFloors(long projectId, int floorFrom, int floorTo) {
        synchronized (st) {
            JsonObject p = st.projects.get(projectId);
            JsonObject elevation = p.getAsJsonObject("geofence").getAsJsonObject("elevation");
            elevation.addProperty("floor_from", floorFrom);
            elevation.addProperty("floor_to", floorTo);
            p.addProperty("_updated", System.currentTimeMillis());
        }
    }

    public void addProjectMember(long projectId, long userId, boolean lead) {
        synchronized (st) {
            JsonObject p = st.projects.get(projectId);
            for (String k : lead ? List.of("_users", "_admins") : List.of("_users"))
                if (!Store.longs(p, k).contains(userId)) p.getAsJsonArray(k).add(userId);
            p.addProperty("_updated", System.currentTimeMillis());
        }
    }

    public long addCostCode(long userId, String code, String name) {
        return locked(() -> st.newCostCode(st.users.get(userId).company, code, name));
    }

    /** A schedule (dates "yyyy-MM-dd HH:mm:ss") of the project for the user. */
    public long addSchedule(long userId, long projectId, String start, String finish, String description) {
        synchronized (st) {
            long id = st.next();
            st.schedules.put(id, o("id", id, "start_date", start, "finish_date", finish, "description", description,
                    "status", "active", "updated", now(), "timezone_offset", 0, "_company", st.users.get(userId).company,
                    "_project", projectId, "_users", List.of(userId), "_updated", System.currentTimeMillis()));
            return id;
        }
    }

    /** A completed time sheet as if the app had sent it (finish may be null for one in progress). */
    public long addTimeSheet(long userId, long projectId, String start, String finish, String description) {
        synchronized (st) {
            User u = st.users.get(userId);
            long day = System.currentTimeMillis();
            JsonObject t = o("id", st.next(), "project_id", projectId, "start_date", start, "finish_date", finish,
                    "description", description, "type", "manual", "status", finish == null ? "in_progress" : "completed",
                    "costumer_id", l(st.projects.get(projectId), "_customer"), "break_minutes", 0, "rate_per_hour", u.rate,
                    "created", now(), "updated", now(), "_user", userId, "_updated", day);
            if (finish != null) {
                int minutes = (int) ((time(finish) - time(start)) / 60000);
                t.addProperty("total_minutes", minutes);
                t.addProperty("total_money", Math.round(u.rate * minutes / 60.0 * 100) / 100.0);
            }
            st.timeSheets.put(l(t, "id"), t);
            return l(t, "id");
        }
    }

    /** What a company admin does on the web: e.g. "approved" or "paid" (then the app may not change or delete it). */
    public void setTimeSheetStatus(long timeSheetId, String status) {
        synchronized (st) {
            JsonObject t = st.timeSheets.get(timeSheetId);
            t.addProperty("status", status);
            t.addProperty("updated", now());
            t.addProperty("_updated", System.currentTimeMillis());
        }
    }

    /** A time-sheet report requested earlier, in the generator's state: "not processed", "in process" or "processed". */
    public long addReport(long userId, String name, String format, String status) {
        synchronized (st) {
            User u = st.users.get(userId);
            long id = st.next();
            String key = "reports/report-" + id + "." + format;
            st.files.put(key, format.equals("csv") ? reportFiles.csv(List.of()) : reportFiles.pdf(name, u.name(), List.of()));
            st.reports.put(id, o("id", id, "type", "timesheets", "subtype", "summary", "name", name, "start_date", now(),
                    "end_date", now(), "status", status, "report_file", st.base + "files/" + key, "format", format,
                    "for_user_id", userId, "requested_date", now(), "priority", 0, "viewed", false, "_user", userId, "_file", key));
            return id;
        }
    }

    /** Turns the second sign-in step on (mobile != null) or off. */
    public void setMfa(String email, String mobile) {
        synchronized (st) {
            User u = st.needUser(email);
            u.mfa = mobile != null;
            u.mobile = mobile;
        }
    }

    /** Revokes the user's API key (a new one replaces it): requests signed with the old key get 401. */
    public void revokeApiKey(String email) {
        synchronized (st) {
            st.needUser(email).apiKey = java.util.UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** For tests only: the subscription answers the paid plan (PRIME) instead of the unpaid one. */
    public void setPaidPlan(String email, boolean paid) {
        synchronized (st) {
            st.needUser(email).paid = paid;
        }
    }

    public void setHourlyRate(String email, double rate) {
        synchronized (st) {
            st.needUser(email).rate = rate;
        }
    }

    /** Lets the first user switch to the second one's account (GET /accounts/ lists it). */
    public void linkAccounts(String email, String otherEmail) {
        synchronized (st) {
            User a = st.needUser(email), b = st.needUser(otherEmail);
            a.linked.add(b.id);
            b.linked.add(a.id);
        }
    }

    public void connectApp(String email, String codeName) {
        synchronized (st) {
            st.needUser(email).apps.add(codeName);
        }
    }

    public void registerDevice(String uuid) {
        synchronized (st) {
            st.devices.put(uuid, o("id", st.next(), "uuid", uuid, "device_platform", "android", "registered", now()));
        }
    }

    // ================================================================ inspection

    /** One request as received, with the status answered. Header names are lower case. */
    public static final class Request {
        public final String method, path, query, body;
        public final Map<String, String> headers;
        public final int status;

        Request(Req r, int status) {
            method = r.method;
            path = r.path;
            query = r.query;
            Map<String, String> h = new LinkedHashMap<>();
            r.headers.forEach((k, v) -> h.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
            headers = Collections.unmodifiableMap(h);
            String type = h.getOrDefault("content-type", "");
            body = type.isEmpty() || type.matches(".*(json|text|xml|form).*")
                    ? new String(r.raw, StandardCharsets.UTF_8) : "[" + r.raw.length + " bytes]";
            this.status = status;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public JsonObject json() {
            return parse(body);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " -> " + status + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** A text message the server would have sent (MFA codes). */
    public static final class Sms {
        public final String to, email, text, code, requestId;

        Sms(String to, String email, String text, String code, String requestId) {
            this.to = to;
            this.email = email;
            this.text = text;
            this.code = code;
            this.requestId = requestId;
        }
    }

    public List<Request> requests() {
        return new ArrayList<>(log);
    }

    /** Requests with this method (null: any) whose path contains pathPart. */
    public List<Request> requests(String method, String pathPart) {
        return Store.where(log, r -> (method == null || r.method.equals(method)) && r.path.contains(pathPart));
    }

    public Request lastRequest(String method, String pathPart) {
        List<Request> list = requests(method, pathPart);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void clearRequests() {
        log.clear();
    }

    public List<Sms> outbox() {
        return locked(() -> new ArrayList<>(st.outbox));
    }

    /** The latest MFA code sent to the user (null if none). */
    public String mfaCode(String email) {
        Sms last = lastSms(email);
        return last == null ? null : last.code;
    }

    public String mfaRequestId(String email) {
        Sms last = lastSms(email);
        return last == null ? null : last.requestId;
    }

    private Sms lastSms(String email) {
        List<Sms> mine = Store.where(outbox(), m -> m.email.equalsIgnoreCase(email));
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    public long userId(String email) {
        return locked(() -> st.needUser(email).id);
    }

    public String username(String email) {
        return locked(() -> st.needUser(email).username);
    }

    public String apiKey(String email) {
        return locked(() -> st.needUser(email).apiKey);
    }

    public String authHeader(String email) {
        return "apikey " + username(email) + ":" + apiKey(email);
    }

    /** The profile as GET /accounts/{username}/ answers it. */
    public JsonObject profile(String email) {
        return locked(() -> st.profile(st.needUser(email)));
    }

    public JsonObject subscription(String email) {
        return locked(() -> st.subscription(st.needUser(email)));
    }

    // Every list holds the app's view of each item (deleted ones too, with status "deleted").

    public List<JsonObject> devices() {
        return locked(() -> st.devices.values().stream().map(J::pub).toList());
    }

    public List<JsonObject> projects() {
        return locked(() -> st.projects.values().stream().map(st::project).toList());
    }

    public List<JsonObject> timeSheets() {
        return locked(() -> st.timeSheets.values().stream().map(st::timeSheet).toList());
    }

    public JsonObject timeSheet(long id) {
        synchronized (st) {
            JsonObject t = st.timeSheets.get(id);
            return t == null ? null : st.timeSheet(t);
        }
    }

    public List<JsonObject> schedules() {
        return locked(() -> st.schedules.values().stream().map(st::schedule).toList());
    }

    public List<JsonObject> customers() {
        return pubs(st.customers.values());
    }

    public List<JsonObject> costCodes() {
        return pubs(st.costCodes.values());
    }

    public List<JsonObject> attachments() {
        return pubs(st.attachments.values());
    }

    public List<JsonObject> reports() {
        return pubs(st.reports.values());
    }

    public List<JsonObject> userLocations() {
        return pubs(st.locations);
    }

    public List<JsonObject> notifications() {
        return pubs(st.notifications);
    }

    private List<JsonObject> pubs(java.util.Collection<JsonObject> items) {
        return locked(() -> items.stream().map(J::pub).toList());
    }

    /** A file this server serves: a report_file / avatar URL (or its key), or an S3 URL / "bucket/key". */
    public byte[] file(String urlOrKey) {
        String key = urlOrKey.replaceFirst("^https?://[^/]+/", "").replaceFirst("\\?.*", "");
        synchronized (st) {
            if (key.startsWith("files/")) return st.files.get(key.substring(6));
            if (key.startsWith("s3/")) return st.s3.get(key.substring(3));
            return st.files.containsKey(key) ? st.files.get(key) : st.s3.get(key);
        }
    }

    /** Keys ("bucket/key") of the objects uploaded through the S3 endpoint. */
    public List<String> s3Keys() {
        return locked(() -> new ArrayList<>(st.s3.keySet()));
    }

    private <T> T locked(java.util.function.Supplier<T> f) {
        synchronized (st) {
            return f.get();
        }
    }

    // ================================================================ HTTP

    /** A request being handled. */
    static final class Req {
        final String method, path, query;
        final Headers headers;
        final byte[] raw;
        final Map<String, String> params = new LinkedHashMap<>();
        Matcher m;

        Req(String method, URI uri, Headers headers, byte[] raw) {
            this.method = method.toUpperCase(Locale.ROOT);
            this.path = uri.getPath();
            this.query = uri.getRawQuery();
            this.headers = headers;
            this.raw = raw;
            if (query != null) for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        String g(int group) {
            return m.group(group);
        }

        String body() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return parse(body());
        }
    }

    /** An answer: status, content type, body (null: none) and extra headers. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(int code, JsonElement body) {
            return new Res(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Res created(JsonElement body) {
            return json(201, body);
        }

        Res with(String header, String value) {
            headers.put(header, value);
            return this;
        }
    }

    private void serve(HttpExchange x) throws IOException {
        try (x) {
            Req r = new Req(x.getRequestMethod(), x.getRequestURI(), x.getRequestHeaders(), x.getRequestBody().readAllBytes());
            Res res;
            synchronized (st) {
                try {
                    res = route(r);
                } catch (Fail f) {
                    res = Res.json(f.code, o("status", "fail", "error", f.getMessage()));
                } catch (Exception e) {
                    e.printStackTrace();
                    res = Res.json(500, o("status", "fail", "error", "Server error: " + e));
                }
            }
            log.add(new Request(r, res.code));
            res.headers.forEach((k, v) -> x.getResponseHeaders().set(k, v));
            if (res.type != null) x.getResponseHeaders().set("Content-Type", res.type);
            boolean empty = res.body == null || res.code == 204 || r.method.equals("HEAD");
            if (r.method.equals("HEAD") && res.body != null) x.getResponseHeaders().set("Content-Length", String.valueOf(res.body.length));
            x.sendResponseHeaders(res.code, empty ? -1 : res.body.length == 0 ? -1 : res.body.length);
            if (!empty && res.body.length > 0) try (OutputStream out = x.getResponseBody()) {
                out.write(res.body);
            }
        }
    }

    private Res route(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/api/v7/")) {
            Object out = api.handle(r, path.substring(8).replaceAll("/+$", ""));
            return out == null ? new Res(204, null, null) : out instanceof Res ? (Res) out : Res.json(200, (JsonElement) out);
        }
        if (path.startsWith("/files/") && r.method.equals("GET")) return file(r, path.substring(7));
        if (path.startsWith("/payments/"))
            return new Res(200, "text/html; charset=utf-8", ("<html><body><h1>Upgrade to PRIME</h1><p>Plans are managed on the "
                    + "web site. This local server only answers the free plan.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        if (r.header("X-Amz-Target") != null) return s3.cognito(r, r.header("X-Amz-Target"));
        if (path.equals("/") && r.method.equals("GET")) return Res.json(200, o("service", "time-sheet backend replacement", "api", url() + "api/v7/"));
        return s3.handle(r, path);
    }

    /** Report files need the owner's credentials (?username=&api_key= as the app sends, or the header). */
    private Res file(Req r, String key) {
        byte[] data = st.files.get(key);
        if (data == null) throw fail(404, "No such file");
        if (key.startsWith("reports/")) {
            String auth = r.header("AUTHORIZATION");
            User u = st.userByName(r.param("username") != null ? r.param("username")
                    : auth != null && auth.startsWith("apikey ") ? auth.substring(7).replaceAll(":.*", "").trim() : "");
            String keyGiven = r.param("api_key") != null ? r.param("api_key") : auth == null ? "" : auth.replaceAll("^[^:]*:", "");
            JsonObject report = Store.where(st.reports.values(), x -> key.equals(s(x, "_file"))).stream().findFirst().orElse(null);
            if (u == null || !u.apiKey.equals(keyGiven)) throw fail(401, "Invalid API key");
            if (report == null || l(report, "_user") != u.id) throw fail(404, "No such file");
        }
        String type = key.endsWith(".csv") ? "text/csv" : key.endsWith(".pdf") ? "application/pdf"
                : key.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Res(200, type, data).with("Content-Disposition", "attachment; filename=\"" + key.replaceAll(".*/", "") + "\"");
    }
}
