package com.tortavik.timesheet.sheets;

import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetActivity;
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetFragment;
import com.tortavik.timesheet.utils.helpers.DateHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EditTest extends SheetsTest {
    private static final long HOUR = 3_600_000L;
    private EditTimeSheetActivity activity;
    private EditTimeSheetFragment form;
    /** Names of the calls the map received. */
    private final List<String> mapCalls = Collections.synchronizedList(new ArrayList<>());

    /** Taps the history row at `position` and opens the edit screen it starts. */
    private void openRow(int position) {
        RecyclerView list = list(0, position + 1);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_item_time_sheet).performClick();
        activity = launchNext(EditTimeSheetActivity.class).get();
        form = (EditTimeSheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        settle(300);
    }

    /** Seeds through the API, as the app's tracking and upload would have sent it. */
    private void post(Backend.Seed user, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/v7/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("AUTHORIZATION", user.auth());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, c.getResponseCode());
    }

    /** The device's map renderer: a map whose every call is recorded. */
    private Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            mapCalls.add(method.getName());
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == float.class) return r == int.class ? (Object) 0 : (Object) 0f;
            if (method.getName().equals("hashCode")) return 0;
            if (method.getName().equals("equals")) return proxy == args[0];
            if (r == List.class) return new ArrayList<>();
            return r.isInterface() ? fake(r) : null;
        });
    }

    private void deliverMap() {
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zze) fake(com.google.android.gms.internal.maps.zze.class));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) fake(ICameraUpdateFactoryDelegate.class));
        form.onMapReady(new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class)));
        mapCalls.clear();
    }

    @Test
    public void aSheetOpenedFromTheHistoryIsEditedOnTheServerWithItsAttachmentsAndTrail() throws Exception {
        Backend.Seed user = newUser();
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * HOUR;
        long id = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + 4 * HOUR), "first notes");
        for (int i = 1; i <= 3; i++)
            post(user, "user-locations/", "{\"lat\":37.79" + i + ",\"lng\":-122.4,\"time\":\"" + at(start + i * HOUR) + "\"}");
        post(user, "attachments/", "{\"bucket\":\"b\",\"path\":\"time_sheet/" + id + "/a.jpg\",\"object_name\":\"time_sheet\",\"object_id\":" + id + "}");
        openTimeSheetsTab(user);
        openRow(1);

        RecyclerView attachments = activity.findViewById(R.id.list);
        waitFor("the attachment", () -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1);
        SeekBar trail = activity.findViewById(R.id.seekBar);
        waitFor("the trail", () -> trail.getMax() == 3);
        deliverMap();
        activity.findViewById(R.id.btn_play).performClick();
        waitFor("the replay to end", () -> trail.getProgress() == 3);
        assertEquals(3, mapCalls.stream().filter("addPolyline"::equals).count());
        assertEquals(1 + 2 + 3, mapCalls.stream().filter("addMarker"::equals).count());
        assertEquals(DateHelper.INSTANCE.getFormatTime(activity, at(start + 3 * HOUR)),
                ((TextView) activity.findViewById(R.id.txt_time)).getText().toString());

        activity.findViewById(R.id.rl_project).performClick();
        pick(form, ProjectsActionsFragment.class, 1);
        activity.findViewById(R.id.rl_job).performClick();
        pick(form, JobActionsFragment.class, 0);
        activity.findViewById(R.id.rl_notes).performClick();
        MaterialDialog notes = (MaterialDialog) ShadowDialog.getLatestDialog();
        notes.getInputEditText().setText("second notes");
        notes.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the notes on the server", () -> backend.timeSheet(id).get("description").getAsString().equals("second notes"));
        JsonObject sheet = backend.timeSheet(id);
        assertEquals((long) user.projectIds.get(1), sheet.get("project_id").getAsLong());
        assertEquals((long) user.costCodeIds.stream().sorted().findFirst().get(), sheet.get("cost_code_id").getAsLong());
    }

    @Test
    public void anApprovedSheetIsReadOnlyAndCannotBeDeleted() {
        Backend.Seed user = newUser();
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * HOUR;
        long id = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + HOUR), "done");
        backend.setTimeSheetStatus(id, "approved");
        openTimeSheetsTab(user);
        openRow(1);

        activity.findViewById(R.id.rl_project).performClick();
        settle(100);
        assertNull(form.getChildFragmentManager().findFragmentByTag(ProjectsActionsFragment.class.getName()));
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        assertEquals(activity.getString(R.string.alert_delete_approved), alert());
        settle(300);
        assertEquals("approved", backend.timeSheet(id).get("status").getAsString());
    }

    @Test
    public void deletingFromTheEditScreenDeletesOnTheServerAndCloses() {
        Backend.Seed user = newUser();
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * HOUR;
        long id = backend.addTimeSheet(user.userId, user.projectIds.get(0), at(start), at(start + HOUR), "done");
        openTimeSheetsTab(user);
        openRow(1);

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the sheet deleted on the server", () -> backend.timeSheet(id).get("status").getAsString().equals("deleted"));
        waitFor("the screen to close", () -> activity.isFinishing());
    }
}
