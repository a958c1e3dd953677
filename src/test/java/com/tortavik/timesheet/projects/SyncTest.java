/*
 * Robolectric tests of time-sheet changes made while offline. With the network reported down,
 * creates, edits and deletes go through the TimeSheetRepository bean and are kept as unsynced rows
 * on the device. The network is then reported up, and the SyncService the app started is run once,
 * after which the server and the unsynced count are checked. network must run before
 * runStartedSyncService, because the service intent is only found after the app has started the
 * service.
 */
package com.tortavik.timesheet.projects;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener;
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository;
import com.tortavik.timesheet.network.model.timesheets.TimeSheet;
import com.tortavik.timesheet.services.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends SignedIn {

    private TimeSheetRepository sheets() {
        return bean(TimeSheetRepository.class, "timeSheetRepository");
    }

    /** The device's network goes down or comes back, and the system tells the apps. */
    private void network(boolean up) {
        // Sets the active network to a Wi-Fi network that is either connected or disconnected,
        // then broadcasts CONNECTIVITY_ACTION so receivers read the new state; settle lets them
        // run.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
    }

    /** Runs the service the app started, as Android would. */
    private void runStartedSyncService() {
        // Drains the started-services queue up to SyncService's intent; other services started
        // before it are consumed and skipped. The service is built from that intent and given one
        // start command, with flags 0 and start id 1.
        Intent started = shadowOf(app()).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(SyncService.class.getName())) {
            started = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("SyncService started", started);
        Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
    }

    private TimeSheet local(long serverId) {
        // Matches on the server id. Rows that have no server id yet are skipped, which also avoids
        // unboxing a null id.
        return Arrays.stream(sheets().getTimeSheetsDataBase()).filter(t -> t.getTimeSheetId() != null && t.getTimeSheetId() == serverId).findFirst().get();
    }

    /**
     * A listener that discards both outcomes; the tests poll the repository and the backend
     * instead.
     */
    private static <T> RepositoryInteractionListener<T> ignore() {
        return new RepositoryInteractionListener<T>() {
            @Override
            public void onRequestSuccess(T result) {
            }

            @Override
            public void onRequestFailure(String error) {
            }
        };
    }

    /**
     * Edits the stored copy of the sheet and writes it back through the repository, which while
     * offline keeps it as an unsynced change.
     */
    private void editOffline(long serverId, String description) {
        TimeSheet sheet = local(serverId);
        sheet.setDescription(description);
        sheets().updateTimeSheetsData(sheet, ignore());
    }

    @Test
    public void offlineChangesReachTheServerWhenTheNetworkReturns() {
        Backend.Seed seed = newUser();
        long edited = backend.addTimeSheet(seed.userId, seed.projectIds.get(0), "2026-03-02 08:00:00", "2026-03-02 16:00:00", "Framing");
        long deleted = backend.addTimeSheet(seed.userId, seed.projectIds.get(0), "2026-03-03 08:00:00", "2026-03-03 12:00:00", "Cleanup");
        openMain(seed);
        network(false);

        TimeSheet created = new TimeSheet();
        created.setDescription("Concrete pour");
        created.setProjectId(String.valueOf(seed.projectIds.get(1)));
        created.setCustomerId(String.valueOf(seed.customerId));
        created.setStatus("completed");
        created.setType("manual");
        created.setStartDate("2026-03-04 07:00:00");
        created.setFinishDate("2026-03-04 15:30:00");
        sheets().createTimeSheetsData(created, ignore());
        editOffline(edited, "Framing, second floor");
        sheets().deleteTimeSheetData(local(deleted), ignore());
        // One create, one edit and one delete give three unsynced rows, and no POST to
        // /time-sheets has gone out.
        waitFor("three changes kept on the device", () -> sheets().getMissingSyncTimeSheetsDataBase().length == 3);
        assertTrue(sent("POST", "/time-sheets").isEmpty());

        network(true);
        runStartedSyncService();

        // The delete reaches the server as the status "deleted", not as a removed record.
        waitFor("the changes on the server", () -> backend.timeSheet(edited).get("description").getAsString().equals("Framing, second floor")
                && backend.timeSheet(deleted).get("status").getAsString().equals("deleted")
                && backend.timeSheets().stream().anyMatch(t -> t.get("description").getAsString().equals("Concrete pour")));
        waitFor("nothing left to sync", () -> sheets().getMissingSyncTimeSheetsDataBase().length == 0);
        JsonObject pour = backend.timeSheets().stream().filter(t -> t.get("description").getAsString().equals("Concrete pour")).findFirst().get();
        // The local copy of the new sheet must carry the id the server gave it.
        assertEquals(pour.get("id").getAsLong(), (long) Arrays.stream(sheets().getTimeSheetsDataBase())
                .filter(t -> "Concrete pour".equals(t.getDescription())).findFirst().get().getTimeSheetId());
    }

    @Test
    public void aChangeTheServerRefusesStaysOnTheDeviceUnsynced() {
        Backend.Seed seed = newUser();
        long approved = backend.addTimeSheet(seed.userId, seed.projectIds.get(0), "2026-03-02 08:00:00", "2026-03-02 16:00:00", "Framing");
        long other = backend.addTimeSheet(seed.userId, seed.projectIds.get(0), "2026-03-03 08:00:00", "2026-03-03 12:00:00", "Cleanup");
        openMain(seed);
        network(false);
        editOffline(approved, "Framing, second floor");
        editOffline(other, "Cleanup and sweep");
        waitFor("two changes kept on the device", () -> sheets().getMissingSyncTimeSheetsDataBase().length == 2);
        // Meanwhile the admin approves the first one on the web: it may no longer change.
        backend.setTimeSheetStatus(approved, "approved");

        network(true);
        runStartedSyncService();

        waitFor("the other change on the server", () -> backend.timeSheet(other).get("description").getAsString().equals("Cleanup and sweep"));
        // Only the refused edit is left unsynced, and the server keeps the sheet's old
        // description.
        waitFor("the refused change still waiting on the device", () -> sheets().getMissingSyncTimeSheetsDataBase().length == 1);
        assertEquals(approved, (long) sheets().getMissingSyncTimeSheetsDataBase()[0].getTimeSheetId());
        assertEquals("Framing", backend.timeSheet(approved).get("description").getAsString());
    }
}
