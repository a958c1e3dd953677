/*
 * Base class for the time-sheet tests: it signs a user in, runs the app's start-up path, and opens
 * the Time sheets tab of MainActivity. openTimeSheetsTab must run first, because it sets main,
 * which list, pullToRefresh and the subclasses read. The remaining helpers wait for list rows,
 * trigger pull to refresh, pick rows in the bottom sheets that forms show, and read the latest
 * alert. at() formats times in the form the backend stores and returns them.
 */
package com.tortavik.timesheet.sheets;

import android.content.ComponentName;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Signs a user in as the app does at start and opens the Time sheets tab of the main screen. */
abstract class SheetsTest extends AppTest {
    /**
     * The main screen opened by openTimeSheetsTab, and null before it runs.
     */
    protected MainActivity main;

    protected MainActivity openTimeSheetsTab(Backend.Seed user) {
        storeSignedIn(user);
        return openTimeSheetsTab();
    }

    /** Signed in as a user added with addTeamMember, stored as storeSignedIn stores it. */
    protected MainActivity openTimeSheetsTab(String email) {
        // The device is registered on the backend and marked registered on the device.
        DeviceRegistration device = new DeviceRegistration(app());
        backend.registerDevice(device.getUuid());
        device.markRegistered();
        // Stores the API key and user name the backend holds for this email.
        new LoginHolder(app()).setAuthKey(backend.apiKey(email), backend.username(email), true);
        return openTimeSheetsTab();
    }

    private MainActivity openTimeSheetsTab() {
        // Marks onboarding as done, so start-up goes on to the main screen.
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // Waits until start-up has requested the next activity, which launchNext then opens.
        waitFor("the main screen to be started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Robolectric does not run a service on bindService, so a GeofenceService is built here.
        // Its binder is registered so that MainActivity's bind gets that binder.
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        main = launchNext(MainActivity.class).get();
        // Selects the Time sheets tab, then lets its pages load.
        main.selectTab(R.id.navigation_timesheets);
        settle(200);
        return main;
    }

    /** The page's list (0 time sheets, 1 schedules) once it shows at least `rows` rows. */
    protected RecyclerView list(int page, int rows) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The tab's pages are child fragments of the tabs fragment, in page order.
        Fragment pageFragment = tabs.getChildFragmentManager().getFragments().get(page);
        RecyclerView list = pageFragment.getView().findViewById(R.id.list);
        waitFor(rows + " rows", () -> {
            // Each poll measures the list and lays it out 1080 by 20000 px. Without a layout pass
            // no rows would be bound, and the tall height binds every row.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            return list.getAdapter().getItemCount() >= rows;
        });
        return list;
    }

    /** Pulls the history list down, as a finger would, and returns its refresh layout. */
    protected SwipeRefreshLayout pullToRefresh() {
        SwipeRefreshLayout refresh = main.findViewById(R.id.lyt_swipe_to_refresh);
        try {
            // mListener is private, so it is read by reflection and called directly instead of
            // simulating a drag.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Shows the spinner first, as a real pull does; the app's load is expected to clear
            // it.
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return refresh;
    }

    /** Picks row `position` of the bottom sheet a fragment showed under the sheet's class name. */
    protected void pick(Fragment host, Class<? extends DialogFragment> sheet, int position) {
        settle(100);
        // Bottom sheets are looked up by the full class name of the sheet.
        DialogFragment shown = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(sheet.getName());
        assertNotNull(sheet.getSimpleName() + " shown", shown);
        ListView rows = shown.getDialog().findViewById(R.id.list);
        // Builds the row's view from the adapter and clicks it, with position used as both
        // position and id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        settle(100);
    }

    /** Picks the row of the bottom sheet whose project or team member has this name. */
    protected void pick(Fragment host, Class<? extends DialogFragment> sheet, String name) {
        settle(100);
        // The sheet must be showing under the full class name of the sheet.
        ListView rows = ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(sheet.getName())).getDialog().findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            try {
                // The row items have different types in each sheet, so their getName is called by
                // reflection. The first row with an equal name is picked.
                if (name.equals(item.getClass().getMethod("getName").invoke(item))) {
                    pick(host, sheet, i);
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // No row had this name.
        throw new AssertionError(name + " not offered");
    }

    /** The message of the alert shown last. */
    protected String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("an alert", dialog);
        // Reads the dialog's android.R.id.message text view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static String at(long millis) {
        // Formats in the default time zone, with Locale.US so digits stay ASCII. Milliseconds are
        // dropped, so times compared exactly must be whole seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millis);
    }
}
