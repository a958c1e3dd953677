/*
 * Tests of the clock cycle on the time card. Clock in on a picked project creates an in-progress
 * sheet on the test backend. A break and a resume change the inherited `timer`, which reports the
 * state the screen sets. Clock out, confirmed in a dialog, completes the sheet, or deletes it when
 * it ran under a minute. Some tests move the timer's start and pause times back so that whole
 * minutes pass without waiting, and then check the minutes the server records. The tab bar icon
 * tells stopped, running and paused apart; other cases cover clocking in with no project, while
 * offline and away from the site.
 */
package com.tortavik.timesheet.main;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl.TimerStatus;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationItemView;

import com.tortavik.timesheet.screens.mainactivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clock in, break and resume, clock out. */
public class TimeCardTest extends MainScreenCase {

    /**
     * The backend's sheets that belong to the user's projects, in the backend's order, so get(0)
     * is the first sheet clocked in.
     */
    private List<JsonObject> sheetsOf(Backend.Seed user) {
        return backend.timeSheets().stream().filter(t -> user.projectIds.contains(t.get("project_id").getAsLong())).toList();
    }

    /**
     * Picks row 1, the user's second project, clocks in, and waits until the server has exactly
     * one sheet for that user.
     */
    private Backend.Seed clockedIn() {
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 1);
        click(R.id.clock_in_button);
        waitFor("the sheet on the server", () -> sheetsOf(user).size() == 1);
        return user;
    }

    /**
     * The time card tab's icon follows the clock: ic_stopwatch when stopped, ic_stopwatch_2_avd
     * while running, ic_stopwatch_3 when paused.
     */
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
        // The timer only gets the server's id after the create call returns, so it is awaited
        // before the ids are compared.
        waitFor("the server's sheet kept", () -> timer.getCurrentTimeSheet().getTimeSheetId() != null);
        assertEquals(sheet.get("id").getAsLong(), (long) timer.getCurrentTimeSheet().getTimeSheetId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.chronometer).getVisibility());
        assertEquals(R.drawable.ic_stopwatch_2_avd, timeCardIcon());

        // The running clock is kept: a main screen opened again shows it with its project.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(200);
        assertEquals("Mission Street Renovation", text(R.id.edit_text_project));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_out).getVisibility());
        assertEquals(R.drawable.ic_stopwatch_2_avd, timeCardIcon());
    }

    @Test
    public void breakResumeAndClockOutCompleteTheSheet() {
        Backend.Seed user = clockedIn();
        // Moves the start 30 minutes back so the sheet has whole minutes to count.
        timer.setStartTime(System.currentTimeMillis() - 30 * 60_000);
        click(R.id.clock_break_button);
        assertEquals(TimerStatus.PAUSED, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_resume).getVisibility());
        assertEquals(R.drawable.ic_stopwatch_3, timeCardIcon());
        // The break is moved to have begun 10 minutes ago. Traced: 30 minutes since start minus 10
        // on break gives 20 total minutes, with 10 break minutes over 1 break.
        timer.setPausedTime(System.currentTimeMillis() - 10 * 60_000);
        click(R.id.clock_resume_button);
        assertEquals(TimerStatus.RUNNING, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_break).getVisibility());
        click(R.id.clock_out_button);
        answer(DialogAction.POSITIVE, "Do you want to clock out now?");
        waitFor("the sheet completed", () -> "completed".equals(sheetsOf(user).get(0).get("status").getAsString()));
        assertEquals(10, sheetsOf(user).get(0).get("break_minutes").getAsInt());
        assertEquals(20, sheetsOf(user).get(0).get("total_minutes").getAsInt());
        assertEquals(1, sheetsOf(user).get(0).get("breaks").getAsInt());
        assertEquals(TimerStatus.STOPPED, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_in).getVisibility());
        assertEquals(R.drawable.ic_stopwatch, timeCardIcon());

        // The next sheet starts with no break of its own: clocked out at once from a break, it carries none.
        click(R.id.clock_in_button);
        waitFor("the second sheet", () -> sheetsOf(user).size() == 2);
        timer.setStartTime(System.currentTimeMillis() - 5 * 60_000);
        click(R.id.clock_break_button);
        click(R.id.clock_out_button);
        answer(DialogAction.POSITIVE, "Do you want to clock out now?");
        waitFor("the second sheet completed", () -> "completed".equals(sheetsOf(user).get(1).get("status").getAsString()));
        assertEquals(0, sheetsOf(user).get(1).get("break_minutes").getAsInt());
        assertEquals(5, sheetsOf(user).get(1).get("total_minutes").getAsInt());
    }

    @Test
    public void clockOutUnderAMinuteDeletesTheSheet() {
        Backend.Seed user = clockedIn();
        click(R.id.clock_out_button);
        answer(DialogAction.POSITIVE, "Do you want to clock out now?");
        waitFor("the sheet deleted", () -> "deleted".equals(sheetsOf(user).get(0).get("status").getAsString()));
        // The confirm dialog was the latest dialog until now, so this waits for the support
        // AlertDialog that follows it.
        waitFor("the short-time notice", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Time sheets shorter than one minute are not saved. This one will be deleted.", alertMessage());
    }

    @Test
    public void clockInWithoutAProjectIsRefused() {
        openMain(newUser().email);
        click(R.id.clock_in_button);
        assertEquals("Please choose a project first.", alertMessage());
        assertEquals(TimerStatus.STOPPED, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_in).getVisibility());
    }

    @Test
    public void offlineClockInKeepsTheSheetInRoom() {
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 0);
        // The connection is dropped only after the project is picked, so the project list was
        // already loaded. Clock in then keeps the sheet on the device: it has a local id but no
        // server id, and the backend holds no sheet for this user.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.clock_in_button);
        waitFor("the sheet stored on the device", () -> timer.getCurrentTimeSheet().getLocalId() != null);
        assertNull(timer.getCurrentTimeSheet().getTimeSheetId());
        assertEquals(TimerStatus.RUNNING, timer.getTimerStatus());
        assertTrue(sheetsOf(user).isEmpty());
    }

    @Test
    public void clockInAwayFromTheProjectSiteAsksFirst() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fix at latitude 37.8000 that the app treats as off the first project's site, so clock
        // in asks before starting; the positive answer still starts the sheet.
        Location away = new Location(LocationManager.GPS_PROVIDER);
        away.setLatitude(37.8000);
        away.setLongitude(-122.3999);
        away.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(away);
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 0);
        click(R.id.clock_in_button);
        answer(DialogAction.POSITIVE, "You are not at the project site. Clock in anyway?");
        waitFor("the sheet on the server", () -> sheetsOf(user).size() == 1);
        assertEquals(TimerStatus.RUNNING, timer.getTimerStatus());
    }
}
