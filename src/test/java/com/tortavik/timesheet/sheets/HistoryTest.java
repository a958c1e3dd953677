package com.tortavik.timesheet.sheets;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends SheetsTest {
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR, WEEK = 7 * DAY;

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void historyIsGroupedByWeekWithTotalsAndRefreshesFromTheServer() throws Exception {
        Backend.Seed user = newUser();
        long monday = mondayNoonThisWeekOrLast();
        long p = user.projectIds.get(0);
        backend.addTimeSheet(user.userId, p, at(monday), at(monday + 2 * HOUR), "a");
        backend.addTimeSheet(user.userId, p, at(monday + DAY), at(monday + DAY + 90 * 60_000L), "b");
        backend.addTimeSheet(user.userId, p, at(monday - WEEK), at(monday - WEEK + HOUR), "c");
        openTimeSheetsTab(user);

        RecyclerView list = list(0, 5);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3h 30m", text(list, 0, R.id.txt_total_time));
        assertEquals("1h 30m", text(list, 1, R.id.txt_total_time));
        assertEquals("2h 00m", text(list, 2, R.id.txt_total_time));
        assertEquals("1h 00m", text(list, 3, R.id.txt_total_time));

        // Pull to refresh brings a sheet added on the server since.
        backend.addTimeSheet(user.userId, p, at(monday + 2 * DAY), at(monday + 2 * DAY + HOUR), "d");
        SwipeRefreshLayout refresh = main.findViewById(R.id.lyt_swipe_to_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        list = list(0, 6);
        assertEquals("4h 30m", text(list, 0, R.id.txt_total_time));
        assertEquals(false, refresh.isRefreshing());
    }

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
