package com.tortavik.timesheet.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends SignedInTest {

    private RecyclerView list;

    private MainActivity openReports(Backend.Seed seed, int count) {
        MainActivity activity = startSignedIn(seed);
        activity.selectTab(R.id.navigation_reports);
        waitFor(count + " reports listed", () -> (list = activity.findViewById(R.id.list)) != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return activity;
    }

    /** Reports tab [+] -> the new report screen, [Create] -> the summary, e-mail typed, [Request]. */
    private ActivityController<CreateNewReportActivity> requestReport(MainActivity activity, String startDate, String email) {
        click(activity.findViewById(R.id.add_report));
        ActivityController<CreateNewReportActivity> create = launchNext(CreateNewReportActivity.class);
        settle(200);
        if (startDate != null) {
            pickDate(create.get(), R.id.lyt_start_date, startDate);
        }
        click(create.get().findViewById(R.id.create_new_report));
        Dialog summary = ShadowDialog.getLatestDialog();
        ((EditText) summary.findViewById(R.id.report_email)).setText(email);
        click(summary.findViewById(R.id.request_new_report));
        return create;
    }

    private void pickDate(Activity activity, int row, String date) {
        click(activity.findViewById(row));
        settle(200);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        LocalDate day = LocalDate.parse(date);
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        settle(200);
    }

    private TextView title(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title);
    }

    @Test
    public void listsTheServersReportsAndSaysWhichAreStillProcessing() {
        Backend.Seed seed = newUser();
        backend.addReport(seed.userId, "March hours", "pdf", "processed");
        backend.addReport(seed.userId, "April hours", "csv", "in process");
        openReports(seed, 2);

        assertEquals("April hours", title(0).getText().toString());
        assertEquals("March hours", title(1).getText().toString());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(app().getString(R.string.reports_list_report_processing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUnpaidPlanIsOfferedTheUpgradeInsteadOfTheReport() {
        Backend.Seed seed = newUser();
        MainActivity activity = openReports(seed, 0);
        ActivityController<CreateNewReportActivity> create = requestReport(activity, null, "");

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.plan_not_available), ((TextView) refusal.findViewById(R.id.alertTitle)).getText().toString());
        click(refusal.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the plan page", () -> create.get().findViewById(R.id.web) != null);
        WebView page = create.get().findViewById(R.id.web);
        assertEquals(backend.subscription(seed.email).getAsJsonObject("plan").get("url").getAsString(), shadowOf(page).getLastLoadedUrl());
        assertTrue(backend.requests("POST", "/reports/").isEmpty());
    }

    @Test
    public void thePaidPlanRequestsTheReportWhichThenAppearsInTheList() {
        Backend.Seed seed = newUser();
        backend.setPaidPlan(seed.email, true);
        MainActivity activity = openReports(seed, 0);
        String tomorrow = LocalDate.now().plusDays(1).toString();

        // Dates in the wrong order: the server refuses, nothing is made and the screen stays.
        ActivityController<CreateNewReportActivity> create = requestReport(activity, tomorrow, "boss@example.com");
        waitFor("the refusal", () -> backend.requests("POST", "/reports/").size() == 1);
        settle(300);
        assertEquals(400, backend.lastRequest("POST", "/reports/").status);
        assertFalse(create.get().isFinishing());
        create.get().finish();

        create = requestReport(activity, null, "boss@example.com");
        waitFor("the report", () -> backend.reports().size() == 1);
        JsonObject sent = backend.lastRequest("POST", "/reports/").json();
        assertEquals("pdf", sent.get("format").getAsString());
        assertEquals("boss@example.com", sent.get("cc_email").getAsString());
        ActivityController<CreateNewReportActivity> done = create;
        waitFor("the done dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(done.get().isFinishing());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        waitFor("the new report in the list", () -> list.getAdapter().getItemCount() == 1);
    }
}
