/*
 * Robolectric tests of the time-sheet history list. The list shows a header row per week, carrying
 * the week's total, followed by that week's sheets, newest first. Pull to refresh reloads the list
 * from the server, and a row's long-press menu deletes a sheet unless it is approved. Sheets are
 * placed relative to mondayNoonThisWeekOrLast, so the week grouping does not depend on the day the
 * tests run.
 */
package com.tortavik.timesheet.sheets;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsActionsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends SheetsTest {
    /**
     * HOUR, DAY and WEEK in milliseconds, used to place sheets in this week and the week before.
     */
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR, WEEK = 7 * DAY;

    private String text(RecyclerView list, int position, int id) {
        // The row must be laid out, which list() arranges before returning.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void historyIsGroupedByWeekWithTotalsAndRefreshesFromTheServer() {
        Backend.Seed user = newUser();
        long monday = mondayNoonThisWeekOrLast();
        long p = user.projectIds.get(0);
        // This week: 2h on Monday and 1h 30m on Tuesday. Last week: 1h on Monday.
        backend.addTimeSheet(user.userId, p, at(monday), at(monday + 2 * HOUR), "a");
        backend.addTimeSheet(user.userId, p, at(monday + DAY), at(monday + DAY + 90 * 60_000L), "b");
        backend.addTimeSheet(user.userId, p, at(monday - WEEK), at(monday - WEEK + HOUR), "c");
        openTimeSheetsTab(user);

        RecyclerView list = list(0, 5);
        // The five rows are: header 3h 30m, Tuesday's 1h 30m, Monday's 2h 00m, header 1h 00m, and
        // last week's sheet. Sheets within a week run newest first.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3h 30m", text(list, 0, R.id.txt_total_time));
        assertEquals("1h 30m", text(list, 1, R.id.txt_total_time));
        assertEquals("2h 00m", text(list, 2, R.id.txt_total_time));
        assertEquals("1h 00m", text(list, 3, R.id.txt_total_time));

        // Pull to refresh brings a sheet added on the server since.
        backend.addTimeSheet(user.userId, p, at(monday + 2 * DAY), at(monday + 2 * DAY + HOUR), "d");
        SwipeRefreshLayout refresh = pullToRefresh();
        // The Wednesday sheet adds a sixth row, and the week's total becomes 2h + 1h 30m + 1h = 4h
        // 30m.
        list = list(0, 6);
        assertEquals("4h 30m", text(list, 0, R.id.txt_total_time));
        // The spinner set by pullToRefresh is cleared once the reload has finished.
        assertEquals(false, refresh.isRefreshing());
    }

    /** The history row of the project's sheet. */
    private View row(String project) {
        RecyclerView list = list(0, 1);
        // Only rows already laid out can be scanned, which list(0, 1) arranges.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.txt_project_name);
            // Header rows have no project name view, so the null check skips them.
            if (name != null && name.getText().toString().equals(project)) return row;
        }
        throw new AssertionError(project + " not listed");
    }

    /** Long-presses the row of the project's sheet and taps Delete in the row menu. */
    private void deleteFromRowMenu(String project) {
        // A long press shows the row menu as a dialog fragment in the history page's child
        // fragment manager.
        row(project).findViewById(R.id.layout_item_time_sheet).performLongClick();
        settle(100);
        // The history page is the first child fragment of the tabs fragment in fragment_container.
        Fragment history = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments().get(0);
        // This menu is tagged with the class's simple name, while pick() looks sheets up by their
        // full name.
        DialogFragment menu = (DialogFragment) history.getChildFragmentManager().findFragmentByTag(TimeSheetsActionsFragment.class.getSimpleName());
        menu.getDialog().findViewById(R.id.delete).performClick();
        settle(300);
    }

    @Test
    public void theRowMenuDeletesASheetButNotAnApprovedOne() {
        Backend.Seed user = newUser();
        // Two hours before Monday noon, so Monday 10:00.
        long start = mondayNoonThisWeekOrLast() - 2 * HOUR;
        long approved = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + HOUR), "a");
        long other = backend.addTimeSheet(user.userId, user.projectIds.get(1), at(start + 2 * HOUR), at(start + 3 * HOUR), "b");
        backend.setTimeSheetStatus(approved, "approved");
        openTimeSheetsTab(user);
        // A sheet from 10:00 to 11:00 shows " - 10:00 AM to 11:00 AM" and a total of 1h 00m.
        assertEquals(" - 10:00 AM to 11:00 AM", ((TextView) row("Harbor View Tower").findViewById(R.id.txt_interval_time)).getText().toString());
        assertEquals("1h 00m", ((TextView) row("Harbor View Tower").findViewById(R.id.txt_total_time)).getText().toString());

        deleteFromRowMenu("Harbor View Tower");
        assertEquals("approved", backend.timeSheet(approved).get("status").getAsString());
        // The approved sheet is still listed: one header and both sheets make three rows.
        assertEquals(3, list(0, 3).getAdapter().getItemCount());
        deleteFromRowMenu("Mission Street Renovation");
        waitFor("the sheet deleted on the server", () -> backend.timeSheet(other).get("status").getAsString().equals("deleted"));
        // After the delete, only the header and the approved sheet remain.
        waitFor("the list without it", () -> list(0, 0).getAdapter().getItemCount() == 2);
    }

    /**
     * Finds Monday noon of the current week by setting today's noon and then the day of the week.
     * If that time plus three days is later than now, it goes back seven days. For example, on a
     * Tuesday at 09:00 this week's Monday noon plus three days falls on Thursday, so last week's
     * Monday is used. Sheets up to two days and one hour after the result therefore always lie in
     * the past, whichever day the locale starts its week on.
     */
    private static long mondayNoonThisWeekOrLast() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 12);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        if (c.getTimeInMillis() + 3 * DAY > System.currentTimeMillis()) c.add(java.util.Calendar.DATE, -7);
        return c.getTimeInMillis();
    }
}
