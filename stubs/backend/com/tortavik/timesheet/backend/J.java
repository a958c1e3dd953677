package com.tortavik.timesheet.backend;

// Stands in for nothing by itself: JSON, date and error helpers for the local replacement of the
// time-sheet REST backend (see Backend).

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class J {
    static final Gson GSON = new Gson();
    private static final Pattern DATE =
            Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");

    private J() {
    }

    /** An answer other than 2xx: the body is the app's ServerError {status: "fail", error}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** o("a", 1, "b", "x") → {"a":1,"b":"x"}; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], v(kv[i + 1]));
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) return JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) x) a.add(v(e));
            return a;
        }
        return new JsonPrimitive(x.toString());
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) v(items);
    }

    /** A string member; missing, JSON null, and the text "null" (Kotlin's null.toString()) give null. */
    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return "null".equals(s) ? null : s;
    }

    static String s(JsonObject o, String k, String dflt) {
        String s = s(o, k);
        return s == null ? dflt : s;
    }

    static Long l(JsonObject o, String k) {
        Double d = d(o, k);
        return d == null ? null : (long) Math.floor(d);
    }

    static Double d(JsonObject o, String k) {
        String s = s(o, k);
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static JsonArray array(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : null;
    }

    /** The id of a nested object such as {"project": {"id": 5}}. */
    static Long idOf(JsonObject o, String k) {
        return l(obj(o, k), "id");
    }

    static JsonObject parse(String body) {
        if (body == null || body.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw fail(400, "The request body is not a JSON object");
    }

    /** A deep copy without the server's private members (names starting with "_"). */
    static JsonObject pub(JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            JsonElement v = e.getValue();
            out.add(e.getKey(), v.isJsonObject() ? pub(v.getAsJsonObject()) : v.deepCopy());
        }
        return out;
    }

    /** Copies the listed members of from into to, skipping absent and null ones. */
    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k).deepCopy());
    }

    /** "1,2, 3" → [1, 2, 3]; a value that is not a number answers 400. */
    static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        if (csv == null) return out;
        for (String p : csv.split(",")) {
            if (p.trim().isEmpty()) continue;
            try {
                out.add(Long.parseLong(p.trim()));
            } catch (NumberFormatException e) {
                throw fail(400, "Not an id: " + p);
            }
        }
        return out;
    }

    // Dates travel as local "yyyy-MM-dd HH:mm:ss" (the app reads them with "yyyy-MM-d H:m:s").

    static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    /** Milliseconds of "y-M-d[ H:m[:s]]" in the local zone, or null when the text is no date. */
    static Long time(String s) {
        if (s == null) return null;
        Matcher m = DATE.matcher(s.trim());
        if (!m.matches()) return null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(num(m, 1), num(m, 2) - 1, num(m, 3), num(m, 4), num(m, 5), num(m, 6));
        return c.getTimeInMillis();
    }

    private static int num(Matcher m, int g) {
        return m.group(g) == null ? 0 : Integer.parseInt(m.group(g));
    }

    /** A date member that must be present and readable, else 400. */
    static long needTime(JsonObject o, String k) {
        Long t = time(s(o, k));
        if (t == null) throw fail(400, "A valid " + k + " is required (yyyy-MM-dd HH:mm:ss)");
        return t;
    }

    /** Minutes of a break written as the app writes it ("1h 02m"), or "HH:mm", or plain minutes. */
    static int breakMinutes(String text) {
        if (text == null || text.isBlank()) return 0;
        Matcher hm = Pattern.compile("\\s*(\\d+)\\s*h\\s*(\\d+)\\s*m\\s*").matcher(text);
        if (hm.matches()) return Integer.parseInt(hm.group(1)) * 60 + Integer.parseInt(hm.group(2));
        Matcher colon = Pattern.compile("\\s*(\\d+):(\\d{1,2})(?::\\d{1,2})?\\s*").matcher(text);
        if (colon.matches()) return Integer.parseInt(colon.group(1)) * 60 + Integer.parseInt(colon.group(2));
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw fail(400, "Unreadable break time: " + text);
        }
    }

    static boolean in(String s, String... options) {
        for (String o : options) if (o.equals(s)) return true;
        return false;
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
