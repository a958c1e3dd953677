package com.tortavik.timesheet.projects;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration;
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.koin.dsl.context.ParameterProviderKt;
import org.koin.standalone.StandAloneContext;
import org.robolectric.Robolectric;

import kotlin.jvm.JvmClassMappingKt;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user signed in as the app does at start: StartUpActivity loads the user's data into Room and preferences, then MainActivity opens. */
abstract class SignedIn extends AppTest {
    protected Backend.Seed user;
    /** The AUTHORIZATION the signed-in user's app sends. */
    protected String auth;

    /** Runs the app's start-up loading (profile, projects, time sheets... into preferences and Room) up to the main screen's start. */
    protected void signIn(Backend.Seed seed) {
        user = seed;
        auth = seed.auth();
        storeSignedIn(seed);
        load();
    }

    /** Another user of the backend (a team member), signed in as storeSignedIn does it. */
    protected void signIn(String email) {
        auth = backend.authHeader(email);
        DeviceRegistration device = new DeviceRegistration(app());
        backend.registerDevice(device.getUuid());
        device.markRegistered();
        new LoginHolder(app()).setAuthKey(backend.apiKey(email), backend.username(email), true);
        load();
    }

    private void load() {
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        waitFor("the main screen to be started", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    protected MainActivity openMain(Backend.Seed seed) {
        signIn(seed);
        return openMain();
    }

    protected MainActivity openMain() {
        GeofenceService service = Robolectric.buildService(GeofenceService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class),
                service.onBind(new Intent(app(), GeofenceService.class)));
        MainActivity main = launchNext(MainActivity.class).get();
        settle(300);
        return main;
    }

    /** The app's Koin bean of that name, as the screens inject it. */
    @SuppressWarnings("unchecked")
    protected static <T> T bean(Class<T> type, String name) {
        return (T) StandAloneContext.getKoinContext().get(JvmClassMappingKt.getKotlinClass(type), name, ParameterProviderKt.emptyParameters());
    }

    /** The requests this test's user sent (the backend serves every test of the run). */
    protected List<Backend.Request> sent(String method, String pathPart) {
        return backend.requests(method, pathPart).stream().filter(r -> auth.equals(r.header("authorization"))).toList();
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

    /** After a frame (the layout a change asked for), true when a shown TextView under the view has exactly this text. */
    protected static boolean shows(View view, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return showsNow(view, text);
    }

    private static boolean showsNow(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsNow(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
