package com.tortavik.timesheet.projects;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user signed in as the app does at start: StartUpActivity loads the user's data into Room and preferences, then MainActivity opens. */
abstract class SignedIn extends AppTest {
    protected Backend.Seed user;

    protected MainActivity openMain(Backend.Seed seed) {
        user = seed;
        storeSignedIn(seed);
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        waitFor("the main screen to be started", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        MainActivity main = launchNext(MainActivity.class).get();
        settle(300);
        return main;
    }

    /** What an admin does on the web site: a call to the backend's API as the user. */
    protected void asUserOnWeb(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/v7/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("AUTHORIZATION", user.auth());
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            assertTrue(method + " " + path + ": HTTP " + c.getResponseCode(), c.getResponseCode() / 100 == 2);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** True when a shown TextView under the view has exactly this text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
