package com.tortavik.timesheet.main;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.screens.timecardfragment.TimeCardFragment;
import com.tortavik.timesheet.services.GeofenceService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as a signed-in user reaches it: start screen, data loading, then MainActivity. */
abstract class MainScreenCase extends AppTest {
    protected MainActivity main;
    protected TimerDataSharedPreferencesPersistenceImpl timer;

    /** Signs in as the app stores it, runs the start screen's loading and opens the main screen it starts. */
    protected void openMain(String email) {
        DeviceRegistration device = new DeviceRegistration(app());
        backend.registerDevice(device.getUuid());
        device.markRegistered();
        new LoginHolder(app()).setAuthKey(backend.apiKey(email), backend.username(email), true);
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        waitFor("the main screen to be started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // MainActivity and the time card bind the real GeofenceService.
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        main = launchNext(MainActivity.class).get();
        timer = new TimerDataSharedPreferencesPersistenceImpl(app());
        settle(200);
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        settle(100);
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected TimeCardFragment card() {
        return (TimeCardFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a row of the action sheet the time card shows. */
    protected void pickFromSheet(Class<? extends DialogFragment> sheet, int position) {
        DialogFragment fragment = (DialogFragment) card().getChildFragmentManager().findFragmentByTag(sheet.getName());
        assertNotNull(sheet.getSimpleName() + " shown", fragment);
        ListView list = fragment.getDialog().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle(100);
    }

    /** The message of the alert on top (the app's DialogsHelper alerts). */
    protected String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected MaterialDialog dialog(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        return dialog;
    }

    /** Taps a button of the dialog on top, which must show this text. */
    protected void answer(DialogAction button, String content) {
        dialog(content).getActionButton(button).performClick();
        settle(100);
    }
}
