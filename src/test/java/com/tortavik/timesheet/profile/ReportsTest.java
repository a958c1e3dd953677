/*
 * Drives the reports tab of MainActivity in Robolectric against the shared test backend, covering
 * listing, search, requesting a report, downloading, opening, sharing and deleting. Each test
 * seeds reports for a fresh user and then calls openReports. openReports must come first because
 * it fills the list field that title and sheetAction read. requestReport walks the new-report
 * screen and its summary dialog, and each test passes in its own choices as a callback. complete
 * plays the platform download manager by writing the backend's file and broadcasting completion,
 * and requestsOf limits server checks to this user's requests.
 */
package com.tortavik.timesheet.profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends SignedInTest {

    /**
     * Set inside openReports' wait condition and null until a test has opened the tab; title and
     * sheetAction dereference it without a check.
     */
    private RecyclerView list;

    /**
     * Returns only once the adapter count and the laid-out child count both equal count, so
     * position lookups find view holders; with count 0 it returns once the empty list is attached.
     */
    private MainActivity openReports(Backend.Seed seed, int count) {
        MainActivity activity = startSignedIn(seed);
        activity.selectTab(R.id.navigation_reports);
        // The assignment inside the condition looks the view up again on each poll, since the list
        // may not exist when the tab is first selected.
        waitFor(count + " reports listed", () -> (list = activity.findViewById(R.id.list)) != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return activity;
    }

    /** Reports tab [+] -> the new report screen, the choices, [Create] -> the summary, e-mail typed, [Request]. */
    private ActivityController<CreateNewReportActivity> requestReport(MainActivity activity, Consumer<Activity> choices, String email) {
        click(activity.findViewById(R.id.add_report));
        // The controller for the screen the tap started is returned to callers so they can check
        // isFinishing and read its result later.
        ActivityController<CreateNewReportActivity> create = launchNext(CreateNewReportActivity.class);
        settle(200);
        // Choices run against the live screen before Create, so they decide what the summary and
        // the request carry.
        choices.accept(create.get());
        click(create.get().findViewById(R.id.create_new_report));
        // Relies on the summary being the newest dialog, which the Create tap shows.
        Dialog summary = ShadowDialog.getLatestDialog();
        ((EditText) summary.findViewById(R.id.report_email)).setText(email);
        click(summary.findViewById(R.id.report_request));
        // Does not wait for the server; each caller polls the backend for the POST itself.
        return create;
    }

    /**
     * row is the layout id of the date row whose tap opens the picker; date is an ISO text that
     * LocalDate.parse accepts.
     */
    private void pickDate(Activity activity, int row, String date) {
        click(activity.findViewById(row));
        settle(200);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        LocalDate day = LocalDate.parse(date);
        // The picker counts months from zero, so March is passed as 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        settle(200);
    }

    /**
     * Holders exist only for laid-out rows, which the waits in openReports and the search steps
     * make sure of before this is called.
     */
    private TextView title(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title);
    }

    @Test
    public void listsTheServersReportsAndSaysWhichAreStillProcessing() {
        Backend.Seed seed = newUser();
        backend.addReport(seed.userId, "March hours", "pdf", "processed");
        backend.addReport(seed.userId, "April hours", "csv", "in process");
        MainActivity activity = openReports(seed, 2);

        // The report added second is expected in the top row.
        assertEquals("April hours", title(0).getText().toString());
        assertEquals("March hours", title(1).getText().toString());
        // Tapping a report whose status is still "in process" shows a toast rather than starting a
        // download.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(app().getString(R.string.reports_list_report_processing), ShadowToast.getTextOfLatestToast());

        ((SearchView) activity.findViewById(R.id.search)).setQuery("March", false);
        // setQuery without submitting is enough to filter; both counts are checked so the view
        // holder for position 0 is fresh.
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("March hours", title(0).getText().toString());
    }

    @Test
    public void theUnpaidPlanIsOfferedTheUpgradeInsteadOfTheReport() {
        // No setPaidPlan call here, so the user stays on the unpaid plan.
        Backend.Seed seed = newUser();
        MainActivity activity = openReports(seed, 0);
        // No choices and an empty e-mail are enough, because the plan check refuses before any
        // report is sent.
        ActivityController<CreateNewReportActivity> create = requestReport(activity, screen -> { }, "");

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.plan_not_available), ((TextView) refusal.findViewById(R.id.alertTitle)).getText().toString());
        click(refusal.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button loads the plan page into a WebView on the create screen.
        waitFor("the plan page", () -> create.get().findViewById(R.id.web) != null);
        WebView page = create.get().findViewById(R.id.web);
        // The loaded URL must equal the plan url in the backend's subscription JSON for this
        // e-mail.
        assertEquals(backend.subscription(seed.email).getAsJsonObject("plan").get("url").getAsString(), shadowOf(page).getLastLoadedUrl());
        // The refusal must come without any report POST from this user.
        assertTrue(requestsOf("POST", "/reports/").isEmpty());
    }

    @Test
    public void thePaidPlanRequestsTheReportWhichThenAppearsInTheList() {
        Backend.Seed seed = newUser();
        backend.setPaidPlan(seed.email, true);
        MainActivity activity = openReports(seed, 0);
        // A start date of tomorrow is used for the wrongly ordered dates of the first request.
        String tomorrow = LocalDate.now().plusDays(1).toString();

        // Dates in the wrong order: the server refuses, nothing is made and the screen stays.
        ActivityController<CreateNewReportActivity> create = requestReport(activity,
                screen -> pickDate(screen, R.id.lyt_start_date, tomorrow), "boss@example.com");
        // Waits for the request itself, then lets the app handle the 400 reply before checking
        // that the screen stayed open.
        waitFor("the refusal", () -> requestsOf("POST", "/reports/").size() == 1);
        settle(300);
        assertEquals(400, requestsOf("POST", "/reports/").get(0).status);
        assertFalse(create.get().isFinishing());
        // Closes the refused screen so the second request starts from a new create screen.
        create.get().finish();

        // A one-slot array lets the lambda hand back the tapped project's name.
        String[] project = new String[1];
        create = requestReport(activity, screen -> {
            // This radio button selects the format sent as "csv".
            click(screen.findViewById(R.id.radio_cvs));
            click(screen.findViewById(R.id.lyt_projects_single));
            ListView projects = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            // Rows of a ListView in a dialog are not built until populated, so getChildAt would
            // return null without this.
            shadowOf(projects).populateItems();
            project[0] = ((TextView) projects.getChildAt(0).findViewById(R.id.txt_project_name)).getText().toString();
            click(projects.getChildAt(0).findViewById(R.id.rl_item_project));
        }, "boss@example.com");
        waitFor("the report", () -> requestsOf("POST", "/reports/").size() == 2);
        JsonObject sent = requestsOf("POST", "/reports/").get(1).json();
        assertEquals("csv", sent.get("format").getAsString());
        // The expected id is that of this user's project whose name matches the tapped row; a
        // single project is sent as one id string.
        assertEquals(backend.projects().stream().filter(p -> seed.projectIds.contains(p.get("id").getAsLong())
                && p.get("name").getAsString().equals(project[0])).findFirst().get().get("id").getAsString(), sent.get("project_ids").getAsString());
        assertEquals("boss@example.com", sent.get("cc_email").getAsString());
        // An effectively final copy, needed because create is reassigned and the lambdas below
        // capture it.
        ActivityController<CreateNewReportActivity> done = create;
        waitFor("the done dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the done dialog finishes the create screen.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(done.get().isFinishing());
        // Robolectric does not deliver activity results by itself, so the create screen's result
        // code and intent are handed to MainActivity here, which then reloads the list.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        waitFor("the new report in the list", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void openingAReportAsksForStorageThenDownloadsItWithTheUsersKeyAndOpensIt() throws Exception {
        Backend.Seed seed = newUser();
        long id = backend.addReport(seed.userId, "March hours", "pdf", "processed");
        // A viewer for content URIs of type application/pdf, so the open intent later has an app
        // that resolves it.
        IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW);
        viewer.addDataScheme("content");
        viewer.addDataType("application/pdf");
        installApp("com.example.viewer", viewer);
        MainActivity activity = openReports(seed, 1);

        click(list.findViewHolderForAdapterPosition(0).itemView);
        // Without storage permission, the first tap only asks for it.
        assertEquals(MainActivity.REPORTS_PERMISSIONS_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears earlier started activities so the later getNextStartedActivity sees only the
        // viewer intent.
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(app()).grantPermissions(MainActivity.Companion.getREPORT_PERMISSIONS());
        // Plays the user granting both permissions, which lets the pending download start.
        activity.onRequestPermissionsResult(MainActivity.REPORTS_PERMISSIONS_REQUEST, MainActivity.Companion.getREPORT_PERMISSIONS(),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The download URL is the report's report_file with the user's username and api_key
        // appended as query parameters.
        assertEquals(report(id).get("report_file").getAsString() + "?username=" + seed.username + "&api_key=" + seed.apiKey,
                shadowOf(request).getUri().toString());
        // Download id 0 is what this test gives the first request.
        complete(request, 0);

        // Once downloaded (Robolectric's download manager tells no media type), a tap opens the file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(app()).clearNextStartedActivities();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        // With the file now present, the second tap opens it instead of downloading it again.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getData().getPath().endsWith("March hours.pdf"));
    }

    @Test
    public void theActionsSheetDownloadsSendsACopyAndDeletesAfterConfirming() throws Exception {
        Backend.Seed seed = newUser();
        long id = backend.addReport(seed.userId, "Q1 hours", "csv", "processed");
        backend.addReport(seed.userId, "March hours", "csv", "processed");
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        installApp("com.example.mail", mail);
        // Granting permissions before the tab opens means no permission request interrupts the
        // sheet actions.
        shadowOf(app()).grantPermissions(MainActivity.Companion.getREPORT_PERMISSIONS());
        MainActivity activity = openReports(seed, 2);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));

        // Download only announces itself with a toast here; its request is the first of the two
        // counted below.
        click(sheetAction(R.id.download));
        assertEquals(app().getString(R.string.reports_list_report_will_be_downloaded), ShadowToast.getTextOfLatestToast());
        click(sheetAction(R.id.send_copy));
        // The send-copy action adds a second download before sharing.
        assertEquals(2, downloads.getRequestCount());
        // Completing that download with id 1 makes the app start a chooser that wraps an
        // ACTION_SEND of the file.
        complete(downloads.getRequest(1), 1);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is the first row's report, which is the one added second.
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("March hours.csv"));

        SearchView search = activity.findViewById(R.id.search);
        // Filters to the other report so that row 0, which the sheet acts on, is the one to
        // delete.
        search.setQuery("Q1", false);
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        click(sheetAction(R.id.remove));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(confirm.getActionButton(DialogAction.POSITIVE));
        // Passes only when the server has dropped the report and the filtered list is empty.
        waitFor("the report deleted", () -> report(id) == null && list.getAdapter().getItemCount() == 0);
        search.setQuery("", false);
        // Clearing the filter must list only the remaining report.
        waitFor("the other report listed", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("March hours", title(0).getText().toString());
    }

    private JsonObject report(long id) {
        // Returns null once the report is gone from the backend, which the deletion wait relies
        // on.
        return backend.reports().stream().filter(r -> r.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    /** The first report's [⋮] sheet and one of its actions. */
    private View sheetAction(int id) {
        // Always opens the sheet of the report at position 0.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_three_dots));
        settle(200);
        return ((Dialog) ShadowDialog.getLatestDialog()).findViewById(id);
    }

    /** What the platform's download manager does: it fetches the file, then says so to whoever listens. */
    private void complete(DownloadManager.Request request, long id) throws IOException {
        // Writes the backend's bytes for the request URI to the destination path the app asked
        // for.
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), backend.file(shadowOf(request).getUri().toString()));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the given id, which must match the id the app waits for.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so the app's receiver has acted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
