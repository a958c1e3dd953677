/*
 * Robolectric tests of the form, opened from the history's add button, that creates a time sheet
 * by hand. They fill the project, job, team member, date and notes and check the sheet the server
 * stores. They also check that a sheet saved without a network shows in the history but never
 * reaches the server, and that missing or inconsistent input stops the save with an alert. open()
 * fills the activity and form fields, and shiftDate and the picks depend on them.
 */
package com.tortavik.timesheet.sheets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.TeamMemberActionsFragment;
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetActivity;
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManualTest extends SheetsTest {
    private ManualTimeSheetActivity activity;
    private ManualTimeSheetFragment form;

    /**
     * The add button only requests ManualTimeSheetActivity; it is launched here, and the form is
     * found in contentFrame.
     */
    private void open() {
        main.findViewById(R.id.add_timesheet).performClick();
        activity = launchNext(ManualTimeSheetActivity.class).get();
        form = (ManualTimeSheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        settle(100);
    }

    /** Moves the start (or end) date by `days` through its date picker. */
    private void shiftDate(int pickerId, String tag, int days) {
        // The picker is opened first so that its fragment exists under the given tag.
        activity.findViewById(pickerId).performClick();
        settle(100);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        // The date is counted from today, not from the date already on the form: -1 means
        // yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // The date is set through onDateSet, with Calendar's zero-based month.
        form.onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        settle(100);
    }

    private List<JsonObject> sheetsOf(Backend.Seed user) {
        // The backend holds every test's sheets, so only those in this user's projects are kept.
        return backend.timeSheets().stream().filter(t -> user.projectIds.contains(t.get("project_id").getAsLong())).toList();
    }

    @Test
    public void manualTimeSheetFromTheAddButtonIsSavedOnTheServer() {
        Backend.Seed user = newUser();
        // Sam Rivera joins the second project, which is picked below. He becomes the sheet's user
        // through the team pick.
        long member = backend.addTeamMember(user.userId, "member-" + user.email, "secret1", "Sam", "Rivera", false);
        backend.addProjectMember(user.projectIds.get(1), member, false);
        // A cost code named Demolition, offered in the job sheet.
        backend.addCostCode(user.userId, "02-200", "Demolition");
        openTimeSheetsTab(user);
        open();
        activity.findViewById(R.id.layout_project).performClick();
        pick(form, ProjectsActionsFragment.class, "Mission Street Renovation");
        activity.findViewById(R.id.layout_job).performClick();
        pick(form, JobActionsFragment.class, "Demolition");
        activity.findViewById(R.id.layout_team).performClick();
        pick(form, TeamMemberActionsFragment.class, "Sam Rivera");
        shiftDate(R.id.lyt_g_in, "DateInPickerDialog", -1);
        activity.findViewById(R.id.layout_notes).performClick();
        MaterialDialog notes = (MaterialDialog) ShadowDialog.getLatestDialog();
        notes.getInputEditText().setText("poured the slab");
        notes.getActionButton(DialogAction.POSITIVE).performClick();

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // The form posts the sheet after save, so the test waits for exactly one sheet in the
        // user's projects.
        waitFor("the sheet on the server", () -> sheetsOf(user).size() == 1);
        JsonObject sheet = sheetsOf(user).get(0);
        assertEquals((long) user.projectIds.get(1), sheet.get("project_id").getAsLong());
        // The sheet belongs to the picked team member, not to the signed-in admin.
        assertEquals(member, sheet.get("user").getAsJsonObject().get("id").getAsLong());
        assertEquals("poured the slab", sheet.get("description").getAsString());
        assertEquals("02-200", sheet.getAsJsonObject("cost_code").get("code").getAsString());
        assertEquals("manual", sheet.get("type").getAsString());
        assertEquals("completed", sheet.get("status").getAsString());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Only the first ten characters, yyyy-MM-dd, are compared, because the time of day comes
        // from the form.
        assertEquals(at(yesterday.getTimeInMillis()).substring(0, 10), sheet.get("start_date").getAsString().substring(0, 10));
        waitFor("the form to close", () -> activity.isFinishing());
    }

    @Test
    public void offlineTheSheetIsKeptOnTheDevice() {
        Backend.Seed user = newUser();
        long member = backend.addTeamMember(user.userId, "member-" + user.email, "secret1", "Jo", "Park", false);
        backend.addProjectMember(user.projectIds.get(0), member, false);
        // Signs in as a plain member whose only project is the first.
        openTimeSheetsTab("member-" + user.email);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection when it saves.
        shadowOf(network).setActiveNetworkInfo(null);
        open();
        activity.findViewById(R.id.layout_project).performClick();
        pick(form, ProjectsActionsFragment.class, 0);
        // The picked project's name, to find its row in the history later.
        String project = ((TextView) activity.findViewById(R.id.txt_project)).getText().toString();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        waitFor("the form to close", () -> activity.isFinishing());

        pullToRefresh();
        // The locally kept sheet appears at position 1, below its week header.
        RecyclerView list = list(0, 2);
        assertEquals(project, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_project_name)).getText().toString());
        // The server never received the sheet.
        assertTrue(sheetsOf(user).isEmpty());
    }

    @Test
    public void aSheetNeedsAProjectAndAStartBeforeItsEnd() {
        Backend.Seed user = newUser();
        openTimeSheetsTab(user);
        open();
        // Saving an empty form stops at the missing-project alert.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(activity.getString(R.string.time_card_missing_project_body), alert());

        activity.findViewById(R.id.layout_project).performClick();
        pick(form, ProjectsActionsFragment.class, 0);
        // End date yesterday, with the start still today, puts the end before the start.
        shiftDate(R.id.lyt_g_out, "DateOutPickerDialog", -1);
        assertEquals(activity.getString(R.string.alert_end_time), alert());
        // Start date tomorrow triggers the future-date alert.
        shiftDate(R.id.lyt_g_in, "DateInPickerDialog", 1);
        assertEquals(activity.getString(R.string.time_card_date_future_body), alert());
        settle(300);
        assertTrue(sheetsOf(user).isEmpty());
        // None of the three failed saves closed the form.
        assertTrue(!activity.isFinishing());
    }
}
