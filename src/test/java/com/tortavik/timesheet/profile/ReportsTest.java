package com.tortavik.timesheet.profile;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;

import org.junit.Test;

public class ReportsTest extends SignedInTest {

    @Test
    public void listsReports() {
        MainActivity activity = startSignedIn(newUser());
        activity.selectTab(R.id.navigation_reports);
        settle(2000);
    }
}
