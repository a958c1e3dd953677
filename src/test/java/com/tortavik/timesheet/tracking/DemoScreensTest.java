/*
 * Exercises demo screens: the dashboard button, two altitude screens, the barometer screen with
 * its bound service, and two map fragments. A shadow pressure sensor is added before each test,
 * and press() sends one reading to every listener and then lets queued work run, so the screens
 * update. The barometer test wires BarometerService into bindService by hand and reads the stored
 * logs through its own Room connection to the app's database file. The map tests use the inherited
 * main activity, moveTo and delivered intents, and geofenceStart consumes the first intent that
 * came from a geofence.
 */
package com.tortavik.timesheet.tracking;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.arch.persistence.room.Room;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.maps.model.Marker;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase;
import com.tortavik.timesheet.datasource.room.dao.WayPointDao;
import com.tortavik.timesheet.screens.screenexamples.AltitudeActivity;
import com.tortavik.timesheet.screens.screenexamples.AltitudeDemoActivity;
import com.tortavik.timesheet.screens.screenexamples.BarometerActivity;
import com.tortavik.timesheet.screens.mapfragment.MapExampleFragment;
import com.tortavik.timesheet.screens.mapfragment.MapFragment;
import com.tortavik.timesheet.services.BarometerService;
import com.tortavik.timesheet.services.GeofenceService;
import com.tortavik.timesheet.utils.helpers.FilesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, altitude, barometer and map screens, each from its own entry, on the host's pressure sensor. */
public class DemoScreensTest extends TrackingTestBase {
    /** Where MapExampleFragment draws its sample project area. */
    private static final double[] GOOGLE_CAMPUS_PROJECT = {37.4216, -122.0846};

    /**
     * Created fresh before each test and added to the shadow SensorManager, so screens that ask
     * for a pressure sensor find one.
     */
    private Sensor pressure;

    @Before
    public void pressureSensor() {
        pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors()).addSensor(pressure);
    }

    @Test
    public void dashboardButtonOpensTheAltimeter() {
        openMain(newUser());
        main.get().switchToDashboardScreen();
        settle(300);
        click(main.get(), R.id.button_altitude);
        // Launches the activity the tap started, which must be AltitudeActivity.
        launchNext(AltitudeActivity.class);
    }

    @Test
    public void altimeterShowsHeightAndFloorsFromTheSavedFirstFloor() {
        // Built on its own, not through the dashboard.
        AltitudeActivity screen = Robolectric.buildActivity(AltitudeActivity.class).setup().get();
        press(1003f);
        assertEquals("1015.0 hPa", text(screen, R.id.pressure));
        assertEquals("100 m", text(screen, R.id.meterValue));
        // Saving records the current height as the first floor, and later readings are shown
        // relative to it.
        click(screen, R.id.save_first_floor);
        assertEquals("First Floor: 100 m", text(screen, R.id.first_floor_saved));
        // A lower pressure means a greater height, and the screen shows the gap from the saved
        // floor and the floor that gap maps to.
        press(1002.26f);
        assertEquals("Difference: 6 m", text(screen, R.id.floor_difference));
        assertEquals("Possible Floor: 3", text(screen, R.id.possible_floor));
        click(screen, R.id.addButton);
        // The add button writes a pressure value into the "config" preferences under "hPa".
        assertEquals("1016.0", app().getSharedPreferences("config", Context.MODE_PRIVATE).getString("hPa", null));
    }

    @Test
    public void altitudeDemoCountsFloorsFromTheFirstReading() {
        AltitudeDemoActivity screen = Robolectric.buildActivity(AltitudeDemoActivity.class).setup().get();
        press(1000f);
        // The first reading counts as floor 1, and a later, lower pressure counts as a higher
        // floor.
        assertEquals("1", text(screen, R.id.possible_floor));
        press(999.1f);
        assertEquals("3", text(screen, R.id.possible_floor));
    }

    @Test
    public void barometerScreenStartsCalibratesExportsClearsAndStopsItsService() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent bind = new Intent(app(), BarometerService.class);
        // The service is created here and its binder registered for this exact intent, so the
        // screen's bindService connects to it.
        ServiceController<BarometerService> barometer = Robolectric.buildService(BarometerService.class, bind).create();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), BarometerService.class), barometer.get().onBind(bind));
        BarometerActivity screen = Robolectric.buildActivity(BarometerActivity.class).setup().get();
        press(1000f);

        click(screen, R.id.startServiceButton);
        waitFor("a barometer log on screen", () -> text(screen, R.id.logsTextView).contains("pressure: 1000.0"));
        // The service runs in the foreground, and its notification's content intent opens
        // BarometerActivity.
        Notification notification = shadowOf(barometer.get()).getLastForegroundNotification();
        assertEquals(BarometerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        ((TextView) screen.findViewById(R.id.editTextFloor)).setText("2");
        click(screen, R.id.calibrateButton);
        // Log entries are separated by dashed lines; only the first block, which must start with a
        // time, is checked for the calibrated floor.
        waitFor("the calibrated floor", () -> text(screen, R.id.logsTextView).startsWith("Time: ")
                && text(screen, R.id.logsTextView).split("-------------------")[0].contains("floor: 2"));

        // Polled through a fresh connection until at least one way point row exists.
        waitFor("logs stored", () -> dao().getAllWayPoints().length > 0);
        click(screen, R.id.exportButton);
        // Export starts a chooser that wraps the send intent, whose stream URI ends in Logs.csv.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Logs.csv"));
        // The exported file is read back from the pictures directory that FilesHelper returns.
        String csv = new String(Files.readAllBytes(new File(FilesHelper.INSTANCE.getDirectoryPictures(app()), "Logs.csv").toPath()));
        assertTrue(csv, csv.contains("pressure") && csv.contains("1000"));

        click(screen, R.id.stopServiceButton);
        // Stopping is checked on the service itself, which must have stopped itself.
        assertTrue(shadowOf(barometer.get()).isStoppedBySelf());
        click(screen, R.id.clearButton);
        assertEquals("", text(screen, R.id.logsTextView));
        // Clearing empties the screen at once, while the table is polled until no rows remain.
        waitFor("logs cleared", () -> dao().getAllWayPoints().length == 0);
    }

    @Test
    public void mapShowsWhereTheServiceSaysTheUserIs() {
        openMain(newUser());
        main.get().switchToMapScreen();
        settle(300);
        MapFragment map = (MapFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The toast shows as soon as the map opens for a user with no project areas.
        assertEquals("No project areas set", ShadowToast.getTextOfLatestToast());
        moveTo(HARBOR);
        click(main.get(), R.id.my_location_button);
        // The marker is a private field, so it is read by reflection; only its latitude is
        // compared, within 1e-9.
        Marker marker = ReflectionHelpers.getField(map, "mCurrentLocationMarker");
        assertEquals(HARBOR[0], marker.getPosition().latitude, 1e-9);
    }

    @Test
    public void mapExampleAddsAGeofenceThatStartsTheServiceOnEntering_andRemovesIt() {
        openMain(newUser());
        MapExampleFragment map = new MapExampleFragment();
        main.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, map).commit();
        settle(300);
        click(main.get(), R.id.add_geofences_button);
        assertEquals("Project areas added", ShadowToast.getTextOfLatestToast());
        assertTrue(main.get().findViewById(R.id.remove_geofences_button).isEnabled());

        moveTo(GOOGLE_CAMPUS_PROJECT);
        // Entering the sample area must deliver an intent whose geofencing event is an ENTER on
        // the added fence.
        Intent started = geofenceStart();
        GeofencingEvent event = GeofencingEvent.fromIntent(started);
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, event.getGeofenceTransition());
        assertEquals("Google ProjectRoom", event.getTriggeringGeofences().get(0).getRequestId());

        click(main.get(), R.id.remove_geofences_button);
        assertEquals("Project areas removed", ShadowToast.getTextOfLatestToast());
        moveTo(HARBOR);
        // After the fences are removed, moving away again delivers no geofence start.
        assertNull(geofenceStart());
    }

    /**
     * Returns right after removing the intent, so the for-each iterator is never advanced over a
     * list that has changed.
     */
    private Intent geofenceStart() {
        for (Intent started : delivered) {
            if (started.hasExtra(GeofenceService.EXTRA_STARTED_FROM_GEOFENCE)) {
                delivered.remove(started);
                return started;
            }
        }
        return null;
    }

    private SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    private void press(float hPa) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(pressure).setValues(new float[]{hPa}).setTimestamp(System.nanoTime()).build());
        // Lets the listeners' screen updates run before the caller reads the views.
        settle(50);
    }

    /** A tap, then the frame it happened in ends (ButterKnife takes one click per frame). */
    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle(100);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's database file, read through a connection of the test's own. */
    private WayPointDao dao() {
        // Each call builds a new database object; main-thread queries are allowed because the test
        // polls from the main thread.
        return Room.databaseBuilder(app(), TimeSheetDataBase.class, "TimeSheets-db").allowMainThreadQueries().build().wayPointDao();
    }
}
