/*
 * Keeps every record in insertion-ordered maps keyed by ids from one counter, so the first id is
 * 101 and ids are unique across all kinds; reset clears the collections but not the counter. The
 * access checks compare company ids and the project's admin and user id lists, and the view
 * methods build app-facing JSON from the stored objects on each call, recomputing a project's
 * sheets and total spent every time.
 */
package com.tortavik.timesheet.backend;

// Stands in for the time-sheet backend's database: the in-memory state of the local backend
// replacement, its reference data, its access rules, and the JSON views the app's Gson models read.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static com.tortavik.timesheet.backend.J.*;

final class Store {
    String base = "http://127.0.0.1/";
    private long seq = 100;

    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> companies = new LinkedHashMap<>();
    final Map<Long, JsonObject> customers = new LinkedHashMap<>();
    final Map<Long, JsonObject> costCodes = new LinkedHashMap<>();
    final Map<Long, JsonObject> projects = new LinkedHashMap<>();
    final Map<Long, JsonObject> timeSheets = new LinkedHashMap<>();
    final Map<Long, JsonObject> schedules = new LinkedHashMap<>();
    final Map<Long, JsonObject> attachments = new LinkedHashMap<>();
    final Map<Long, JsonObject> reports = new LinkedHashMap<>();
    final List<JsonObject> locations = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final List<Backend.Sms> outbox = new ArrayList<>();
    /** Pending MFA requests by request_id. */
    final Map<String, Mfa> mfa = new LinkedHashMap<>();
    /** Files this server hands out under /files/ (avatars, reports), by key. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Objects uploaded through the S3-style endpoint, by "bucket/key". */
    final Map<String, byte[]> s3 = new LinkedHashMap<>();

    /** Reference data a fresh account gets: currencies, cost codes, connected apps. */
    static final String[][] CURRENCIES = {{"USD", "$", "US Dollar"}, {"EUR", "€", "Euro"}, {"GBP", "£", "British Pound"},
            {"CAD", "$", "Canadian Dollar"}, {"AUD", "$", "Australian Dollar"}, {"MXN", "$", "Mexican Peso"}};
    static final String[][] COST_CODES = {{"01-100", "General labor"}, {"03-300", "Concrete"}, {"06-100", "Framing"},
            {"26-000", "Electrical"}};
    static final String[][] APPS = {{"quickbooks", "QuickBooks", "accounting", "Accounting"},
            {"google_drive", "Google Drive", "storage", "Storage"}};

    static final class User {
        final long id;
        String username, email, password, apiKey, mobile;
        long company;
        boolean admin, mfa, paid;
        double rate = 25.0;
        /** Editable profile members (UserProfile names): first_name, last_name, settings, avatar... */
        final JsonObject p = new JsonObject();
        final List<Long> linked = new ArrayList<>();
        final Set<String> apps = new LinkedHashSet<>();
        final String created = now();

        User(long id) {
            this.id = id;
        }

        String name() {
            return (s(p, "first_name", "") + " " + s(p, "last_name", "")).trim();
        }
    }

    record Mfa(User user, String code) {
    }

    long next() {
        return ++seq;
    }

    void reset() {
        for (Map<?, ?> m : List.of(devices, users, companies, customers, costCodes, projects, timeSheets, schedules,
                attachments, reports, mfa, files, s3)) m.clear();
        for (List<?> l : List.of(locations, notifications, outbox)) l.clear();
    }

    // ---------------------------------------------------------------- creation

    User newUser(String email, String password, String first, String last, Long company, boolean admin) {
        if (!isEmail(email)) throw fail(400, "A valid email is required");
        if (userByEmail(email) != null) throw fail(400, "An account with this email already exists");
        User u = new User(next());
        u.email = email.trim();
        u.password = password;
        u.apiKey = UUID.randomUUID().toString().replace("-", "");
        String stem = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.]", "");
        u.username = stem.isEmpty() ? "user" + u.id : stem;
        for (int i = 2; userByName(u.username) != null; i++) u.username = stem + i;
        u.p.addProperty("first_name", first == null ? "" : first);
        u.p.addProperty("last_name", last == null ? "" : last);
        u.p.addProperty("title", "");
        // Every account has a picture: the server's default one until the user uploads their own.
        for (String k : List.of("avatar", "avatar_square", "avatar_thumbnail")) u.p.addProperty(k, base + "files/avatars/default.png");
        u.p.add("settings", o("currency_code", "USD", "timezone", java.util.TimeZone.getDefault().getID(),
                "timezone_offset", java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f,
                "country", "US", "general_notifications", 1, "track_billable", 0));
        u.company = company != null ? company : newCompany(u.name().isEmpty() ? u.username : u.name() + "'s company", email);
        u.admin = company == null || admin;
        users.put(u.id, u);
        return u;
    }

    long newCompany(String name, String email) {
        long id = next();
        companies.put(id, o("id", id, "name", name, "email", email, "type", "business", "size", "1-10",
                "country", "US", "allow_employee_create_category", 1, "allow_employee_create_tag", 1));
        for (String[] c : COST_CODES) newCostCode(id, c[0], c[1]);
        return id;
    }

    long newCostCode(long company, String code, String name) {
        long id = next();
        costCodes.put(id, o("id", id, "code", code, "name", name, "_company", company));
        return id;
    }

    // ---------------------------------------------------------------- look-ups

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    User userByName(String name) {
        for (User u : users.values()) if (u.username.equals(name)) return u;
        return null;
    }

    User needUser(String email) {
        User u = userByEmail(email);
        if (u == null) throw new IllegalArgumentException("No user " + email);
        return u;
    }

    static <T> T need(Map<Long, T> map, Long id, String what) {
        T t = id == null ? null : map.get(id);
        if (t == null) throw fail(404, what + " not found");
        return t;
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        JsonArray a = array(o, k);
        if (a != null) for (JsonElement e : a) out.add(e.getAsLong());
        return out;
    }

    static <T> List<T> where(Iterable<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (p.test(t)) out.add(t);
        return out;
    }

    // ---------------------------------------------------------------- access rules

    boolean foreman(User u, JsonObject project) {
        return project != null && longs(project, "_admins").contains(u.id);
    }

    boolean canSeeProject(User u, JsonObject p) {
        return l(p, "_company") == u.company && (u.admin || foreman(u, p) || longs(p, "_users").contains(u.id)
                || Long.valueOf(u.id).equals(l(p, "_created_by")));
    }

    boolean canEditProject(User u, JsonObject p) {
        return l(p, "_company") == u.company && (u.admin || foreman(u, p) || Long.valueOf(u.id).equals(l(p, "_created_by")));
    }

    /** Own sheets; company admins see the company's; foremen see their projects'. */
    boolean canSeeSheet(User u, JsonObject t) {
        User owner = users.get(l(t, "_user"));
        return owner == u || (owner != null && owner.company == u.company
                && (u.admin || foreman(u, projects.get(l(t, "project_id")))));
    }

    boolean canSeeSchedule(User u, JsonObject s) {
        return l(s, "_company") == u.company && (u.admin || longs(s, "_users").contains(u.id)
                || foreman(u, projects.get(l(s, "_project"))));
    }

    // ---------------------------------------------------------------- views (the app's field names)

    JsonObject company(long id) {
        JsonObject c = pub(companies.get(id));
        User owner = null;
        for (User u : users.values()) if (u.company == id && u.admin) { owner = u; break; }
        boolean paid = owner != null && owner.paid;
        c.addProperty("plan_code", paid ? "prime" : "free");
        c.addProperty("plan_name", paid ? "PRIME" : "Free");
        return c;
    }

    JsonObject userSummary(User u) {
        JsonObject o = o("id", u.id, "username", u.username, "email", u.email, "name", u.name(),
                "company_admin", u.admin, "is_company_admin", u.admin ? 1 : 0);
        copy(u.p, o, "first_name", "last_name", "title", "color", "mobile", "avatar", "avatar_square", "avatar_thumbnail");
        return o;
    }

    JsonObject profile(User u) {
        JsonObject o = pub(u.p);
        for (Map.Entry<String, JsonElement> e : userSummary(u).entrySet()) o.add(e.getKey(), e.getValue());
        JsonObject settings = obj(o, "settings");
        settings.addProperty("currency_symbol", currency(s(settings, "currency_code", "USD"))[1]);
        settings.addProperty("rules_count", 0);
        settings.addProperty("linked_accounts_count", u.linked.size());
        settings.addProperty("connected_apps_count", u.apps.size());
        o.addProperty("status", "success");
        o.addProperty("api_key", u.apiKey);
        o.add("company", company(u.company));
        o.addProperty("company_name", s(companies.get(u.company), "name"));
        o.addProperty("created", u.created);
        o.addProperty("email_verified", 1);
        o.addProperty("is_mfa_on", u.mfa ? 1 : 0);
        o.addProperty("mobile", u.mobile);
        o.addProperty("is_primary", 1);
        o.addProperty("type", "business");
        o.addProperty("url", planUrl(u));
        if (!o.has("is_fingerprint_auth_on")) o.addProperty("is_fingerprint_auth_on", 0);
        return o;
    }

    JsonObject account(User u, boolean primary) {
        JsonObject a = o("id", u.id, "username", u.username, "email", u.email, "type", "business",
                "is_primary", primary ? 1 : 0, "api_key", u.apiKey, "company", company(u.company));
        copy(u.p, a, "first_name", "last_name", "avatar", "avatar_square", "avatar_thumbnail");
        return a;
    }

    String planUrl(User u) {
        return base + "payments/subscribe?username=" + u.username;
    }

    /** The billing answer: the unpaid plan unless a test switched the user to the paid one. */
    JsonObject subscription(User u) {
        int on = u.paid ? 1 : 0;
        JsonObject apps = o("accounting", new JsonObject(), "import", new JsonObject(),
                "productivity", new JsonObject(), "storage", new JsonObject());
        for (String[] a : APPS) obj(apps, a[2]).addProperty(a[0], on);
        return o("plan", o("name", u.paid ? "PRIME" : "Free", "status", "active", "type", u.paid ? "paid" : "free",
                        "available", List.of("Free", "PRIME"), "url", planUrl(u)),
                "services", o("receipts", o("sku", on, "reminders", on), "multiple_accounts", on,
                        "rules", o("limit", u.paid ? 100 : 0, "mCount", 0), "logbook", on,
                        "linked_accounts", o("limit", u.paid ? 10 : 0, "mCount", u.linked.size()), "accountant", on,
                        "connected_apps", apps, "cards", on,
                        "reports", o("logbook", on, "grouping", on, "filters", on, "csv", on, "pdf", on, "xls", on,
                                "receipts", on, "ledger", on, "iif", on)));
    }

    static String[] currency(String code) {
        for (String[] c : CURRENCIES) if (c[0].equalsIgnoreCase(code)) return c;
        return null;
    }

    JsonObject currencyView(User u) {
        String[] c = currency(s(obj(u.p, "settings"), "currency_code", "USD"));
        return o("code", c[0], "symbol", c[1], "name", c[2]);
    }

    JsonObject customerRef(Long id) {
        JsonObject c = id == null ? null : customers.get(id);
        return c == null ? null : o("id", l(c, "id"), "name", s(c, "name"));
    }

    JsonObject job(Long id) {
        JsonObject c = id == null ? null : costCodes.get(id);
        return c == null ? null : pub(c);
    }

    List<JsonObject> people(List<Long> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : ids) if (users.containsKey(id)) out.add(userSummary(users.get(id)));
        return out;
    }

    JsonObject project(JsonObject p) {
        JsonObject o = pub(p);
        o.add("customer", customerRef(l(p, "_customer")));
        // Every project has a picture: the server's default one until an avatar is uploaded.
        if (s(p, "avatar") == null) for (String k : List.of("avatar", "avatar_thumbnail")) o.addProperty(k, base + "files/projects/default.png");
        o.add("users", arr(people(longs(p, "_users"))));
        o.add("admin_users", arr(people(longs(p, "_admins"))));
        o.add("user_ids", v(String.join(",", longs(p, "_users").stream().map(String::valueOf).toList())));
        o.add("admin_user_ids", v(String.join(",", longs(p, "_admins").stream().map(String::valueOf).toList())));
        User creator = users.get(l(p, "_created_by"));
        if (creator != null) o.add("created_by", userSummary(creator));
        if (l(p, "_customer") != null) o.addProperty("customer_id", String.valueOf(l(p, "_customer")));
        long company = l(p, "_company");
        o.add("cost_codes", arr(where(costCodes.values(), c -> l(c, "_company") == company).stream().map(J::pub).toList()));
        List<JsonObject> sheets = new ArrayList<>();
        double money = 0;
        for (JsonObject t : timeSheets.values()) {
            if (!l(p, "id").equals(l(t, "project_id")) || s(t, "finish_date") == null
                    || in(s(t, "status"), "deleted", "canceled")) continue;
            JsonObject sheet = o("id", l(t, "id"), "start_date", s(t, "start_date"), "finish_date", s(t, "finish_date"),
                    "total_minutes", l(t, "total_minutes"), "total_money", d(t, "total_money"), "status", s(t, "status"));
            User owner = users.get(l(t, "_user"));
            if (owner != null) sheet.add("user", userSummary(owner));
            sheets.add(sheet);
            money += d(t, "total_money") == null ? 0 : d(t, "total_money");
        }
        o.add("time_sheets", arr(sheets));
        o.addProperty("total_spent", Math.round(money * 100) / 100.0);
        return o;
    }

    /** A project as it sits inside a time sheet or a schedule (without its own sheets). */
    JsonObject projectRef(Long id) {
        JsonObject p = id == null ? null : projects.get(id);
        if (p == null) return null;
        JsonObject o = project(p);
        o.remove("time_sheets");
        return o;
    }

    JsonObject timeSheet(JsonObject t) {
        JsonObject o = pub(t);
        User owner = users.get(l(t, "_user"));
        o.addProperty("user_id", String.valueOf(owner.id));
        o.add("user", userSummary(owner));
        o.add("project", projectRef(l(t, "project_id")));
        o.add("customer", customerRef(l(t, "costumer_id")));
        o.add("cost_code", job(l(t, "cost_code_id")));
        o.add("currency", currencyView(owner));
        List<JsonObject> files = new ArrayList<>();
        for (JsonObject a : attachments.values()) if (l(t, "id").equals(l(a, "_sheet"))) files.add(pub(a));
        o.add("attachments", arr(files));
        return o;
    }

    JsonObject schedule(JsonObject s) {
        JsonObject o = pub(s);
        o.add("project", projectRef(l(s, "_project")));
        JsonObject project = projects.get(l(s, "_project"));
        o.add("customer", customerRef(project == null ? null : l(project, "_customer")));
        o.add("users", arr(people(longs(s, "_users"))));
        o.add("cost_code", job(l(s, "_cost_code")));
        return o;
    }
}
