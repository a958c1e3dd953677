/*
 * Robolectric tests of the screen that edits an existing time sheet, run against a backend seeded
 * fresh for each test. Each test seeds a user and a sheet, opens the Time sheets tab through
 * SheetsTest, and taps a history row with openRow to launch EditTimeSheetActivity. It then drives
 * the form and reads the sheet back from the server. The activity and form fields are filled only
 * by openRow, so openRow must run before any step that touches them. post seeds locations and
 * attachments over HTTP, the way the app would have uploaded them, rather than through the backend
 * helpers.
 */
package com.tortavik.timesheet.sheets;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetActivity;
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetFragment;
import com.tortavik.timesheet.utils.helpers.DateHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EditTest extends SheetsTest {
    /**
     * One hour in milliseconds: 60 * 60 * 1000.
     */
    private static final long HOUR = 3_600_000L;
    private EditTimeSheetActivity activity;
    private EditTimeSheetFragment form;

    /** Taps the history row at `position` and opens the edit screen it starts. */
    private void openRow(int position) {
        // Waits until the history list holds at least position + 1 rows, so the view holder at
        // position has been laid out; findViewHolderForAdapterPosition returns null for a row that
        // is not laid out.
        RecyclerView list = list(0, position + 1);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_item_time_sheet).performClick();
        // The click only requests the edit activity; it is launched here, and its form is then
        // looked up in contentFrame.
        activity = launchNext(EditTimeSheetActivity.class).get();
        form = (EditTimeSheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Gives the form time to load the sheet before the tests read its views.
        settle(300);
    }

    /** Seeds through the API, as the app's tracking and upload would have sent it. */
    private void post(Backend.Seed user, String path, String json) throws Exception {
        // Callers pass paths ending in a slash, such as "user-locations/", and these are appended
        // after "api/v7/".
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/v7/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The seeded user's credentials, so the server files the record under that user.
        c.setRequestProperty("AUTHORIZATION", user.auth());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and any status other than 201 Created
        // fails the test.
        assertEquals(201, c.getResponseCode());
    }

    /** A finger's tap: unlike performClick, it does nothing on a disabled view. */
    private void tap(View view) {
        // The down and up events share the same down time, and the up event comes 50 ms later, at
        // the same point (1, 1) inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets any click handler, such as one that shows a bottom sheet, finish before the caller
        // checks its effect.
        settle(100);
    }

    @Test
    public void aSheetOpenedFromTheHistoryIsEditedOnTheServerWithItsAttachmentsAndTrail() throws Exception {
        Backend.Seed user = newUser();
        // Dividing and then multiplying by 1000 drops the milliseconds, so at(start) matches the
        // server's seconds exactly: 1,700,000,123,456 becomes 1,700,000,123,000. Going 30 hours
        // back puts the sheet in the past.
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * HOUR;
        long id = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + 4 * HOUR), "first notes");
        // Three locations, at start + 1h, + 2h and + 3h. The loop index becomes the last latitude
        // digit, giving 37.791, 37.792 and 37.793. These form the trail the screen replays.
        for (int i = 1; i <= 3; i++)
            post(user, "user-locations/", "{\"lat\":37.79" + i + ",\"lng\":-122.4,\"time\":\"" + at(start + i * HOUR) + "\"}");
        // The attachment is tied to the sheet by object_name, object_id and a path containing the
        // sheet id.
        post(user, "attachments/", "{\"bucket\":\"b\",\"path\":\"time_sheet/" + id + "/a.jpg\",\"object_name\":\"time_sheet\",\"object_id\":" + id + "}");
        openTimeSheetsTab(user);
        // Position 0 of the history is a week header (see HistoryTest), so the single sheet sits
        // at position 1.
        openRow(1);

        RecyclerView attachments = activity.findViewById(R.id.list);
        waitFor("the attachment", () -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1);
        SeekBar trail = activity.findViewById(R.id.seekBar);
        // The seek bar gets one step per location point, so three points give a maximum of 3.
        waitFor("the trail", () -> trail.getMax() == 3);
        // mCurrentPolygon is private, so it is read by reflection; it stays null until the map has
        // loaded.
        waitFor("the project outline once the map has loaded", () -> ReflectionHelpers.getField(form, "mCurrentPolygon") != null);
        // Play steps through the trail, and the replay has ended once the progress reaches the
        // last point, 3.
        activity.findViewById(R.id.btn_play).performClick();
        waitFor("the replay to end", () -> trail.getProgress() == 3);
        Polyline line = ReflectionHelpers.getField(form, "mPolyline");
        List<Marker> markers = ReflectionHelpers.getField(form, "mMarkers");
        // At the end of the replay, the line and the markers each hold all three points, the last
        // one at latitude 37.793.
        assertEquals(3, line.getPoints().size());
        assertEquals(37.793, line.getPoints().get(2).latitude, 1e-9);
        assertEquals(3, markers.size());
        assertEquals(37.793, markers.get(2).getPosition().latitude, 1e-9);
        // The time label shows the time of the last point, start + 3h, formatted by the app's
        // DateHelper.
        assertEquals(DateHelper.INSTANCE.getFormatTime(activity, at(start + 3 * HOUR)),
                ((TextView) activity.findViewById(R.id.txt_time)).getText().toString());

        activity.findViewById(R.id.rl_project).performClick();
        // Position 1 is the user's second project, which the server check below expects in
        // project_id.
        pick(form, ProjectsActionsFragment.class, 1);
        activity.findViewById(R.id.rl_job).performClick();
        pick(form, JobActionsFragment.class, 0);
        // The picker is opened first so that its fragment exists under the tag
        // "DateInPickerDialog". The date is then set through onDateSet, with Calendar's zero-based
        // month.
        activity.findViewById(R.id.rl_start_date).performClick();
        settle(100);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        // One day before start, at the same time of day, which is what start_date must become on
        // the server.
        day.add(Calendar.DATE, -1);
        form.onDateSet((DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DateInPickerDialog"),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.rl_notes).performClick();
        MaterialDialog notes = (MaterialDialog) ShadowDialog.getLatestDialog();
        notes.getInputEditText().setText("second notes");
        notes.getActionButton(DialogAction.POSITIVE).performClick();
        // The notes are saved last, so once the server has them, the project, job and date edits
        // made earlier are checked as well.
        waitFor("the notes on the server", () -> backend.timeSheet(id).get("description").getAsString().equals("second notes"));
        JsonObject sheet = backend.timeSheet(id);
        assertEquals((long) user.projectIds.get(1), sheet.get("project_id").getAsLong());
        assertEquals(at(day.getTimeInMillis()), sheet.get("start_date").getAsString());
        // Job position 0 is expected to be the cost code with the smallest id.
        assertEquals((long) user.costCodeIds.stream().sorted().findFirst().get(), sheet.get("cost_code_id").getAsLong());
    }

    @Test
    public void anApprovedSheetIsReadOnlyAndCannotBeDeleted() {
        Backend.Seed user = newUser();
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * HOUR;
        long id = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + HOUR), "done");
        // Marks the sheet approved on the server before the app loads it.
        backend.setTimeSheetStatus(id, "approved");
        openTimeSheetsTab(user);
        openRow(1);

        // tap rather than performClick, so a disabled project row opens nothing and no project
        // sheet is attached to the form.
        tap(activity.findViewById(R.id.rl_project));
        assertNull(form.getChildFragmentManager().findFragmentByTag(ProjectsActionsFragment.class.getName()));
        // Delete on an approved sheet shows only the alert_delete_approved message.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        assertEquals(activity.getString(R.string.alert_delete_approved), alert());
        settle(300);
        // After a pause for any late request, the server still has the sheet as approved.
        assertEquals("approved", backend.timeSheet(id).get("status").getAsString());
    }

    @Test
    public void deletingFromTheEditScreenDeletesOnTheServerAndCloses() {
        Backend.Seed user = newUser();
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * HOUR;
        // A sheet without notes opens for editing too.
        long id = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + HOUR), null);
        openTimeSheetsTab(user);
        openRow(1);

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting sets the sheet's status to "deleted", and the record can still be read from the
        // backend.
        waitFor("the sheet deleted on the server", () -> backend.timeSheet(id).get("status").getAsString().equals("deleted"));
        waitFor("the screen to close", () -> activity.isFinishing());
    }
}
