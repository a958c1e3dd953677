/*
 * Checks device registration at first start. A successful registration sets the registered flag
 * and reaches the login screen. A refused one leaves the flag unset and shows a fatal dialog whose
 * button finishes the launcher.
 */
package com.tortavik.timesheet.start;

import android.content.Context;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataSharedPreferencesPersistenceImpl;
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration;
import com.tortavik.timesheet.screens.startactivity.LoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher registers the device with the server before anything else. */
public class StartUpTest extends StartTest {

    @Test
    public void firstStartRegistersTheDeviceThenShowsLogin() {
        // The uuid is read before launch, so it can be matched against the devices the backend
        // received.
        String uuid = new DeviceRegistration(app()).getUuid();
        toLoginScreen();

        assertTrue(backend.devices().stream().anyMatch(d -> uuid.equals(d.get("uuid").getAsString())));
        // Only the newest registration post is read, and its JSON body must name the platform.
        assertEquals("android", backend.lastRequest("POST", "/api/v7/devices/").json().get("device_platform").getAsString());
        assertTrue(new DeviceDataSharedPreferencesPersistenceImpl(app()).isRegistered());
    }

    @Test
    public void refusedRegistrationShowsTheFatalDialogWhoseButtonExits() {
        // A device id the server refuses (it needs one).
        app().getSharedPreferences("com.tortavik.timesheets.DeviceRegistration.DEVICE_UUID", Context.MODE_PRIVATE).edit()
                .putString("com.tortavik.timesheets.DeviceRegistration.KEY_UUID", "").commit();
        launch();
        String message = app().getString(R.string.register_device_error);
        waitFor("fatal dialog", () -> dialogText().contains(message));

        // The login fragment is already in place behind the fatal dialog.
        assertTrue(shown() instanceof LoginFragment);
        assertFalse(new DeviceDataSharedPreferencesPersistenceImpl(app()).isRegistered());
        clickDialogButton();
        // The dialog's button finishes the launcher itself.
        assertTrue(activity.isFinishing());
    }
}
