package com.tortavik.timesheet.profile;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Signs a new user in as the app does at start (StartUpActivity loads the data, then MainActivity). */
abstract class SignedInTest extends AppTest {
    protected Backend.Seed user;
    protected ActivityController<MainActivity> main;
    protected GeofenceService geofence;

    /**
     * One external storage, as on a device (Robolectric puts the public folders outside the storage
     * root it answers); and FileProvider forgets the folders it found in an earlier test.
     */
    @Before
    public void deviceStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected MainActivity startSignedIn(Backend.Seed seed) {
        user = seed;
        storeSignedIn(seed);
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        waitFor("the main screen", () -> isNext(MainActivity.class));
        geofence = bindGeofenceService();
        main = launchNext(MainActivity.class);
        return main.get();
    }

    /** Robolectric connects bound services only to what a test hands it: the app's own GeofenceService. */
    protected GeofenceService bindGeofenceService() {
        Intent intent = new Intent(app(), GeofenceService.class);
        ServiceController<GeofenceService> service = Robolectric.buildService(GeofenceService.class, intent).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GeofenceService.class), service.get().onBind(intent));
        return service.get();
    }

    /** A tap, and the main looper run after it (ButterKnife takes the next tap only once its re-enable has run). */
    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another app on the device that handles what the filter names (a viewer, a mail app, a browser). */
    protected ComponentName installApp(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** The requests this test's user made (the backend serves every test of the run). */
    protected List<Backend.Request> requestsOf(String method, String pathPart) {
        return backend.requests(method, pathPart).stream().filter(r -> user.auth().equals(r.header("authorization"))).collect(Collectors.toList());
    }

    /** Whether the app started an activity of this type since the last look (the started ones are taken out). */
    protected boolean wasStarted(Class<?> type) {
        boolean found = false;
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            found |= next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }

    protected boolean isNext(Class<?> type) {
        Intent next = shadowOf(app()).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }
}
