/*
 * Drives GeofenceService through the host in TrackingTestBase and checks what the user is asked,
 * what the timer stores and what reaches the backend. moveTo feeds a GPS fix and then delivers the
 * start intents it caused. answer taps buttons on the latest MaterialDialog while MainActivity is
 * in front. tap fires notification actions once sendToBackground has unbound the service. No test
 * waits for real time: each backdates a stamp instead, through the timer's setters or by
 * reflection on the service's fields, and the next fix then sees the elapsed time.
 */
package com.tortavik.timesheet.tracking;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.services.GeofenceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED;
import static com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING;
import static com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GeofenceService bound by MainActivity; when MainActivity stops, the host unbinds it and
 * reports it in the foreground. The seeded project "Harbor View Tower" spans floors 1 to 30.
 */
public class GeofenceTrackingTest extends TrackingTestBase {
    /**
     * Same longitude as HARBOR and 0.0044 degrees of latitude further north, about 490 m. The
     * tests treat a fix here as outside the project's area.
     */
    private static final double[] NORTH_OF_HARBOR = {37.7990, -122.3999};
    /**
     * shown() looks the service's notification up under this id, so it must equal the id the
     * service posts under; otherwise every background test fails in shown().
     */
    private static final int NOTIFICATION_ID = 31383931;
    /**
     * One minute in milliseconds, used to backdate stamps; for example, 121 * MINUTE is 7,260,000
     * ms.
     */
    private static final long MINUTE = 60_000L;

    /**
     * One foreground session in order: the floor question, arrival and clock-in, a quiet first 90
     * s outside, the leaving dialog, a break, a long break and a wrong floor. Each step expects
     * the dialog the previous one led to.
     */
    @Test
    public void arrivingAsksToCalibrateAndClockIn_leavingLongBreaksAndWrongFloorAsk() {
        Backend.Seed user = newUser();
        backend.setProjectFloors(user.projectIds.get(0), 1, 2);
        openMain(user);
        moveTo(HARBOR);
        // The floor question comes before the arrival dialog, and answer only checks the latest
        // dialog, so these two calls must stay in this order.
        answer("You seem to be on floor 1 at Harbor View Tower", "I am on floor 2");
        answer("You have arrived at Harbor View Tower", "Clock in");
        // waitFor polls because the sheet reaches the backend asynchronously after the clock-in.
        waitFor("a tracked time sheet", () -> sheets(user).size() == 1);
        JsonObject sheet = sheets(user).get(0);
        assertEquals("tracked", sheet.get("type").getAsString());
        assertEquals((long) user.projectIds.get(0), sheet.get("project_id").getAsLong());
        assertEquals(RUNNING, timer().getTimerStatus());

        // Keeps the latest dialog so that assertSame below can prove the next fix showed no new
        // one.
        Dialog arrive = ShadowDialog.getLatestDialog();
        moveTo(NORTH_OF_HARBOR);
        assertSame("nothing asked within 90 s of leaving", arrive, ShadowDialog.getLatestDialog());
        // Backdates the out-of-area stamp by 91 s, so the next fix finds the user outside for
        // longer than 90 s.
        outsideSince(91);
        moveTo(NORTH_OF_HARBOR);
        answer("You are leaving Harbor View Tower", "Take a break");
        assertEquals(PAUSED, timer().getTimerStatus());
        // Backdates the break's start by 121 minutes; the next fix then reports the break as
        // running for a long time.
        timer().setPausedTime(System.currentTimeMillis() - 121 * MINUTE);
        moveTo(NORTH_OF_HARBOR);
        answer("Your break has been running for a long time", "Resume");
        assertEquals(RUNNING, timer().getTimerStatus());
        // The barometer puts the user on floor 9, above the project.
        ReflectionHelpers.setField(service.get(), "mFloor", 9);
        ReflectionHelpers.setField(service.get(), "mReportedFloor", 9);
        // The floor dialog appears only when a fix arrives, so moving back to HARBOR is what makes
        // the service check the floor just set.
        moveTo(HARBOR);
        answer("You left floor 9 at Harbor View Tower", "Keep working");
        assertEquals(RUNNING, timer().getTimerStatus());
    }

    /**
     * A manual clock-in made while outside the site still gets the leaving dialog later, but only
     * on the first qualifying fix.
     */
    @Test
    public void aClockInAwayFromTheSiteAsksOnceAboutLeavingIt() {
        Backend.Seed user = newUser();
        openMain(user);
        moveTo(NORTH_OF_HARBOR);
        main.get().findViewById(R.id.rl_project).performClick();
        settle(100);
        // The project picker is a DialogFragment in the child fragment manager of the fragment in
        // fragment_container, tagged with its class name.
        DialogFragment projects = (DialogFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag(ProjectsActionsFragment.class.getName());
        ListView list = projects.getDialog().findViewById(R.id.list);
        // Builds the row view for position 0 and clicks it, which picks the first project in the
        // list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle(100);
        main.get().findViewById(R.id.clock_in_button).performClick();
        // The last fix is NORTH_OF_HARBOR, so clocking in first asks for confirmation away from
        // the site.
        answer("You are not at the project site", "Clock in");
        // Waits for both the backend record and the locally stored sheet id, so the later leaving
        // check has a sheet to act on.
        waitFor("the manual sheet", () -> sheets(user).size() == 1 && timer().getCurrentTimeSheet().getTimeSheetId() != null);

        outsideSince(91);
        moveTo(NORTH_OF_HARBOR);
        Dialog leaving = ShadowDialog.getLatestDialog();
        assertTrue(((MaterialDialog) leaving).getContentView().getText().toString().startsWith("You are leaving Harbor View Tower"));
        // A second qualifying fix must leave the same dialog on top, which shows the question is
        // asked once.
        moveTo(NORTH_OF_HARBOR);
        assertSame("asked once", leaving, ShadowDialog.getLatestDialog());
    }

    /**
     * Background flow driven only by notification actions. Each step needs a fresh fix or a tap
     * before the next notification appears.
     */
    @Test
    public void inTheBackgroundNotificationActionsBreakResumeIgnoreAndClockOut() {
        Backend.Seed user = newUser();
        clockInByArriving(user, "Clock in");
        // Backdates the clock-in by 721 minutes, 12 h 1 min, which later makes the service show
        // "Long hours".
        timer().setStartTime(System.currentTimeMillis() - 721 * MINUTE);
        sendToBackground();
        tap("Break");
        assertEquals(PAUSED, timer().getTimerStatus());

        timer().setPausedTime(System.currentTimeMillis() - 121 * MINUTE);
        // The service re-evaluates the backdated break only when a fix arrives.
        moveTo(HARBOR);
        assertEquals("Long break", title(shown()));
        tap("Resume");
        assertEquals(RUNNING, timer().getTimerStatus());

        // Once resumed, the next fix reports the 721-minute shift as long hours.
        moveTo(HARBOR);
        assertEquals("Long hours", title(shown()));
        tap("Keep working");
        // After "Keep working" the next fix shows the ordinary on-the-clock notification with its
        // Clock out action.
        moveTo(HARBOR);
        assertTrue(title(shown()).startsWith("On the clock"));
        tap("Clock out");
        assertEquals(STOPPED, timer().getTimerStatus());
        waitFor("the sheet completed", () -> "completed".equals(sheets(user).get(0).get("status").getAsString()));
        // The pause was backdated to 121 minutes before "Resume", so the completed sheet carries
        // 121 break minutes.
        assertEquals(121, sheets(user).get(0).get("break_minutes").getAsInt());
    }

    @Test
    public void rememberedClockInClocksOutOnLeavingAndInAgainOnArriving() {
        Backend.Seed user = newUser();
        clockInByArriving(user, "Clock in and remember");
        assertTrue(timer().getAutoStartTimeSheet());
        sendToBackground();

        moveTo(NORTH_OF_HARBOR);
        // Backdates the stamp only after the first outside fix, so the second fix is the one that
        // finds 91 s outside.
        outsideSince(91);
        moveTo(NORTH_OF_HARBOR);
        assertEquals(STOPPED, timer().getTimerStatus());
        assertTrue(timer().getLastTimeSheetWasAutoClockOut());
        // A non-null finish_date shows the automatic clock-out reached the server.
        waitFor("the sheet finished", () -> !sheets(user).get(0).get("finish_date").isJsonNull());

        moveTo(HARBOR);
        assertEquals(RUNNING, timer().getTimerStatus());
        waitFor("a second tracked sheet", () -> sheets(user).size() == 2);
    }

    @Test
    public void eachLocationGoesToTheServerWithTheNearestProject() {
        Backend.Seed user = newUser();
        openMain(user);
        moveTo(HARBOR);
        assertTrue("the first fix only starts the 5 minute count", locations(user).isEmpty());
        timer().setLastUserLocationTime(System.currentTimeMillis() - 6 * MINUTE);
        moveTo(HARBOR);
        waitFor("an uploaded location", () -> locations(user).size() == 1);
        JsonObject location = locations(user).get(0);
        assertEquals((long) user.projectIds.get(0), location.get("nearest_project_id").getAsLong());
        assertEquals("inside_geofence", location.get("event_type").getAsString());
        // Compares lat with a 1e-9 tolerance because it travels as a JSON double.
        assertEquals(HARBOR[0], location.get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void stopOnTheNearNotificationSchedulesTheWakeUpAndStopsTheService_thePushWakesTheUser() throws Exception {
        Backend.Seed user = newUser();
        openMain(user);
        moveTo(HARBOR);
        sendToBackground();
        // Declining the first background notification replaces it with the "You are near" one
        // under the same id.
        tap("Not now");
        assertTrue(text(shown()).startsWith("You are near Harbor View Tower"));
        tap("Stop");
        // Only POSTs that carry this user's AUTHORIZATION header count, so requests made by other
        // users are ignored.
        waitFor("the wake-up push", () -> !backend.requests("POST", "/notifications/").stream()
                .filter(r -> user.auth().equals(r.header("AUTHORIZATION"))).collect(Collectors.toList()).isEmpty());
        JsonObject push = backend.requests("POST", "/notifications/").stream()
                .filter(r -> user.auth().equals(r.header("AUTHORIZATION"))).findFirst().get().json();
        assertEquals("wake_up", push.getAsJsonObject("params").get("action").getAsString());
        // The pattern pads the month but not the day, so on the ninth the date ends in -9. The
        // expected " 6:0:" is likewise an unpadded 6 o'clock.
        String tomorrow = new SimpleDateFormat("yyyy-MM-d").format(new Date(System.currentTimeMillis() + 24 * 60 * MINUTE));
        assertTrue(push.get("send_on").getAsString(), push.get("send_on").getAsString().startsWith(tomorrow + " 6:0:"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Next morning FCM starts the app's service that takes MESSAGING_EVENT, with the params as data.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        // Each param becomes a string extra, the form in which FCM hands data to the messaging
        // service.
        push.getAsJsonObject("params").entrySet().forEach(e -> message.putExtra(e.getKey(), e.getValue().getAsString()));
        // Finds the class that handles MESSAGING_EVENT through the package manager, so the test
        // follows whatever service the manifest declares.
        String receiver = app().getPackageManager().resolveService(message, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(receiver).asSubclass(Service.class), message).create().startCommand(0, 1);
        // Searches all posted notifications by title; orElseThrow fails the test if none says
        // "Good morning".
        Notification morning = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                .stream().filter(n -> "Good morning".equals(title(n))).findFirst().orElseThrow();
        assertEquals("A new day on site. Open the app to start tracking your time.", text(morning));
    }

    // ------------------------------------------------------------------ the host

    private void clockInByArriving(Backend.Seed user, String answer) {
        openMain(user);
        moveTo(HARBOR);
        answer("You have arrived at Harbor View Tower", answer);
        waitFor("the tracked sheet", () -> sheets(user).size() == 1 && timer().getCurrentTimeSheet().getTimeSheetId() != null);
    }

    /** MainActivity stops: the last client unbinds and Android reports the service in the foreground. */
    private void sendToBackground() {
        main.pause().stop();
        service.unbind();
        // A fake entry in the running-service list marks GeofenceService as foreground, so code
        // that asks ActivityManager finds it running that way.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), GeofenceService.class);
        info.foreground = true;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
        // Delivers any start intents the app sent while stopping.
        deliverStarts();
    }

    /** The user has been outside the project's area for that long (the service counts from its own stamp). */
    private void outsideSince(int seconds) {
        // The L makes the product long before it is subtracted from the current time.
        ReflectionHelpers.setField(service.get(), "mTimeOutOfPolygon", System.currentTimeMillis() - seconds * 1000L);
    }

    /** Taps the button of that label on the latest dialog, which must say content. */
    private void answer(String content, String button) {
        // The cast assumes the latest dialog is a MaterialDialog; if no dialog was shown, the
        // assertNotNull below fails.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The actual content doubles as the failure message, so a mismatch shows which dialog was
        // really shown.
        assertTrue(dialog.getContentView().getText().toString(), dialog.getContentView().getText().toString().startsWith(content));
        // Checks the positive, negative and neutral buttons by label. The click can start the
        // service, so its start intents are delivered before returning.
        for (DialogAction action : DialogAction.values()) {
            if (button.equals(dialog.getActionButton(action).getText().toString())) {
                dialog.getActionButton(action).performClick();
                deliverStarts();
                return;
            }
        }
        throw new AssertionError("no button " + button + " on " + content);
    }

    private Notification shown() {
        // Only the latest notification posted under NOTIFICATION_ID is visible here, because a
        // newer one replaces an older one.
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NOTIFICATION_ID);
        assertNotNull("no notification shown", notification);
        return notification;
    }

    private void tap(String action) {
        Notification notification = shown();
        for (Notification.Action a : notification.actions) {
            // Matches the action by its label and fires its PendingIntent; a cancelled intent
            // fails the test.
            if (action.equals(a.title.toString())) {
                try {
                    a.actionIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new AssertionError(e);
                }
                // Android replaces a PendingIntent's extras on FLAG_UPDATE_CURRENT; Robolectric adds
                // to them. Dropping the used ones lets the next notification's actions carry only
                // their own extras, as on a device.
                for (Notification.Action used : notification.actions) used.actionIntent.cancel();
                deliverStarts();
                return;
            }
        }
        throw new AssertionError("no action " + action + " on " + title(notification));
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into "null" instead of throwing, so the comparison
        // fails with a readable value.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private TimerDataSharedPreferencesPersistenceImpl timer() {
        // A new instance each call reads the shared preferences afresh, so it sees what the app
        // wrote.
        return new TimerDataSharedPreferencesPersistenceImpl(app());
    }

    private List<JsonObject> sheets(Backend.Seed user) {
        // Keeps only this user's time sheets, since the backend holds sheets from every user.
        return backend.timeSheets().stream().filter(t -> t.get("user_id").getAsLong() == user.userId).collect(Collectors.toList());
    }

    private List<JsonObject> locations(Backend.Seed user) {
        // The JSON bodies of POSTs to /user-locations/ that carry this user's authorization
        // header.
        return backend.requests("POST", "/user-locations/").stream()
                .filter(r -> user.auth().equals(r.header("AUTHORIZATION"))).map(Backend.Request::json).collect(Collectors.toList());
    }
}
