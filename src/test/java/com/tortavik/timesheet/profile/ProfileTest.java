/*
 * Tests for the account tab and the screens it opens. The tests sign in seeded users through the
 * inherited helpers and check results on the test backend, in its recorded requests, and in the
 * app's stored profile, preferences and database. They cover switching to a linked account,
 * editing the profile and its avatar, settings switches that outlast a restart, the fingerprint
 * lock, the plan page, support links, and logging out while the clock runs. Fake apps are
 * registered with the package manager: a gallery, a mail client, and a browser with a Custom Tabs
 * service. That way each outgoing intent resolves, and the test can read it from the queue of
 * started activities.
 */
package com.tortavik.timesheet.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl;
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl;
import com.tortavik.timesheet.network.model.profile.UserProfile;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileActivity;
import com.tortavik.timesheet.screens.fingerprintactivity.FingerPrintActivity;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutFragment;
import com.tortavik.timesheet.screens.startactivity.LoginFragment;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends SignedInTest {

    /**
     * Signs the seed in, then opens the profile tab of the resulting main screen.
     */
    private MainActivity openProfile(Backend.Seed seed) {
        return openProfile(startSignedIn(seed));
    }

    /**
     * Selects the account tab, waits for the header's name view to exist, then settles so the
     * profile's loads can finish before any assertion.
     */
    private MainActivity openProfile(MainActivity activity) {
        activity.selectTab(R.id.navigation_account);
        waitFor("the profile", () -> activity.findViewById(R.id.fullName) != null);
        settle(500);
        return activity;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndSwitchesToAnotherAccountOnlyOnlineAndWhenConfirmed() {
        Backend.Seed seed = newUser();
        // The linked account's email is built from the first one, so it is unique for each seeded
        // user.
        Backend.Seed other = backend.seed("partner" + seed.email, "secret1", "Sam", "Lee");
        backend.linkAccounts(seed.email, other.email);
        MainActivity activity = openProfile(seed);
        assertEquals("Alex Morgan", text(activity, R.id.fullName));
        assertEquals(seed.email, text(activity, R.id.email));

        click(activity.findViewById(R.id.select_account));
        // Two rows are expected, the current account and the linked one; only the first carries
        // the green tick.
        ViewGroup accounts = activity.findViewById(R.id.accounts);
        assertEquals(2, accounts.getChildCount());
        assertEquals(View.VISIBLE, accounts.getChildAt(0).findViewById(R.id.green_tick).getVisibility());
        assertEquals(other.username, ((TextView) accounts.getChildAt(1).findViewById(R.id.txt_account_name)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Only the shadow's active network is cleared, with no broadcast, so the account switch
        // must check the connection when it is tapped.
        network.setActiveNetworkInfo(null);
        click(accounts.getChildAt(1));
        assertEquals("Switching accounts needs a network connection. Connect and try again.", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // Restores the original network info so the next taps count as online.
        network.setActiveNetworkInfo(online);

        click(accounts.getChildAt(1));
        // Declining the switch leaves the activity running and the stored user name unchanged.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertFalse(activity.isFinishing());
        assertEquals(seed.username, new LoginHolder(app()).getUserName());

        click(accounts.getChildAt(1));
        // Confirming finishes the main screen; the start activity then signs in the other account
        // and starts a new main screen.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(activity.isFinishing());
        launchNext(StartUpActivity.class);
        waitFor("the other account's main screen", () -> isNext(MainActivity.class));
        MainActivity switched = launchNext(MainActivity.class).get();
        switched.selectTab(R.id.navigation_account);
        waitFor("the other account's profile", () -> switched.findViewById(R.id.fullName) != null);
        assertEquals("Sam Lee", text(switched, R.id.fullName));
        assertEquals(other.email, text(switched, R.id.email));
    }

    @Test
    public void editsNameAndEmailOnTheServerOnceTheFieldsAreRight() {
        Backend.Seed seed = newUser();
        MainActivity activity = openProfile(seed);
        click(activity.findViewById(R.id.edit));
        EditProfileActivity edit = launchNext(EditProfileActivity.class).get();
        EditText first = edit.findViewById(R.id.firstName), last = edit.findViewById(R.id.lastName), email = edit.findViewById(R.id.email);
        assertEquals("Alex", first.getText().toString());

        // A first name of only a space is refused with a field error.
        first.setText(" ");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        assertNotNull(first.getError());
        first.setText("Jo");
        email.setText("jo.example.com");
        // A valid first name with a malformed email is refused too, and after settling, no PUT to
        // /accounts/ has been sent.
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        assertNotNull(email.getError());
        settle(300);
        assertTrue(requestsOf("PUT", "/accounts/").isEmpty());

        email.setText("jo@example.com");
        last.setText("Park");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // Waits until the editor has finished and the locally saved profile shows the new first
        // name, so the server and the local store are updated together.
        waitFor("the saved profile", () -> edit.isFinishing() && "Jo".equals(savedProfile().getFirstName()));
        JsonObject server = backend.profile("jo@example.com");
        assertEquals("Jo", server.get("first_name").getAsString());
        assertEquals("Park", server.get("last_name").getAsString());
        // Robolectric doesn't pass the editor's result back to the main screen, so the editor's
        // result code is delivered by hand; the header must then reload the name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), null);
        waitFor("the new name in the header", () -> "Jo Park".equals(text(activity, R.id.fullName)));
    }

    @Test
    public void uploadsTheAvatarPickedInTheGalleryWithTheNameTypedAndTheTabBarFollows() throws Exception {
        Backend.Seed seed = newUser();
        // Grants the permission set the editor declares, so tapping the avatar goes straight to
        // the picker.
        shadowOf(app()).grantPermissions(EditProfileActivity.Companion.getPICTURE_PERMISSIONS());
        // Writes a small file of fixed bytes into the public pictures folder; creating the parent
        // folder first keeps the write from failing.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK);
        gallery.addDataType("image/*");
        installApp("com.example.gallery", gallery);
        MainActivity activity = openProfile(seed);
        click(activity.findViewById(R.id.edit));
        EditProfileActivity edit = launchNext(EditProfileActivity.class).get();

        click(edit.findViewById(R.id.avatar));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the file's Uri as the picked image; the first name typed after that is saved
        // along with the upload.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) edit.findViewById(R.id.firstName)).setText("Jo");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // The server assigns the avatar a path containing "avatars/user-", and the locally saved
        // profile must hold the same value.
        waitFor("the avatar saved", () -> edit.isFinishing() && savedProfile().getAvatar().contains("avatars/user-"));
        assertEquals(savedProfile().getAvatar(), backend.profile(seed.email).get("avatar").getAsString());
        assertEquals("Jo", backend.profile(seed.email).get("first_name").getAsString());

        // Pausing and resuming the main controller makes the tab bar reload, after which the
        // account tab's image URL has to be the new avatar.
        main.pause().resume();
        BottomNavigationView tabs = activity.findViewById(R.id.navigation);
        assertEquals(savedProfile().getAvatar(), tabs.getItemById(R.id.navigation_account).getItem().getImageUrl());
    }

    @Test
    public void theSettingsSwitchesAreKeptAcrossRestarts() {
        Backend.Seed seed = newUser();
        MainActivity activity = openProfile(seed);
        // Each switch starts off and is turned on by one click.
        for (int id : new int[]{R.id.switch_geofence, R.id.switch_high_accuracy, R.id.switch_calendar}) {
            assertFalse(((SwitchCompat) activity.findViewById(id)).isChecked());
            click(activity.findViewById(id));
        }
        // The activity is destroyed, so the new one opened next can only read the switch states
        // from storage.
        main.pause().stop().destroy();

        MainActivity restarted = openProfile(seed);
        for (int id : new int[]{R.id.switch_geofence, R.id.switch_high_accuracy, R.id.switch_calendar}) {
            assertTrue(((SwitchCompat) restarted.findViewById(id)).isChecked());
        }
    }

    @Test
    public void theFingerprintLockNeedsAReaderAndIsSentToTheServer() {
        Backend.Seed seed = newUser();
        MainActivity activity = openProfile(seed);
        SwitchCompat lock = activity.findViewById(R.id.switch_finger_print);

        // With no fingerprint hardware, turning the lock on shows the device message and the
        // switch stays off.
        click(lock);
        assertEquals(app().getString(R.string.finger_print_device), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertFalse(lock.isChecked());

        // The shadow is extracted from the real system service. Hardware plus one enrolled
        // fingerprint meet the lock's needs.
        ShadowFingerprintManager reader = Shadow.extract(app().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        click(lock);
        // Confirming sends a PUT to /accounts/; the server then stores is_fingerprint_auth_on as 1
        // and the switch is on.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor("the lock on the server", () -> !requestsOf("PUT", "/accounts/").isEmpty());
        assertEquals(1, backend.profile(seed.email).get("is_fingerprint_auth_on").getAsInt());
        assertTrue(lock.isChecked());
        main.pause().stop().destroy();

        // With the lock on, signing in again finishes the main screen at once and starts
        // FingerPrintActivity.
        startSignedIn(seed);
        assertTrue(main.get().isFinishing());
        assertTrue(wasStarted(FingerPrintActivity.class));
    }

    @Test
    public void myPlanShowsThePlanAndOpensItsPageInACustomTab() {
        Backend.Seed seed = newUser();
        // The browser must be installed before the screen opens, so the Custom Tabs service can be
        // found.
        installBrowser();
        MainActivity activity = openProfile(seed);
        // The plan text is the plan string formatted with the plan name the backend reports.
        assertEquals(app().getString(R.string.plan, "Free"), text(activity, R.id.txt_my_plan));

        click(activity.findViewById(R.id.btn_my_plan));
        Intent tab = shadowOf(app()).getNextStartedActivity();
        assertEquals(backend.subscription(seed.email).getAsJsonObject("plan").get("url").getAsString(), tab.getDataString());
        // The intent opens the plan's URL from the backend, targets the installed browser's
        // package and carries the Custom Tabs session extra.
        assertEquals("com.example.browser", tab.getPackage());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void supportMailDebugLogDeveloperLogsHelpAndRate() {
        Backend.Seed seed = newUser();
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        installApp("com.example.mail", mail);
        installBrowser();
        MainActivity activity = openProfile(seed);

        click(activity.findViewById(R.id.info));
        // The started intent wraps the actual mail intent in EXTRA_INTENT; the scheme-specific
        // part of its mailto Uri is the support address.
        Intent feedback = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.support_email), feedback.getData().getSchemeSpecificPart());
        assertEquals(app().getString(R.string.feedback_question), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        click(activity.findViewById(R.id.rl_debug_info));
        Intent log = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, log.getAction());
        // The debug log is sent as a stream whose path ends in "/Logs.log".
        assertTrue(log.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/Logs.log"));

        click(activity.findViewById(R.id.rl_help_center));
        // The help center row opens a fixed page, and the rate row opens the store URL the about
        // fragment declares.
        assertEquals("https://www.timesheet-app.example/privacy/", shadowOf(app()).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.rl_rate_app));
        assertEquals(ProfileAboutFragment.PLAY_STORE_URL, shadowOf(app()).getNextStartedActivity().getDataString());

        View version = activity.findViewById(R.id.rl_app_version);
        // Ten ACTION_UP events are sent directly to the version row, all stamped at time 0, which
        // is what opens the developer logs.
        for (int tap = 0; tap < 10; tap++) {
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        waitFor("the developer logs", () -> activity.findViewById(R.id.generalLogsTextView) != null);
        // The general log view must show a versionName line.
        assertTrue(text(activity, R.id.generalLogsTextView).contains("versionName: 1.0.6"));
    }

    @Test
    public void logOutWithTheClockRunningClocksOutClearsTheLocalStoresAndShowsTheLogin() {
        Backend.Seed seed = newUser();
        MainActivity activity = startSignedIn(seed);
        click(activity.findViewById(R.id.rl_project));
        pickOnTimeCard(activity, ProjectsActionsFragment.class, 1);
        click(activity.findViewById(R.id.clock_in_button));
        // A second timer persistence object reads and writes the same stored timer as the screen.
        TimerDataSharedPreferencesPersistenceImpl timer = new TimerDataSharedPreferencesPersistenceImpl(app());
        waitFor("the running sheet on the server", () -> timer.getCurrentTimeSheet().getTimeSheetId() != null);
        long sheet = timer.getCurrentTimeSheet().getTimeSheetId();
        // The start is moved 30 minutes back, and a stored end time 40 minutes back stands for an
        // earlier sheet's clock-out. With the break begun 10 minutes ago, the clock-out at logout
        // must record 20 total and 10 break minutes, so the old end time can't be what shortens
        // the sheet.
        timer.setStartTime(System.currentTimeMillis() - 30 * 60_000);
        // An earlier sheet's clock-out is still stored, and the user is 10 minutes into a break.
        timer.setEndTime(System.currentTimeMillis() - 40 * 60_000);
        click(activity.findViewById(R.id.clock_break_button));
        timer.setPausedTime(System.currentTimeMillis() - 10 * 60_000);
        openProfile(activity);
        // Two projects are stored in the local database before logout.
        assertEquals(2, rows("projects"));

        click(activity.findViewById(R.id.btn_logout));
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With the clock running, logout asks with the timer-specific message.
        assertEquals(app().getString(R.string.dialog_logout_content_timer), question.getContentView().getText().toString());
        click(question.getActionButton(DialogAction.POSITIVE));
        waitFor("the log out", activity::isFinishing);
        assertEquals("completed", backend.timeSheet(sheet).get("status").getAsString());
        assertEquals(10, backend.timeSheet(sheet).get("break_minutes").getAsInt());
        assertEquals(20, backend.timeSheet(sheet).get("total_minutes").getAsInt());
        assertFalse(new UserAccountDataSharedPreferencesPersistenceImpl(app()).isUserLogged());
        // After logout the user is no longer marked as logged in, and the projects table is empty.
        assertEquals(0, rows("projects"));
        StartUpActivity start = launchNext(StartUpActivity.class).get();
        settle(300);
        assertTrue(start.getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);
    }

    /** Taps a row of the bottom sheet the time card shows. */
    private void pickOnTimeCard(MainActivity activity, Class<?> sheet, int position) {
        // The bottom sheet is a DialogFragment in the time card's child fragment manager, tagged
        // with its class name; the row is clicked through the list with a view the adapter builds
        // for it.
        Fragment card = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = ((DialogFragment) card.getChildFragmentManager().findFragmentByTag(sheet.getName())).getDialog().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle(100);
    }

    private long rows(String table) {
        // Opens the app's database file read-only, on a connection of its own that
        // try-with-resources closes, and counts the rows of the table.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("TimeSheets-db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, table);
        }
    }

    /** A browser that shows Custom Tabs. */
    private void installBrowser() {
        // A package whose activity resolves browsable http and https views.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ComponentName browser = installApp("com.example.browser", web);
        // A service in the browser's package, registered for the Custom Tabs connection action,
        // makes the browser count as a Custom Tabs provider.
        ComponentName tabs = new ComponentName(browser.getPackageName(), browser.getPackageName() + ".Tabs");
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(app().getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
    }

    private UserProfile savedProfile() {
        // Reads the profile stored for the inherited user's username.
        return DatabaseProvider.Companion.getInstance().getUserProfileService().getSavedUserProfile(user.username);
    }
}
