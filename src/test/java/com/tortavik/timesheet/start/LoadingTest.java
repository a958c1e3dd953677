/*
 * Drives a cold start for a user who is already signed in, against a seeded backend, and checks
 * what the launcher stores and which screen it opens. The test seeds one schedule for today and
 * two sheets for yesterday, stores the sign-in and marks onboarding as seen. It then launches and
 * waits for the launcher to finish. It checks the cached profile, the profile and subscription
 * rows, the authorized GET requests and the Room tables. A second launch checks that the same
 * server data is not stored twice and that the Time sheets tab shows the right week total.
 */
package com.tortavik.timesheet.start;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.cache.Cache;
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase;
import com.tortavik.timesheet.datasource.room.model.ProjectRoom;
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom;
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.junit.Test;
import org.koin.standalone.StandAloneContext;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.jvm.JvmClassMappingKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each start with a signed-in user loads the user's data into the app's stores, then shows the main screen. */
public class LoadingTest extends StartTest {

    private TimeSheetDataBase room() {
        // Asks the Koin context for TimeSheetDataBase by its Kotlin class, with an empty qualifier
        // and no parameters, so assertions read whatever instance the app's own code resolves from
        // that context.
        return StandAloneContext.getKoinContext().get(JvmClassMappingKt.getKotlinClass(TimeSheetDataBase.class), "", Collections::emptyMap);
    }

    @Test
    public void startLoadsProfileSubscriptionAndTheUsersDataThenShowsTheMainScreen() {
        Backend.Seed user = newUser();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The returned id is what Room's schedule rows must equal, exactly once, after each start.
        long schedule = backend.addSchedule(user.userId, user.projectIds.get(0), today + " 08:00:00", today + " 16:00:00", "Pour");
        // The sheets are yesterday's, so that the one left running began before any hour at which the test may run.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() - 24 * 3600_000L));
        long done = backend.addTimeSheet(user.userId, user.projectIds.get(0), day + " 06:00:00", day + " 07:00:00", "Early");
        // A null end time makes this the sheet left in progress, while the sheet above has an end
        // and is already finished.
        long running = backend.addTimeSheet(user.userId, user.projectIds.get(1), day + " 07:30:00", null, "Left running");
        storeSignedIn(user);
        // With onboarding marked as seen, only MainActivity follows the launcher, which the null
        // check below relies on.
        new Preferences(app()).setWasOnboarding(true);

        launch();
        // The launcher finishes itself when it hands over; the activity it started is then taken
        // from the application shadow's queue.
        waitFor("main screen", activity::isFinishing);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull("onboarding was seen", shadowOf(app()).getNextStartedActivity());

        assertEquals(user.username, Cache.INSTANCE.getProfile().getUserName());
        assertTrue(DatabaseProvider.Companion.getInstance().getUserProfileService().hasProfileInfo(user.username));
        assertTrue(DatabaseProvider.Companion.getInstance().getUserProfileService().hasSubscriptionInfo(user.username));
        for (String path : Arrays.asList("/subscription/status/", "/connected-apps/", "/currencies/", "/api/v7/accounts/", "projects", "schedule-calendar/")) {
            // For each listed path, at least one GET that the backend recorded must carry the
            // user's token in its AUTHORIZATION header.
            assertTrue(path, backend.requests("GET", path).stream().anyMatch(r -> user.auth().equals(r.header("AUTHORIZATION"))));
        }

        // Room is filled after the hand-over, so this polls for both projects; the sorted ids are
        // then compared with user.projectIds, which must itself be in ascending order to match.
        waitFor("projects in Room", () -> room().projectDao().getAllProjects().length == 2);
        assertEquals(user.projectIds, Arrays.stream(room().projectDao().getAllProjects()).map(p -> p.getId()).sorted().collect(Collectors.toList()));
        assertEquals(Arrays.asList(schedule), Arrays.stream(room().scheduleDao().getAllSchedules()).map(ScheduleRoom::getScheduleId).collect(Collectors.toList()));
        // Collectors.toMap throws on a repeated key, so a sheet stored twice under the same id
        // would fail here as well.
        Map<Long, String> sheets = Arrays.stream(room().timeSheetDao().getAllTimeSheets()).collect(Collectors.toMap(TimeSheetRoom::getTimeSheetId, TimeSheetRoom::getStatus));
        assertEquals("completed", sheets.get(done));
        // The user's sheet left in progress is closed, in Room and on the server.
        assertEquals("completed", sheets.get(running));
        // Closing the sheet on the server and clearing its sync flag finish after the hand-over,
        // so both are polled rather than asserted at once.
        waitFor("sheet closed on the server", () -> "completed".equals(backend.timeSheet(running).get("status").getAsString()));
        waitFor("the closed sheet's row synced", () -> room().timeSheetDao().getMissingSyncTimeSheets().length == 0);

        // The next start, still signed in, with the same server data: each sheet and schedule once.
        launch();
        waitFor("main screen again", activity::isFinishing);
        assertEquals(Arrays.asList(schedule), Arrays.stream(room().scheduleDao().getAllSchedules()).map(ScheduleRoom::getScheduleId).collect(Collectors.toList()));
        // Two rows, not four, shows that the second load updated the existing sheets instead of
        // adding them again.
        assertEquals(2, room().timeSheetDao().getAllTimeSheets().length);
        RecyclerView list = timeSheetsTab();
        // One week header row plus the two sheet rows.
        assertEquals("the week and its two sheets", 3, list.getAdapter().getItemCount());
        // The finished sheet's 60 minutes (06:00 to 07:00) plus whatever total the server now
        // holds for the closed one; for example, 1490 minutes formats as "24h 50m".
        long minutes = 60 + backend.timeSheet(running).get("total_minutes").getAsLong();
        assertEquals(String.format(Locale.ROOT, "%dh %02dm", minutes / 60, minutes % 60),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_total_time)).getText().toString());
    }

    /** The main screen the start opened, on its Time sheets tab: the history list once it shows. */
    private RecyclerView timeSheetsTab() {
        // MainActivity binds the real GeofenceService.
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        // Registers this service's binder with the shadow, so that MainActivity's bindService
        // reaches a GeofenceService binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        // Launches the activity the launcher started and closes it after the test.
        MainActivity main = next(MainActivity.class);
        main.selectTab(R.id.navigation_timesheets);
        // Lets the tab switch's fragment transactions run before the fragments are looked up.
        settle(200);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The Time sheets tab holds child fragments, and the list is found in the first of them.
        RecyclerView list = tabs.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        waitFor("the history list", () -> list.getAdapter().getItemCount() > 0);
        settle(300);
        // Nothing is laid out on its own here, so the list is measured and laid out in a tall
        // frame; without this, findViewHolderForAdapterPosition(0) finds no view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }
}
