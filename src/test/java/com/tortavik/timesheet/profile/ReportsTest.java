package com.tortavik.timesheet.profile;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ReportsTest extends SignedInTest {

    private RecyclerView list;

    private MainActivity openReports(Backend.Seed seed, int count) {
        MainActivity activity = startSignedIn(seed);
        activity.selectTab(R.id.navigation_reports);
        waitFor(count + " reports listed", () -> (list = activity.findViewById(R.id.list)) != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return activity;
    }

    private TextView title(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title);
    }

    @Test
    public void listsTheServersReportsAndSaysWhichAreStillProcessing() {
        Backend.Seed seed = newUser();
        backend.addReport(seed.userId, "March hours", "pdf", "processed");
        backend.addReport(seed.userId, "April hours", "csv", "in process");
        openReports(seed, 2);

        assertEquals("April hours", title(0).getText().toString());
        assertEquals("March hours", title(1).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(app().getString(R.string.reports_list_report_processing), ShadowToast.getTextOfLatestToast());
    }
}
