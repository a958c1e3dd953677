package com.tortavik.timesheet.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl.TimerStatus;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.screens.timecardfragment.TimeCardFragment;
import com.tortavik.timesheet.services.GeofenceService;
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class TimeCardTest extends AppTest {
    private MainActivity main;
    private TimerDataSharedPreferencesPersistenceImpl timer;

    /** Signs in the way the app stores it, runs the start screen's loading, and opens the main screen it starts. */
    private void openMain(Backend.Seed user) {
        storeSignedIn(user);
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        waitFor("the main screen to be started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        main = launchNext(MainActivity.class).get();
        timer = new TimerDataSharedPreferencesPersistenceImpl(app());
        settle(200);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private TimeCardFragment card() {
        return (TimeCardFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void pickFromSheet(Class<? extends DialogFragment> sheet, int position) {
        DialogFragment fragment = (DialogFragment) card().getChildFragmentManager().findFragmentByTag(sheet.getName());
        assertNotNull(sheet.getSimpleName() + " shown", fragment);
        ListView list = fragment.getDialog().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle(100);
    }

    private List<JsonObject> sheetsOf(Backend.Seed user) {
        return backend.timeSheets().stream().filter(t -> user.projectIds.contains(t.get("project_id").getAsLong())).toList();
    }

    @Test
    public void clockInOnAProjectCreatesTheSheetOnTheServer() {
        Backend.Seed user = newUser();
        openMain(user);
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 0);
        String project = text(R.id.edit_text_project);
        click(R.id.clock_in_button);
        waitFor("the sheet on the server", () -> sheetsOf(user).size() == 1);
        System.out.println("SHEET " + sheetsOf(user));
        assertEquals(TimerStatus.RUNNING, timer.getTimerStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_clock_out).getVisibility());
        assertEquals(R.drawable.ic_stopwatch_2_avd, ((BottomNavigationItemView) main.findViewById(R.id.navigation_timecard)).getItem().getImageResource());
    }
}
