package com.tortavik.timesheet.tracking;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.preferences.general.Preferences;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.startactivity.StartUpActivity;
import com.tortavik.timesheet.services.GeofenceService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host plays Android for GeofenceService: it creates the service, hands its binder to whoever
 * binds it (MainActivity, MapFragment), and delivers the start intents the app sends to it. Fixes
 * come from the host's LocationManager.
 */
abstract class TrackingTestBase extends AppTest {
    static final double[] HARBOR = {37.7946, -122.3999};

    ServiceController<GeofenceService> service;
    ActivityController<MainActivity> main;
    /** The start intents delivered to GeofenceService, oldest first. */
    final List<Intent> delivered = new ArrayList<>();
    private int startId;

    /** The signed-in user's start, through the app's loading screens, to the main screen bound to GeofenceService. */
    void openMain(Backend.Seed user) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        storeSignedIn(user);
        new Preferences(app()).setWasOnboarding(true);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        waitFor("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent bind = new Intent(app(), GeofenceService.class);
        service = Robolectric.buildService(GeofenceService.class, bind).create();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), GeofenceService.class), service.get().onBind(bind));
        main = launchNext(MainActivity.class);
        deliverStarts();
    }

    /** Delivers the start intents the app sent to GeofenceService, as Android would. */
    void deliverStarts() {
        settle(300);
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (GeofenceService.class.getName().equals(next.getComponent().getClassName())) {
                delivered.add(next);
                service.withIntent(next).startCommand(0, ++startId);
            }
            settle(300);
        }
    }

    void moveTo(double[] place) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        deliverStarts();
    }
}
