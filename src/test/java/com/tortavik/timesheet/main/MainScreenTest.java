/*
 * Robolectric tests that drive the main activity opened for a freshly seeded user. Clicking tab
 * bar items swaps the fragment in the container. Connectivity broadcasts toggle a snackbar banner
 * and start the sync service. An API key revoked on the test backend ends the session at the next
 * server call. A stored sign-in opened without openMain sends the user back to the start activity.
 * The helpers read the visible fragment class and the banner text from the inherited `main`, so
 * they are only meaningful once a test has opened it.
 */
package com.tortavik.timesheet.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesFragment;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsFragment;
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesFragment;
import com.tortavik.timesheet.screens.reportsfragment.ReportsFragment;
import com.tortavik.timesheet.screens.startactivity.LoginFragment;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.screens.timecardfragment.TimeCardFragment;
import com.tortavik.timesheet.services.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the session check at start, a refused key, the update check, the connectivity banner. */
public class MainScreenTest extends MainScreenCase {

    /**
     * Returns the class of the fragment now in the container, or null when none is attached, so
     * assertEquals can compare it with a fragment class directly.
     */
    private Class<?> shown() {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment == null ? null : fragment.getClass();
    }

    @Test
    public void opensOnTheTimeCardWithNoUpdatePromptAndEachTabShowsItsScreen() {
        openMain(newUser().email);
        assertEquals(TimeCardFragment.class, shown());
        // getLatestDialog is null only if no dialog of any kind was shown, so opening the main
        // screen must raise no other dialog either.
        assertNull("the app-store check answers no update", ShadowDialog.getLatestDialog());
        // Each tab click replaces the container's fragment; the final click back to the time card
        // checks that the first tab can be selected again after the others.
        click(R.id.navigation_timesheets);
        assertEquals(CalendarPagesFragment.class, shown());
        click(R.id.navigation_projects);
        assertEquals(ProjectPagesFragment.class, shown());
        click(R.id.navigation_reports);
        assertEquals(ReportsFragment.class, shown());
        click(R.id.navigation_account);
        assertEquals(ProfileTabsFragment.class, shown());
        click(R.id.navigation_timecard);
        assertEquals(TimeCardFragment.class, shown());
    }

    /**
     * Null when no snackbar is in the hierarchy, so the assertions can tell "no banner" apart from
     * a banner with other text.
     */
    private String snackbarText() {
        View text = main.findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * The shadow's setter only changes what getActiveNetworkInfo returns; the connectivity
     * broadcast is sent by hand so the activity's receiver reacts. The settle gives the receiver
     * and the snackbar time to run. Passing null models having no connection at all.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
    }

    @Test
    public void goingOfflineAndBackShowsTheBannerAndSyncs() {
        openMain(newUser().email);
        NetworkInfo online = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        assertEquals("You are offline", snackbarText());
        // A connected Wi-Fi network: detailed state, network type, subtype 0, available true, then
        // the coarse state.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("You are back online", snackbarText());
        // The started-service queue may already hold services the activity started earlier, so
        // entries are drained until SyncService turns up; if none matches, the loop ends at null
        // and the assertion reports it.
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(SyncService.class.getName()));
        assertNotNull("sync started", started);
    }

    @Test
    public void aKeyTheBackendRefusesLogsOutToTheLoginScreen() {
        String email = newUser().email;
        openMain(email);
        // The key is revoked only after the main screen is open, so the start-up session check
        // passes and the refusal surfaces on the next request.
        backend.revokeApiKey(email);
        // The Time sheets tab asks the server for the user's sheets.
        click(R.id.navigation_timesheets);
        // waitFor polls until the activity finishes, which here is how the logout shows.
        waitFor("logged out", () -> main.isFinishing());
        assertFalse(new LoginHolder(app()).isLoginDone());
        // launchNext starts the activity the finishing main screen asked for, which must then show
        // the login fragment.
        StartUpActivity start = launchNext(StartUpActivity.class).get();
        waitFor("the login screen", () -> start.getSupportFragmentManager().findFragmentById(R.id.lyt_content) instanceof LoginFragment);
    }

    @Test
    public void aSessionWhoseDataWasNeverLoadedLogsOutToTheStartScreen() {
        // A signed-in session is stored, but the activity is built by hand instead of through
        // openMain.
        storeSignedIn(newUser());
        // Android does not resume an activity that finished while starting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        // The start activity has to be the next one started, and the session flag has to be
        // cleared.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(new LoginHolder(app()).isLoginDone());
    }
}
