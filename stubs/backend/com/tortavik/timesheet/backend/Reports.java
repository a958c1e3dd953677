package com.tortavik.timesheet.backend;

// Stands in for the time-sheet backend's report generator: builds the CSV or PDF file of a report
// from the time sheets it covers (the app downloads it from the report's report_file URL).

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.tortavik.timesheet.backend.J.*;

final class Reports {
    private static final String[] HEAD = {"Date", "Start", "Finish", "Worker", "Project", "Customer", "Job", "Break (min)",
            "Minutes", "Hours", "Rate", "Amount", "Status", "Notes"};

    private static List<String[]> rows(List<JsonObject> sheets) {
        List<String[]> rows = new ArrayList<>();
        long minutes = 0;
        double money = 0;
        for (JsonObject t : sheets) {
            String start = s(t, "start_date", ""), finish = s(t, "finish_date", "");
            long m = l(t, "total_minutes") == null ? 0 : l(t, "total_minutes");
            double amount = d(t, "total_money") == null ? 0 : d(t, "total_money");
            minutes += m;
            money += amount;
            JsonObject job = obj(t, "cost_code");
            rows.add(new String[]{start.replaceAll("\\s.*", ""), clock(start), clock(finish), s(obj(t, "user"), "name", ""),
                    s(obj(t, "project"), "name", ""), s(obj(t, "customer"), "name", ""),
                    job == null ? "" : (s(job, "code", "") + " " + s(job, "name", "")).trim(),
                    String.valueOf(l(t, "break_minutes") == null ? 0 : l(t, "break_minutes")), String.valueOf(m),
                    hours(m), money(d(t, "rate_per_hour")), money(amount), s(t, "status", ""), s(t, "description", "")});
        }
        rows.add(new String[]{"Total", "", "", "", "", "", "", "", String.valueOf(minutes), hours(minutes), "", money(money), "", ""});
        return rows;
    }

    private static String clock(String date) {
        return date.contains(" ") ? date.substring(date.indexOf(' ') + 1) : "";
    }

    private static String hours(long minutes) {
        return String.format(Locale.ROOT, "%.2f", minutes / 60.0);
    }

    private static String money(Double d) {
        return String.format(Locale.ROOT, "%.2f", d == null ? 0 : d);
    }

    byte[] csv(List<JsonObject> sheets) {
        StringBuilder out = new StringBuilder(String.join(",", HEAD)).append("\r\n");
        for (String[] row : rows(sheets)) {
            for (int i = 0; i < row.length; i++) {
                String cell = row[i];
                if (cell.matches(".*[\",\\r\\n].*")) cell = "\"" + cell.replace("\"", "\"\"") + "\"";
                out.append(i == 0 ? "" : ",").append(cell);
            }
            out.append("\r\n");
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A plain PDF (Courier text, one line per time sheet, 60 lines a page). */
    byte[] pdf(String title, String worker, List<JsonObject> sheets) {
        List<String> lines = new ArrayList<>(List.of(title, "Worker: " + worker, "Generated: " + now(), ""));
        String format = "%-10s %-8s %-8s %-18s %-14s %6s %6s %9s %-10s";
        lines.add(String.format(Locale.ROOT, format, "Date", "Start", "Finish", "Project", "Job", "Break", "Hours", "Amount", "Status"));
        for (String[] r : rows(sheets))
            lines.add(String.format(Locale.ROOT, format, r[0], r[1], r[2], cut(r[4], 18), cut(r[6], 14), r[7], r[9], r[11], r[12]));
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += 60) pages.add(lines.subList(i, Math.min(lines.size(), i + 60)));

        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder text = new StringBuilder("BT /F1 8 Tf 10 TL 30 770 Td\n");
            for (String line : pages.get(i))
                text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*\n");
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) tail.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, tail.toString());
        return out.toByteArray();
    }

    private static String cut(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n);
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
