package com.tortavik.timesheet.main;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl.TimerStatus;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10 clock in, J11 break and resume, J12 clock out. */
public class TimeCardTest extends MainScreenCase {

    private List<JsonObject> sheetsOf(Backend.Seed user) {
        return backend.timeSheets().stream().filter(t -> user.projectIds.contains(t.get("project_id").getAsLong())).toList();
    }

    private Backend.Seed clockedIn() {
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 1);
        click(R.id.clock_in_button);
        waitFor("the sheet on the server", () -> sheetsOf(user).size() == 1);
        return user;
    }

    private int timeCardIcon() {
        return ((BottomNavigationItemView) main.findViewById(R.id.navigation_timecard)).getItem().getImageResource();
    }

    @Test
    public void clockInOnAProjectCreatesTheSheetOnTheServer() {
        Backend.Seed user = clockedIn();
        JsonObject sheet = sheetsOf(user).get(0);
        assertEquals("Mission Street Renovation", text(R.id.edit_text_project));
        assertEquals((long) user.projectIds.get(1), sheet.get("project_id").getAsLong());
        assertEquals("in_progress", sheet.get("status").getAsString());
        assertEquals(TimerStatus.RUNNING, timer.getTimerStatus());
        waitFor("the server's sheet kept", () -> timer.getCurrentTimeSheet().getTimeSheetId() != null);
        assertEquals(sheet.get("id").getAsLong(), (long) timer.getCurrentTimeSheet().getTimeSheetId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.chronometer).getVisibility());
        assertEquals(R.drawable.ic_stopwatch_2_avd, timeCardIcon());
    }

    @Test
    public void breakResumeAndClockOutCompleteTheSheet() {
        Backend.Seed user = clockedIn();
        timer.setStartTime(System.currentTimeMillis() - 30 * 60_000);
        click(R.id.clock_break_button);
        assertEquals(TimerStatus.PAUSED, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_resume).getVisibility());
        assertEquals(R.drawable.ic_stopwatch_3, timeCardIcon());
        click(R.id.clock_resume_button);
        assertEquals(TimerStatus.RUNNING, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_break).getVisibility());
        click(R.id.clock_out_button);
        answer(DialogAction.POSITIVE, "Do you want to clock out now?");
        waitFor("the sheet completed", () -> "completed".equals(sheetsOf(user).get(0).get("status").getAsString()));
        assertEquals(30, sheetsOf(user).get(0).get("total_minutes").getAsInt());
        assertEquals(TimerStatus.STOPPED, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_in).getVisibility());
        assertEquals(R.drawable.ic_stopwatch, timeCardIcon());
    }

    @Test
    public void clockOutUnderAMinuteDeletesTheSheet() {
        Backend.Seed user = clockedIn();
        click(R.id.clock_out_button);
        answer(DialogAction.POSITIVE, "Do you want to clock out now?");
        waitFor("the sheet deleted", () -> "deleted".equals(sheetsOf(user).get(0).get("status").getAsString()));
        waitFor("the short-time notice", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
