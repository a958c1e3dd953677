/*
 * Tests for setting up the time card before clock in. Choices made through the project and job
 * bottom sheets, the notes dialog, the fragment's date and time callbacks and calendar import are
 * checked on the sheet the test backend receives once clock in is pressed. A nested content
 * provider, registered under the calendar authority, answers event queries with one event. A
 * simulated GPS fix feeds the location refresh, and the map's marker and outline are read from the
 * fragment's private fields by reflection. The last test seeds a crew member with no projects, so
 * the picker falls back to offering NewProjectActivity.
 */
package com.tortavik.timesheet.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting up the time card: project, job, notes, start date, calendar import, location refresh. */
public class TimeCardSetupTest extends MainScreenCase {

    /**
     * Clicks clock in, polls the backend until a sheet whose project_id is one of this user's
     * projects appears, then returns the first such sheet. The filter keeps out sheets of other
     * seeded users' projects. It is repeated because waitFor only checks the condition and returns
     * nothing.
     */
    private JsonObject clockInAndGetSheet(Backend.Seed user) {
        click(R.id.clock_in_button);
        waitFor("the sheet on the server", () -> backend.timeSheets().stream().anyMatch(t -> user.projectIds.contains(t.get("project_id").getAsLong())));
        return backend.timeSheets().stream().filter(t -> user.projectIds.contains(t.get("project_id").getAsLong())).findFirst().get();
    }

    @Test
    public void jobFromTheServersCostCodesAndNotesGoWithTheSheet() {
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.rl_project);
        // Row 0 of the projects sheet is the user's first project.
        pickFromSheet(ProjectsActionsFragment.class, 0);
        click(R.id.rl_job);
        // The job sheet is only tapped once its fragment exists under its class-name tag. Row 1 is
        // expected to show the cost code and the name joined by " - ".
        waitFor("the job sheet", () -> card().getChildFragmentManager().findFragmentByTag(JobActionsFragment.class.getName()) != null);
        pickFromSheet(JobActionsFragment.class, 1);
        assertEquals("03-300 - Concrete", text(R.id.edit_text_job));
        click(R.id.rl_notes);
        // The notes dialog is the most recent dialog; its input is filled directly and confirmed
        // with the positive button, as a user would do.
        MaterialDialog notes = (MaterialDialog) ShadowDialog.getLatestDialog();
        notes.getInputEditText().setText("Pouring level 3");
        notes.getActionButton(DialogAction.POSITIVE).performClick();
        settle(100);
        JsonObject sheet = clockInAndGetSheet(user);
        assertEquals("Pouring level 3", sheet.get("description").getAsString());
        // The server gets the cost code object itself, whose code is the part before " - " in the
        // job field.
        assertEquals("03-300", sheet.getAsJsonObject("cost_code").get("code").getAsString());
    }

    @Test
    public void aFutureStartIsRefusedAndAnEarlierDayStartsTheSheetThen() {
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 0);
        // Today's date text is kept to prove that the refused date leaves the field as it was.
        String today = text(R.id.edit_text_date);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calls the fragment's date callback with tomorrow, skipping the picker dialog.
        card().onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        settle(100);
        assertEquals("The start time cannot be in the future.", alertMessage());
        assertEquals(today, text(R.id.edit_text_date));
        Calendar start = Calendar.getInstance();
        // 36 × 60 + 34 = 2194 minutes back. Depending on the hour of the run, that is yesterday or
        // the day before. The date and then the time are set from that same instant.
        start.add(Calendar.MINUTE, -(36 * 60 + 34));
        card().onDateSet(null, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        card().onTimeSet(null, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
        settle(100);
        JsonObject sheet = clockInAndGetSheet(user);
        // Formatted in the default time zone, so it matches the local day set above. Only the
        // prefix is compared, since the server value also carries a time.
        String then = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start.getTime());
        assertTrue(sheet.get("start_date").getAsString(), sheet.get("start_date").getAsString().startsWith(then));

        // The running clock's digits, in their on-screen order, read the hours and minutes since then.
        ViewGroup clock = main.findViewById(R.id.ly_clock_time);
        StringBuilder shown = new StringBuilder();
        // The children's texts are joined in layout order, and the colons in the expected text
        // must come from them too. The "36:" prefix shows the clock counts hours past 24 instead
        // of wrapping them into days.
        for (int i = 0; i < clock.getChildCount(); i++) {
            shown.append(((TextView) clock.getChildAt(i)).getText());
        }
        assertTrue(shown.toString(), shown.toString().startsWith("36:34:"));
    }

    /** The device calendar: one event starting now. */
    public static class DeviceCalendar extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(CalendarContract.Events.TITLE, "Site walk");
            row.add(CalendarContract.Events.DESCRIPTION, "With the inspector");
            row.add(CalendarContract.Events.DTSTART, System.currentTimeMillis());
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void calendarImportFillsTheNotesAndRefreshShowsTheLocation() {
        // Both permissions are granted before the screen opens, so the calendar import and the
        // location refresh don't stop at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION);
        // Binds DeviceCalendar to CalendarContract.AUTHORITY, so content resolver queries on
        // calendar URIs reach it.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        Backend.Seed user = newUser();
        openMain(user.email);
        click(R.id.img_calendar_event);
        MaterialDialog events = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Accepting the events dialog imports the single event, whose title must then be in the
        // notes field.
        events.getActionButton(DialogAction.POSITIVE).performClick();
        settle(100);
        assertTrue(text(R.id.edit_text_notes), text(R.id.edit_text_notes).contains("Site walk"));

        // simulateLocation hands this fix to the shadowed location manager as the latest GPS
        // position; its time is now.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7946);
        here.setLongitude(-122.3999);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        // A project is chosen before the refresh button is pressed.
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 0);
        click(R.id.my_location_button);
        // mCurrentLocationMarker and mCurrentPolygon are private fields of the fragment, read by
        // reflection. Renaming either one breaks this test.
        waitFor("the location marker on the time card's map", () -> ReflectionHelpers.getField(card(), "mCurrentLocationMarker") != null);
        Marker marker = ReflectionHelpers.getField(card(), "mCurrentLocationMarker");
        assertEquals(37.7946, marker.getPosition().latitude, 1e-9);
        Polygon outline = ReflectionHelpers.getField(card(), "mCurrentPolygon");
        // The outline drawn around the fix has four points.
        assertEquals(4, outline.getPoints().size());
    }

    @Test
    public void withNoProjectsThePickerOffersToAddOneAndReloadsOnReturn() {
        Backend.Seed boss = newUser();
        // The crew member's address is built from the boss's id, so every seeded boss gets a
        // different one.
        String email = "crew" + boss.userId + "@example.com";
        // The crew member joins the boss's team but no project, so the project picker finds
        // nothing to offer.
        long crew = backend.addTeamMember(boss.userId, email, "secret1", "Sam", "Lee", false);
        openMain(email);
        click(R.id.rl_project);
        // answer checks the dialog's message and presses the positive button, which opens the
        // project form for a result.
        answer(DialogAction.POSITIVE, "You have no projects yet. Add one to start the clock.");
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewProjectActivity.class.getName(), add.intent.getComponent().getClassName());
        // Project membership is added while the form is open, and a RESULT_CANCELED comes back.
        // The picker must still reload, so it reloads on any result, not just on success.
        backend.addProjectMember(boss.projectIds.get(0), crew, false);
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        // The presenter's project list goes from empty to non-empty only after the reload.
        waitFor("the project reloaded", () -> !card().getPresenter().loadProjects().isEmpty());
        click(R.id.rl_project);
        pickFromSheet(ProjectsActionsFragment.class, 0);
        assertEquals("Harbor View Tower", text(R.id.edit_text_project));
    }
}
