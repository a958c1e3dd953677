package com.tortavik.timesheet.backend;

// Stands in for the time-sheet REST backend's /api/v7 endpoints (the app's Retrofit interfaces in
// network/request/**): each handler does the work on the in-memory Store and answers with the JSON
// names of the app's Gson models (network/model/**). Errors answer the app's ServerError body.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.backend.Backend.Req;
import com.tortavik.timesheet.backend.Backend.Res;
import com.tortavik.timesheet.backend.Store.Mfa;
import com.tortavik.timesheet.backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tortavik.timesheet.backend.J.*;
import static com.tortavik.timesheet.backend.Store.longs;
import static com.tortavik.timesheet.backend.Store.need;
import static com.tortavik.timesheet.backend.Store.where;

final class Api {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private final Store st;
    private final Reports reports;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();

    Api(Store st, Reports reports) {
        this.st = st;
        this.reports = reports;
        on("POST", "devices", this::registerDevice);
        on("PUT", "devices", this::registerDevice);
        on("POST", "accounts/sign-in", this::signIn);
        on("POST", "accounts/sign-up", this::signUp);
        on("POST", "accounts/connect", this::connect);
        on("GET", "accounts", r -> accounts(user(r)));
        on("GET", "accounts/([^/]+)", r -> st.profile(self(r)));
        on("PUT", "accounts/([^/]+)", this::updateProfile);
        on("PUT", "accounts/([^/]+)/settings", this::updateSettings);
        on("GET", "companies/(\\d+)/users", this::teamMembers);
        on("POST", "mfa/sign-in", this::mfaSignIn);
        on("POST", "mfa/resend", this::mfaResend);
        on("GET", "subscription/status", r -> st.subscription(user(r)));
        on("GET", "connected-apps", this::connectedApps);
        on("DELETE", "connected-apps/([^/]+)", this::unlinkApp);
        on("GET", "currencies", this::currencies);
        on("GET", "cost-codes", this::costCodes);
        on("GET", "contacts", this::customers);
        on("POST", "contacts", this::createCustomer);
        on("GET", "projects", this::projects);
        on("POST", "projects", r -> saveProject(r, null));
        on("PUT", "projects/(\\d+)", r -> saveProject(r, Long.parseLong(r.g(1))));
        on("GET", "time-sheets", this::timeSheets);
        on("POST", "time-sheets", r -> saveTimeSheet(r, null));
        on("GET", "time-sheets/(\\d+)", r -> st.timeSheet(sheet(r, false)));
        on("PUT", "time-sheets/(\\d+)", r -> saveTimeSheet(r, Long.parseLong(r.g(1))));
        on("DELETE", "time-sheets/(\\d+)", this::deleteTimeSheet);
        on("GET", "time-sheets/(\\d+)/user-locations", this::sheetLocations);
        on("POST", "user-locations", r -> Res.created(location(user(r), r.json())));
        on("PATCH", "user-locations", this::saveLocations);
        on("POST", "attachments", this::notifyAttachment);
        on("PUT", "attachments/(\\d+)", this::editAttachment);
        on("DELETE", "attachments/(\\d+)", this::deleteAttachment);
        on("GET", "schedule-calendar", this::schedules);
        on("POST", "schedule-calendar", r -> saveSchedule(r, null));
        on("PUT", "schedule-calendar/(\\d+)", r -> saveSchedule(r, Long.parseLong(r.g(1))));
        on("DELETE", "schedule-calendar/(\\d+)", this::deleteSchedule);
        on("GET", "reports", this::reportList);
        on("POST", "reports", this::createReport);
        on("DELETE", "reports/(\\d+)", this::deleteReport);
        on("POST", "notifications", this::pushNotification);
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), h));
    }

    /** path is the part after /api/v7/, without the trailing slash. */
    Object handle(Req r, String path) throws Exception {
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            known = true;
            if (!route.method.equals(r.method)) continue;
            r.m = m;
            return route.handler.handle(r);
        }
        throw fail(known ? 405 : 404, (known ? "Method not allowed: " : "No such endpoint: ") + r.method + " /api/v7/" + path);
    }

    // ---------------------------------------------------------------- authorization

    /** The AUTHORIZATION header: "apikey <username>:<api_key>" → the user; "uuid <uuid>" → null (a device). */
    private User caller(Req r) {
        String auth = r.header("AUTHORIZATION");
        if (auth == null || auth.isBlank()) throw fail(401, "Authorization required");
        auth = auth.trim();
        if (auth.startsWith("apikey ")) {
            String[] nk = auth.substring(7).trim().split(":", 2);
            User u = st.userByName(nk[0]);
            if (u == null || nk.length < 2 || !u.apiKey.equals(nk[1])) throw fail(401, "Invalid API key");
            return u;
        }
        if (auth.startsWith("uuid ") && st.devices.containsKey(auth.substring(5).trim())) return null;
        throw fail(401, auth.startsWith("uuid ") ? "Unknown device" : "Invalid authorization");
    }

    private User user(Req r) {
        User u = caller(r);
        if (u == null) throw fail(401, "Sign in first");
        return u;
    }

    /** The signed-in user, who must be the {username} of the path. */
    private User self(Req r) {
        User u = user(r);
        if (!u.username.equals(r.g(1))) throw fail(403, "Not your account");
        return u;
    }

    // ---------------------------------------------------------------- devices and sign-in

    private Object registerDevice(Req r) {
        JsonObject b = r.json();
        String uuid = s(b, "uuid");
        if (uuid == null || uuid.isBlank()) throw fail(400, "uuid is required");
        String auth = r.header("AUTHORIZATION");
        if (auth == null || auth.isBlank()) throw fail(401, "Authorization required");
        if (auth.startsWith("uuid ") && !auth.substring(5).trim().equals(uuid))
            throw fail(401, "The device uuid does not match the authorization");
        if (r.method.equals("PUT") && !st.devices.containsKey(uuid)) throw fail(404, "Device not registered");
        JsonObject d = st.devices.get(uuid);
        boolean created = d == null;
        if (created) st.devices.put(uuid, d = o("id", st.next(), "uuid", uuid, "registered", now()));
        copy(b, d, "fcm_token", "device_platform");
        d.addProperty("updated", now());
        return created ? Res.created(pub(d)) : pub(d);
    }

    private JsonObject signedIn(User u, boolean isNew) {
        return o("status", "success", "api_key", u.apiKey, "username", u.username, "email", u.email,
                "new_user", isNew ? 1 : 0, "message", isNew ? "Welcome!" : "Signed in");
    }

    private Object signIn(Req r) {
        caller(r);
        JsonObject b = r.json();
        String email = s(b, "email"), password = s(b, "password");
        if (email == null || email.isBlank() || password == null || password.isEmpty())
            throw fail(400, "Email and password are required");
        User u = st.userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) throw fail(401, "Wrong email or password");
        if (!u.mfa) return signedIn(u, false);
        return o("status", "success", "request_id", sendCode(u), "next", "mfa", "email", u.email, "message", "A verification code was sent to " + masked(u.mobile));
    }

    private Object signUp(Req r) {
        caller(r);
        JsonObject b = r.json();
        String password = s(b, "password");
        if (password == null || password.length() < 4) throw fail(400, "The password needs at least 4 characters");
        if (s(b, "first_name", "").isBlank() || s(b, "last_name", "").isBlank())
            throw fail(400, "First and last name are required");
        User u = st.newUser(s(b, "email"), password, s(b, "first_name"), s(b, "last_name"), null, true);
        copy(b, u.p, "advertising_id");
        return Res.created(signedIn(u, true));
    }

    /** Google / Facebook sign-in: a known email signs in, a new one gets an account. */
    private Object connect(Req r) {
        caller(r);
        JsonObject b = r.json();
        if (!in(s(b, "source"), "google", "facebook")) throw fail(400, "Unknown sign-in source");
        if (s(b, "auth_token", "").isBlank()) throw fail(401, "The sign-in token is missing");
        User u = st.userByEmail(s(b, "email"));
        if (u != null) return signedIn(u, false);
        String email = s(b, "email", "");
        u = st.newUser(email, null, email.contains("@") ? email.substring(0, email.indexOf('@')) : email, "", null, true);
        u.p.addProperty(s(b, "source") + "_id", s(b, "auth_token"));
        return Res.created(signedIn(u, true));
    }

    // ---------------------------------------------------------------- MFA (the code goes to the outbox)

    /** Issues a new six-digit code under a new request id; the text goes to the outbox (no SMS here). */
    private String sendCode(User u) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        String id = UUID.randomUUID().toString();
        st.mfa.put(id, new Mfa(u, code));
        st.outbox.add(new Backend.Sms(u.mobile, u.email, "Your Timesheet verification code is " + code, code, id));
        return id;
    }

    private static String masked(String mobile) {
        return mobile == null || mobile.length() < 4 ? "your phone" : "***" + mobile.substring(mobile.length() - 4);
    }

    private Object mfaSignIn(Req r) {
        caller(r);
        JsonObject b = r.json();
        Mfa m = st.mfa.get(s(b, "request_id", ""));
        if (m == null) throw fail(401, "This verification request is no longer valid");
        if (!m.code().equals(s(b, "code", "").trim())) throw fail(401, "Wrong verification code");
        st.mfa.remove(s(b, "request_id"));
        return signedIn(m.user(), false);
    }

    /** A new code under a new request id; the old request id stops working. */
    private Object mfaResend(Req r) {
        caller(r);
        Mfa m = st.mfa.remove(s(r.json(), "request_id", ""));
        if (m == null) throw fail(404, "This verification request is no longer valid");
        return o("message", "A new code was sent", "response", "success", "action", "resend", "mobile", masked(m.user().mobile),
                "request_id", sendCode(m.user()), "created", now(), "updated", now());
    }

    // ---------------------------------------------------------------- accounts and profile

    private Object accounts(User u) {
        List<JsonObject> list = new ArrayList<>(List.of(st.account(u, true)));
        for (Long id : u.linked) if (st.users.containsKey(id)) list.add(st.account(st.users.get(id), false));
        return o("accounts", arr(list));
    }

    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "title", "color", "dob", "industry",
            "found_us_via", "is_fingerprint_auth_on", "send_monthly_reports", "advertising_id"};

    private Object updateProfile(Req r) {
        User u = self(r);
        JsonObject b = r.json();
        String email = s(b, "email");
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            if (!isEmail(email)) throw fail(400, "A valid email is required");
            if (st.userByEmail(email) != null) throw fail(400, "An account with this email already exists");
            u.email = email.trim();
        }
        copy(b, u.p, PROFILE_FIELDS);
        if (s(b, "mobile") != null && !u.mfa) u.p.addProperty("mobile", s(b, "mobile"));
        if (obj(b, "settings") != null) mergeSettings(u, obj(b, "settings"));
        String avatar = s(b, "avatar");
        if (avatar != null && !avatar.startsWith("http")) {
            String url = saveImage("avatars/user-" + u.id, avatar);
            for (String k : List.of("avatar", "avatar_square", "avatar_thumbnail", "avatar_orig")) u.p.addProperty(k, url);
        }
        return st.profile(u);
    }

    private void mergeSettings(User u, JsonObject in) {
        String code = s(in, "currency_code");
        if (code != null && Store.currency(code) == null) throw fail(400, "Unknown currency " + code);
        JsonObject settings = obj(u.p, "settings");
        for (var e : in.entrySet())
            if (!e.getValue().isJsonNull() && !in(e.getKey(), "currency_symbol", "rules_count", "linked_accounts_count"))
                settings.add(e.getKey(), e.getValue().deepCopy());
        if (code != null) settings.addProperty("currency_code", code.toUpperCase(Locale.ROOT));
    }

    private Object updateSettings(Req r) {
        User u = self(r);
        mergeSettings(u, r.json());
        return obj(st.profile(u), "settings");
    }

    /** Stores a base64 image the app sends (avatars) and answers its URL on this server. */
    private String saveImage(String stem, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw fail(400, "The image is not base64");
        }
        if (bytes.length == 0) throw fail(400, "The image is empty");
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String key = stem + "-" + st.next() + (png ? ".png" : ".jpg");
        st.files.put(key, bytes);
        return st.base + "files/" + key;
    }

    private Object teamMembers(Req r) {
        User u = user(r);
        if (u.company != Long.parseLong(r.g(1))) throw fail(403, "Not your company");
        return o("users", arr(where(st.users.values(), m -> m.company == u.company).stream().map(st::userSummary).toList()));
    }

    // ---------------------------------------------------------------- reference data

    private Object connectedApps(Req r) {
        User u = caller(r);
        JsonArray out = new JsonArray();
        int i = 1;
        for (String[] a : Store.APPS) {
            JsonObject app = o("id", i++, "code_name", a[0], "name", a[1], "section_code_name", a[2], "section_name", a[3],
                    "section_id", i, "description", "Connect " + a[1], "is_available", true,
                    "is_active", u != null && u.apps.contains(a[0]) ? 1 : 0,
                    "auth_url", st.base + "connect/" + a[0], "edit_url", st.base + "connect/" + a[0]);
            out.add(app);
        }
        return out;
    }

    private Object unlinkApp(Req r) {
        User u = user(r);
        boolean known = false;
        for (String[] a : Store.APPS) known |= a[0].equals(r.g(1));
        if (!known) throw fail(404, "Unknown app " + r.g(1));
        if (!u.apps.remove(r.g(1))) throw fail(400, "The app is not connected");
        return null;
    }

    private Object currencies(Req r) {
        User u = caller(r);
        String mine = u == null ? "USD" : s(obj(u.p, "settings"), "currency_code", "USD");
        List<JsonObject> out = new ArrayList<>();
        for (String[] c : Store.CURRENCIES)
            out.add(o("code", c[0], "symbol", c[1], "name", c[2], "recent", c[0].equals(mine)));
        return o("currencies", arr(out));
    }

    private Object costCodes(Req r) {
        User u = caller(r);
        List<JsonObject> out = new ArrayList<>();
        if (u == null) {
            long id = 0;
            for (String[] c : Store.COST_CODES) out.add(o("id", ++id, "code", c[0], "name", c[1]));
        } else {
            for (JsonObject c : st.costCodes.values()) if (l(c, "_company") == u.company) out.add(pub(c));
        }
        return o("cost_codes", arr(out));
    }

    // ---------------------------------------------------------------- customers (contacts)

    private Object customers(Req r) {
        User u = user(r);
        return o("contacts", arr(where(st.customers.values(), c -> l(c, "_company") == u.company).stream().map(J::pub).toList()));
    }

    private Object createCustomer(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        if (s(b, "name", "").isBlank()) throw fail(400, "The customer needs a name");
        if (s(b, "email") != null && !s(b, "email").isBlank() && !isEmail(s(b, "email")))
            throw fail(400, "The customer's email is not valid");
        return Res.created(pub(newCustomer(u.company, b)));
    }

    JsonObject newCustomer(long company, JsonObject b) {
        long id = st.next();
        JsonObject c = o("id", id, "type", "customer", "created", now(), "updated", now(), "receipts_count", 0,
                "total_received", 0, "total_spent", 0, "total", 0, "_company", company);
        copy(b, c, "name", "address", "email", "phone", "website_url", "external_id", "external_source");
        st.customers.put(id, c);
        return c;
    }

    // ---------------------------------------------------------------- projects

    /** updated_date (the app's last sync) answers what changed since, deleted ones included. */
    private static Long since(Req r) {
        String since = r.param("updated_date");
        if (since == null) return null;
        Long t = time(since);
        if (t == null) throw fail(400, "updated_date is not a date");
        return t;
    }

    private static boolean changedSince(JsonObject o, Long since) {
        return since == null ? !"deleted".equals(s(o, "status")) : l(o, "_updated") >= since;
    }

    private Object projects(Req r) {
        User u = user(r);
        Long since = since(r);
        return o("projects", arr(where(st.projects.values(), p -> st.canSeeProject(u, p) && changedSince(p, since))
                .stream().map(st::project).toList()));
    }

    private static final String[] PROJECT_FIELDS = {"name", "address", "color", "description", "start_date",
            "estimated_complete_date", "complete_date", "status", "geofence", "estimated_total"};

    private Object saveProject(Req r, Long id) {
        User u = user(r);
        JsonObject b = r.json();
        JsonObject p;
        if (id == null) {
            if (s(b, "name", "").isBlank()) throw fail(400, "The project needs a name");
            id = st.next();
            // A new project without an estimated end (and no status sent) is a draft.
            p = o("id", id, "status", s(b, "estimated_complete_date", "").isEmpty() ? "draft" : "in_progress",
                    "created", now(), "_company", u.company, "_created_by", u.id, "_users", List.of(), "_admins", List.of());
        } else {
            p = need(st.projects, id, "Project");
            if (!st.canSeeProject(u, p)) throw fail(404, "Project not found");
            if (!st.canEditProject(u, p)) throw fail(403, "Only company admins and the project's leads can edit it");
            if (b.has("name") && s(b, "name", "").isBlank()) throw fail(400, "The project needs a name");
        }
        String status = s(b, "status");
        if (status != null && !in(status, "in_progress", "draft", "completed", "canceled", "archived", "deleted"))
            throw fail(400, "Unknown project status " + status);
        for (String k : List.of("start_date", "estimated_complete_date", "complete_date"))
            if (s(b, k) != null && !s(b, k).isEmpty() && time(s(b, k)) == null) throw fail(400, k + " is not a date");
        String customer = s(b, "customer_id");
        if (customer != null && !customer.isEmpty()) {
            JsonObject c = st.customers.get(Long.parseLong(customer));
            if (c == null || l(c, "_company") != u.company) throw fail(400, "Unknown customer " + customer);
            p.addProperty("_customer", l(c, "id"));
        }
        for (String[] k : new String[][]{{"user_ids", "_users"}, {"admin_user_ids", "_admins"}}) {
            if (s(b, k[0]) == null) continue;
            List<Long> ids = J.ids(s(b, k[0]));
            for (Long uid : ids)
                if (!st.users.containsKey(uid) || st.users.get(uid).company != u.company) throw fail(400, "Unknown team member " + uid);
            p.add(k[1], v(ids));
        }
        copy(b, p, PROJECT_FIELDS);
        String avatar = s(b, "avatar");
        if (avatar != null && !avatar.startsWith("http")) {
            String url = saveImage("projects/project-" + id, avatar);
            p.addProperty("avatar", url);
            p.addProperty("avatar_thumbnail", url);
        }
        p.addProperty("_updated", System.currentTimeMillis());
        boolean created = !st.projects.containsKey(id);
        st.projects.put(id, p);
        return created ? Res.created(st.project(p)) : st.project(p);
    }

    // ---------------------------------------------------------------- time sheets

    private Object timeSheets(Req r) {
        User u = user(r);
        Long since = since(r);
        List<JsonObject> list = where(st.timeSheets.values(), t -> st.canSeeSheet(u, t) && changedSince(t, since));
        list.sort(Comparator.comparing((JsonObject t) -> time(s(t, "start_date"))).reversed());
        return o("time_sheets", arr(list.stream().map(st::timeSheet).toList()));
    }

    private JsonObject sheet(Req r, boolean edit) {
        User u = user(r);
        JsonObject t = need(st.timeSheets, Long.parseLong(r.g(1)), "Time sheet");
        if (!st.canSeeSheet(u, t) || "deleted".equals(s(t, "status"))) throw fail(404, "Time sheet not found");
        if (edit && in(s(t, "status"), "approved", "paid"))
            throw fail(403, "This time sheet is " + s(t, "status") + " and can no longer be changed");
        return t;
    }

    private Object saveTimeSheet(Req r, Long id) {
        User u = user(r);
        JsonObject b = r.json();
        JsonObject t = id == null ? o("id", st.next(), "created", now(), "_user", u.id) : sheet(r, true);
        Long projectId = l(b, "project_id") != null ? l(b, "project_id") : J.idOf(b, "project");
        if (projectId != null || id == null) {
            JsonObject p = projectId == null ? null : st.projects.get(projectId);
            if (p == null || !st.canSeeProject(u, p) || in(s(p, "status"), "deleted")) throw fail(400, "Unknown project " + projectId);
            t.addProperty("project_id", projectId);
            if (l(b, "costumer_id") == null && l(p, "_customer") != null) t.addProperty("costumer_id", l(p, "_customer"));
        }
        Long owner = l(b, "user_id");
        if (owner != null && !owner.equals(l(t, "_user"))) {
            User other = st.users.get(owner);
            JsonObject p = st.projects.get(l(t, "project_id"));
            if (other == null || other.company != u.company) throw fail(400, "Unknown team member " + owner);
            if (!u.admin && !st.foreman(u, p)) throw fail(403, "Only company admins and foremen can log time for others");
            t.addProperty("_user", owner);
        }
        Long customer = l(b, "costumer_id");
        if (customer != null) {
            JsonObject c = st.customers.get(customer);
            if (c == null || l(c, "_company") != u.company) throw fail(400, "Unknown customer " + customer);
            t.addProperty("costumer_id", customer);
        }
        Long job = l(b, "cost_code_id") != null ? l(b, "cost_code_id") : J.idOf(b, "cost_code");
        if (job != null) {
            JsonObject c = st.costCodes.get(job);
            if (c == null || l(c, "_company") != u.company) throw fail(400, "Unknown cost code " + job);
            t.addProperty("cost_code_id", job);
        }
        String status = s(b, "status");
        if (status != null && !in(status, "in_progress", "completed", "canceled"))
            throw fail(400, "A time sheet cannot be set to " + status);
        copy(b, t, "description", "start_date", "finish_date", "status", "type", "uuid", "waypoints", "breaks",
                "break", "break_minutes", "timezone_offset");
        if (!in(s(t, "type"), "manual", "tracked")) t.addProperty("type", "manual");
        long start = needTime(t, "start_date");
        Long finish = time(s(t, "finish_date"));
        if (s(t, "finish_date") != null && finish == null) throw fail(400, "finish_date is not a date");
        t.addProperty("start_date", fmt(start));
        if (finish != null) t.addProperty("finish_date", fmt(finish));
        if (finish != null && finish < start) throw fail(400, "The time sheet ends before it starts");
        if (s(t, "status") == null) t.addProperty("status", finish == null ? "in_progress" : "completed");
        int breakMinutes = s(b, "break") != null ? breakMinutes(s(b, "break"))
                : l(t, "break_minutes") != null ? l(t, "break_minutes").intValue() : 0;
        t.addProperty("break_minutes", breakMinutes);
        User worker = st.users.get(l(t, "_user"));
        t.addProperty("rate_per_hour", worker.rate);
        if (finish != null) {
            int minutes = (int) Math.max(0, (finish - start) / 60000 - breakMinutes);
            t.addProperty("total_minutes", minutes);
            t.addProperty("total_money", Math.round(worker.rate * minutes / 60.0 * 100) / 100.0);
        } else {
            t.remove("total_minutes");
            t.remove("total_money");
        }
        t.addProperty("updated", now());
        t.addProperty("_updated", System.currentTimeMillis());
        boolean created = !st.timeSheets.containsKey(l(t, "id"));
        st.timeSheets.put(l(t, "id"), t);
        return created ? Res.created(st.timeSheet(t)) : st.timeSheet(t);
    }

    private Object deleteTimeSheet(Req r) {
        JsonObject t = sheet(r, false);
        if (in(s(t, "status"), "approved", "paid"))
            throw fail(403, "Approved time sheets cannot be deleted");
        t.addProperty("status", "deleted");
        t.addProperty("updated", now());
        t.addProperty("_updated", System.currentTimeMillis());
        return null;
    }

    /** The trail of a time sheet: its worker's locations between its start and its finish (or now). */
    private Object sheetLocations(Req r) {
        JsonObject t = sheet(r, false);
        long from = time(s(t, "start_date"));
        Long to = time(s(t, "finish_date"));
        long end = to == null ? System.currentTimeMillis() : to;
        List<JsonObject> trail = where(st.locations, loc -> l(loc, "_user").equals(l(t, "_user"))
                && time(s(loc, "time")) >= from && time(s(loc, "time")) <= end);
        trail.sort(Comparator.comparing((JsonObject loc) -> time(s(loc, "time"))));
        return o("user_locations", arr(trail.stream().map(J::pub).toList()));
    }

    private JsonObject location(User u, JsonObject b) {
        if (d(b, "lat") == null || d(b, "lng") == null || Math.abs(d(b, "lat")) > 90 || Math.abs(d(b, "lng")) > 180)
            throw fail(400, "A location needs lat and lng");
        needTime(b, "time");
        JsonObject loc = b.deepCopy();
        loc.addProperty("id", st.next());
        loc.addProperty("_user", u.id);
        loc.addProperty("received", now());
        st.locations.add(loc);
        return pub(loc);
    }

    private Object saveLocations(Req r) {
        User u = user(r);
        JsonArray in = array(r.json(), "locations");
        if (in == null) throw fail(400, "locations is required");
        for (JsonElement e : in) if (!e.isJsonObject()) throw fail(400, "Each location must be an object");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : in) out.add(location(u, e.getAsJsonObject()));
        return o("locations", arr(out));
    }

    // ---------------------------------------------------------------- attachments

    private Object notifyAttachment(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        if (!"time_sheet".equals(s(b, "object_name"))) throw fail(400, "Attachments belong to a time_sheet");
        if (s(b, "path", "").isBlank() || s(b, "bucket", "").isBlank()) throw fail(400, "bucket and path are required");
        JsonObject t = st.timeSheets.get(l(b, "object_id"));
        if (t == null || !st.canSeeSheet(u, t) || "deleted".equals(s(t, "status"))) throw fail(404, "Time sheet not found");
        long id = st.next();
        String url = st.base + "s3/" + s(b, "bucket") + "/" + s(b, "path");
        JsonObject a = o("id", id, "name", s(b, "name", s(b, "path").replaceAll(".*/", "")), "bucket", s(b, "bucket"),
                "path", s(b, "path"), "description", s(b, "description", ""), "object_name", "time_sheet",
                "object_id", String.valueOf(l(t, "id")), "url", url, "thumbnail_url", url, "_sheet", l(t, "id"), "_user", u.id);
        st.attachments.put(id, a);
        touch(t);
        return Res.created(pub(a));
    }

    private JsonObject attachment(Req r) {
        User u = user(r);
        JsonObject a = need(st.attachments, Long.parseLong(r.g(1)), "Attachment");
        JsonObject t = st.timeSheets.get(l(a, "_sheet"));
        if (t == null || !st.canSeeSheet(u, t)) throw fail(404, "Attachment not found");
        return a;
    }

    private void touch(JsonObject t) {
        t.addProperty("updated", now());
        t.addProperty("_updated", System.currentTimeMillis());
    }

    private Object editAttachment(Req r) {
        JsonObject a = attachment(r);
        copy(r.json(), a, "description", "name");
        touch(st.timeSheets.get(l(a, "_sheet")));
        return pub(a);
    }

    private Object deleteAttachment(Req r) {
        JsonObject a = attachment(r);
        st.attachments.remove(l(a, "id"));
        touch(st.timeSheets.get(l(a, "_sheet")));
        return null;
    }

    // ---------------------------------------------------------------- schedules

    private Object schedules(Req r) {
        User u = user(r);
        Long since = since(r);
        String from = r.param("start_date");
        Long day = from == null ? null : time(from.replaceAll("\\s.*", ""));
        if (from != null && day == null) throw fail(400, "start_date is not a date");
        List<JsonObject> list = where(st.schedules.values(), s -> st.canSeeSchedule(u, s) && changedSince(s, since)
                && (day == null || time(s(s, "finish_date")) >= day));
        list.sort(Comparator.comparing((JsonObject s) -> time(s(s, "start_date"))));
        return o("schedules", arr(list.stream().map(st::schedule).toList()));
    }

    private Object saveSchedule(Req r, Long id) {
        User u = user(r);
        JsonObject b = r.json();
        JsonObject s = id == null ? o("id", st.next(), "status", "active", "_company", u.company, "_users", List.of(u.id))
                : need(st.schedules, id, "Schedule");
        if (id != null && (!st.canSeeSchedule(u, s) || "deleted".equals(s(s, "status")))) throw fail(404, "Schedule not found");
        Long projectId = J.idOf(b, "project");
        if (projectId != null) {
            JsonObject p = st.projects.get(projectId);
            if (p == null || !st.canSeeProject(u, p)) throw fail(400, "Unknown project " + projectId);
            s.addProperty("_project", projectId);
        }
        if (!u.admin && !st.foreman(u, st.projects.get(l(s, "_project"))))
            throw fail(403, "Only company admins and foremen can plan schedules");
        JsonArray people = array(b, "users");
        if (people != null) {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : people) {
                Long uid = l(e.getAsJsonObject(), "id");
                if (uid == null || !st.users.containsKey(uid) || st.users.get(uid).company != u.company)
                    throw fail(400, "Unknown team member " + uid);
                ids.add(uid);
            }
            s.add("_users", v(ids));
        }
        Long job = J.idOf(b, "cost_code");
        if (job != null) {
            if (!st.costCodes.containsKey(job)) throw fail(400, "Unknown cost code " + job);
            s.addProperty("_cost_code", job);
        }
        copy(b, s, "start_date", "finish_date", "description", "status", "timezone_offset");
        long start = needTime(s, "start_date"), finish = needTime(s, "finish_date");
        if (finish < start) throw fail(400, "The schedule ends before it starts");
        s.addProperty("start_date", fmt(start));
        s.addProperty("finish_date", fmt(finish));
        touch(s);
        boolean created = !st.schedules.containsKey(l(s, "id"));
        st.schedules.put(l(s, "id"), s);
        return created ? Res.created(st.schedule(s)) : st.schedule(s);
    }

    private Object deleteSchedule(Req r) {
        User u = user(r);
        JsonObject s = need(st.schedules, Long.parseLong(r.g(1)), "Schedule");
        if (!st.canSeeSchedule(u, s) || "deleted".equals(s(s, "status"))) throw fail(404, "Schedule not found");
        if (!u.admin && !st.foreman(u, st.projects.get(l(s, "_project"))))
            throw fail(403, "Only company admins and foremen can delete schedules");
        s.addProperty("status", "deleted");
        touch(s);
        return null;
    }

    // ---------------------------------------------------------------- reports

    private Object reportList(Req r) {
        User u = user(r);
        String type = r.param("type");
        List<JsonObject> list = where(st.reports.values(), x -> l(x, "_user") == u.id && (type == null || type.equals(s(x, "type"))));
        list.sort(Comparator.comparing((JsonObject x) -> l(x, "id")).reversed());
        return o("reports", arr(list.stream().map(J::pub).toList()));
    }

    private Object createReport(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        if (!"timesheets".equals(s(b, "type"))) throw fail(400, "Unsupported report type " + s(b, "type"));
        String format = s(b, "format", "").toLowerCase(Locale.ROOT);
        if (!in(format, "csv", "pdf")) throw fail(400, "Unsupported report format " + s(b, "format"));
        // The same plan rule as the app's AccessHelper: time-sheet reports need services.reports.receipts.
        if (!u.paid) throw fail(403, "Your plan does not include time sheet reports");
        long from = needTime(b, "start_date"), to = needTime(b, "end_date");
        if (to < from) throw fail(400, "The report ends before it starts");
        List<Long> projects = J.ids(s(b, "project_ids"));
        Long forUser = l(b, "for");
        User subject = forUser == null || forUser == 0 ? u : st.users.get(forUser);
        if (subject == null || (subject != u && (subject.company != u.company || !u.admin)))
            throw fail(403, "You cannot report on this user");
        List<JsonObject> sheets = where(st.timeSheets.values(), t -> l(t, "_user") == subject.id
                && !in(s(t, "status"), "deleted", "canceled") && time(s(t, "start_date")) >= from
                && time(s(t, "start_date")) < to + 86_400_000L && (projects.isEmpty() || projects.contains(l(t, "project_id"))));
        sheets.sort(Comparator.comparing((JsonObject t) -> time(s(t, "start_date"))));
        long id = st.next();
        String name = "Time sheets " + s(b, "start_date").replaceAll("\\s.*", "") + " to " + s(b, "end_date").replaceAll("\\s.*", "");
        String key = "reports/report-" + id + "." + format;
        List<JsonObject> views = sheets.stream().map(st::timeSheet).toList();
        st.files.put(key, format.equals("csv") ? reports.csv(views) : reports.pdf(name, subject.name(), views));
        JsonObject report = o("id", id, "type", "timesheets", "subtype", s(b, "subtype", "summary"), "name", name,
                "start_date", s(b, "start_date"), "end_date", s(b, "end_date"), "status", "processed",
                "report_file", st.base + "files/" + key, "format", format, "for_user_id", subject.id,
                "requested_date", now(), "priority", 0, "viewed", false, "_user", u.id, "_file", key);
        copy(b, report, "cc_email", "project_ids");
        st.reports.put(id, report);
        return Res.created(pub(report));
    }

    private Object deleteReport(Req r) {
        User u = user(r);
        JsonObject x = need(st.reports, Long.parseLong(r.g(1)), "Report");
        if (l(x, "_user") != u.id) throw fail(404, "Report not found");
        st.reports.remove(l(x, "id"));
        st.files.remove(s(x, "_file"));
        return null;
    }

    // ---------------------------------------------------------------- notifications

    private Object pushNotification(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        if (s(b, "type", "").isBlank() || s(b, "method", "").isBlank()) throw fail(400, "type and method are required");
        needTime(b, "send_on");
        JsonObject n = b.deepCopy();
        n.addProperty("id", st.next());
        n.addProperty("_user", u.id);
        n.addProperty("received", now());
        st.notifications.add(n);
        return Res.created(o("id", l(n, "id"), "status", "scheduled"));
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
