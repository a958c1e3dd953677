/*
 * Tests photo attachments on a completed time sheet, covering capture, upload, listing, editing
 * the description, deleting, and an upload whose file is missing. openEditScreen signs the user in
 * and finds the sheet among the repository's stored rows. It then opens the edit screen with that
 * sheet as an extra, as the history list does. Robolectric neither starts the next screens nor
 * routes results back by itself. So each test takes the started intent, builds the screen with
 * launchAs, and feeds results back with receiveResult. Each outcome is checked against
 * backend.attachments() and the edit screen's list.
 */
package com.tortavik.timesheet.projects;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository;
import com.tortavik.timesheet.network.model.timesheets.TimeSheet;
import com.tortavik.timesheet.screens.attachment.AttachmentActivity;
import com.tortavik.timesheet.screens.camera2.CameraActivity;
import com.tortavik.timesheet.screens.editattachment.EditAttachmentActivity;
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetActivity;
import com.tortavik.timesheet.services.UploadDocumentsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentsTest extends SignedIn {

    /**
     * Written as the captured photo and compared byte for byte with what the backend stored.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 'p', 'h', 'o', 't', 'o', (byte) 0xFF, (byte) 0xD9};

    /** A completed time sheet on the server, loaded by the app at start, opened in the edit screen as the history list opens it. */
    private ActivityController<EditTimeSheetActivity> openEditScreen(Backend.Seed seed, long sheetId) {
        signIn(seed);
        // Clears the activities started during sign-in so later getNextStartedActivity calls
        // return only what the edit screen starts.
        shadowOf(app()).clearNextStartedActivities();
        TimeSheet sheet = null;
        for (TimeSheet s : bean(TimeSheetRepository.class, "timeSheetRepository").getTimeSheetsDataBase()) {
            // The null check skips stored rows without a server id, which would otherwise throw
            // when unboxed for the comparison; if several rows match, the last one wins.
            if (s.getTimeSheetId() != null && s.getTimeSheetId() == sheetId) sheet = s;
        }
        assertNotNull("the time sheet in Room", sheet);
        Intent intent = new Intent(app(), EditTimeSheetActivity.class).putExtra(EditTimeSheetActivity.TIMESHEET, sheet);
        ActivityController<EditTimeSheetActivity> edit = Robolectric.buildActivity(EditTimeSheetActivity.class, intent).setup();
        settle(300);
        return edit;
    }

    private long completedSheet(Backend.Seed seed) {
        // One sheet of eight hours on the user's first project.
        return backend.addTimeSheet(seed.userId, seed.projectIds.get(0), "2026-03-02 08:00:00", "2026-03-02 16:00:00", "Framing");
    }

    private static int attachmentsListed(Activity edit) {
        RecyclerView list = edit.findViewById(R.id.list);
        // Before the attachments load the list has no adapter, which counts as zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void photoIsUploadedAttachedAndListed() throws Exception {
        Backend.Seed seed = newUser();
        long sheetId = completedSheet(seed);
        ActivityController<EditTimeSheetActivity> edit = openEditScreen(seed, sheetId);

        edit.get().findViewById(R.id.rl_attach).performClick();
        // The intent that opens the app's camera screen.
        Intent toCamera = shadowOf(app()).getNextStartedActivity();
        ActivityController<CameraActivity> camera = launchAs(CameraActivity.class, toCamera);
        // The camera app: writes the photo where the capture intent asks, and answers OK.
        Intent capture = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (the file the app's FileProvider maps the URI to: its Pictures folder, see res/xml/file_paths.xml)
        Files.write(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), PHOTO);
        // Hands the capture result to the camera screen, which then sets its own result to OK.
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
        // The camera screen's result, passed to the edit screen, makes it start
        // AttachmentActivity.
        shadowOf(edit.get()).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera.get()).getResultIntent());

        ActivityController<AttachmentActivity> attach = launchNext(AttachmentActivity.class);
        ((EditText) attach.get().findViewById(R.id.edit_text_description)).setText("Beam before drywall");
        attach.get().findViewById(R.id.btn_submit).performClick();
        // The upload service is started by hand from the intent the submit queued, with start id
        // 1.
        Intent upload = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(UploadDocumentsService.class, upload).create().startCommand(0, 1);

        waitFor("the attachment on the server", () -> backend.attachments().size() == 1);
        JsonObject attachment = backend.attachments().get(0);
        assertEquals("Beam before drywall", attachment.get("description").getAsString());
        // The attachment must point at the sheet, whose id is sent as a string.
        assertEquals(String.valueOf(sheetId), attachment.get("object_id").getAsString());
        // The backend's stored file under the attachment url must hold exactly the written bytes.
        assertArrayEquals(PHOTO, backend.file(attachment.get("url").getAsString()));
        waitFor("the attachment listed on the edit screen", () -> attachmentsListed(edit.get()) == 1);
    }

    @Test
    public void attachmentDescriptionIsEditedAndTheAttachmentDeleted() {
        Backend.Seed seed = newUser();
        user = seed;
        long sheetId = completedSheet(seed);
        // Creates the attachment as the web client would, bound to the sheet through object_name
        // and object_id, before the app loads.
        asUserOnWeb("POST", "attachments/", "{\"bucket\":\"example-attachments\",\"path\":\"time_sheet/" + sheetId
                + "/IMG_1.jpg\",\"name\":\"IMG_1.jpg\",\"description\":\"Old beam\",\"object_name\":\"time_sheet\",\"object_id\":\"" + sheetId + "\"}");
        long attachmentId = backend.attachments().stream().filter(a -> a.get("object_id").getAsString().equals(String.valueOf(sheetId)))
                .findFirst().get().get("id").getAsLong();
        ActivityController<EditTimeSheetActivity> edit = openEditScreen(seed, sheetId);
        RecyclerView list = edit.get().findViewById(R.id.list);
        // Each poll advances the main looper by 20 ms so delayed list updates can run; laid-out
        // children are counted, not adapter items.
        waitFor("the attachment listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == 1;
        });

        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent toEdit = shadowOf(app()).getNextStartedActivity();
        ActivityController<EditAttachmentActivity> editAttachment = launchAs(EditAttachmentActivity.class, toEdit);
        EditText description = editAttachment.get().findViewById(R.id.edit_text_description);
        assertEquals("Old beam", description.getText().toString());
        description.setText("Beam after drywall");
        // No save tap is made: typing alone must bring the new description to the server, polled
        // until it does.
        waitFor("the new description on the server", () -> description(attachmentId).equals("Beam after drywall"));

        shadowOf(editAttachment.get()).clickMenuItem(R.id.menu_delete);
        waitFor("the attachment screen to close", () -> editAttachment.get().isFinishing());
        // After the delete menu action, the server must no longer hold the attachment.
        assertTrue(backend.attachments().stream().noneMatch(a -> a.get("id").getAsLong() == attachmentId));
        // Only the result code is passed back; the edit screen must reload its list from that.
        shadowOf(edit.get()).receiveResult(toEdit, shadowOf(editAttachment.get()).getResultCode(), null);
        waitFor("the attachment gone from the edit screen", () -> attachmentsListed(edit.get()) == 0);
    }

    @Test
    public void failedUploadAttachesNothingAndStopsItsService() throws Exception {
        Backend.Seed seed = newUser();
        // The user is signed in only in storage, without UI, since only the service runs here.
        user = seed;
        auth = seed.auth();
        storeSignedIn(seed);
        long sheetId = completedSheet(seed);
        // The photo is gone by the time the upload starts (nothing to send).
        File gone = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_gone.jpg");
        ServiceController<UploadDocumentsService> upload = Robolectric.buildService(UploadDocumentsService.class,
                UploadDocumentsService.Companion.createUploadIntent(app(), gone, String.valueOf(sheetId), "Lost photo")).create().startCommand(0, 1);
        // Waits before checking that no attachment POST was made.
        settle(500);
        assertTrue(sent("POST", "/attachments").isEmpty());
        waitFor("the upload service to stop", () -> shadowOf(upload.get()).isStoppedBySelf());
        // A null last foreground notification is the check that the upload notification was
        // removed.
        assertNull("the upload notification removed", shadowOf(upload.get()).getLastForegroundNotification());
    }

    private static String description(long attachmentId) {
        // get() throws if the attachment is gone, so this is only polled while it exists.
        return backend.attachments().stream().filter(a -> a.get("id").getAsLong() == attachmentId).findFirst().get().get("description").getAsString();
    }

    private <T extends Activity> ActivityController<T> launchAs(Class<T> type, Intent intent) {
        // Checks the intent's target first, so a wrong screen fails on the class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
