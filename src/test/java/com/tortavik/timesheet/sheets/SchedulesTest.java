/*
 * Robolectric test of the schedules page of the Time sheets tab. It seeds two schedules on coming
 * days, finds the row for one project, and opens its detail in the full-screen container of the
 * main screen.
 */
package com.tortavik.timesheet.sheets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.detailschedulefragment.DetailScheduleFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SchedulesTest extends SheetsTest {
    private static final long HOUR = 3_600_000L;

    /**
     * Reads the text of a TextView with this id inside view.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void schedulesFromTheServerAreListedByDayAndOpenTheirDetail() {
        Backend.Seed user = newUser();
        // Now plus 24 hours, so both schedules lie in the future.
        long tomorrow = System.currentTimeMillis() + 24 * HOUR;
        // An 8-hour schedule tomorrow on the first project, and a 6-hour one a day later on the
        // second.
        backend.addSchedule(user.userId, user.projectIds.get(0), at(tomorrow), at(tomorrow + 8 * HOUR), "pour the slab");
        backend.addSchedule(user.userId, user.projectIds.get(1), at(tomorrow + 24 * HOUR), at(tomorrow + 30 * HOUR), "frame walls");
        openTimeSheetsTab(user);

        // Page 1 is the schedules list. It must show at least three rows, both schedules plus day
        // headers.
        RecyclerView list = list(1, 3);
        View row = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Only schedule rows contain layout_item_schedule, so header rows are skipped; if
            // several rows match, the last one is kept.
            if (item.findViewById(R.id.layout_item_schedule) != null && text(item, R.id.txt_project_name).equals("Harbor View Tower")) row = item;
        }
        assertTrue(list.getAdapter().getItemCount() >= 3);
        row.findViewById(R.id.layout_item_schedule).performClick();
        settle(300);

        // Opening a schedule shows DetailScheduleFragment in fragment_full_container, not inside
        // the tab.
        DetailScheduleFragment detail = (DetailScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_full_container);
        assertEquals("Harbor View Tower", text(detail.getView(), R.id.txt_project_name));
        assertEquals("pour the slab", text(detail.getView(), R.id.txt_notes));
        assertEquals("Alex Morgan", text(detail.getView(), R.id.txt_team_name));
    }
}
