// Stand-in for Google Play services location (com.google.android.gms.location.GeofencingClient):
// the geofences added here are kept for the process (as Play services keeps them for the app, across
// clients) and checked against every fix that Android's LocationManager delivers (passive provider,
// on the main looper). An enter or exit of a geofence that asked for it fires the app's PendingIntent
// with the extras GeofencingEvent.fromIntent reads; INITIAL_TRIGGER_ENTER fires an enter for a
// geofence the device is already inside when it is added.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {

    private static final String TAG = "GeofencingClient";

    // The extras GeofencingEvent.fromIntent reads.
    private static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    private static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";
    private static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    /** One geofence kept with the PendingIntent it fires and the side of it the device is on. */
    private static final class Entry {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final double latitude;
        final double longitude;
        final float radius;
        final int transitionTypes;
        final boolean initialEnter;
        Boolean inside;

        /**
         * Only the centre, radius and transition types are read, so expiration and loitering delay
         * have no effect here, unlike Play services, where geofences expire and dwell waits for
         * the delay.
         */
        Entry(Geofence geofence, PendingIntent pendingIntent, boolean initialEnter) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialEnter = initialEnter;
            // The served Geofence keeps its region private; its parcel form (fields 4 to 7) gives it.
            double lat = 0, lng = 0;
            float r = 0;
            int types = 0;
            Parcel parcel = Parcel.obtain();
            try {
                ((Parcelable) geofence).writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 4: lat = SafeParcelReader.readDouble(parcel, header); break;
                        case 5: lng = SafeParcelReader.readDouble(parcel, header); break;
                        case 6: r = SafeParcelReader.readFloat(parcel, header); break;
                        case 7: types = SafeParcelReader.readInt(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
            } finally {
                parcel.recycle();
            }
            latitude = lat;
            longitude = lng;
            radius = r;
            transitionTypes = types;
        }
    }

    // Kept per application: a new application (a new test) starts with none.
    private static Context application;
    /**
     * Held in memory for this process only, so geofences are lost when the app process ends,
     * whereas Play services keeps them in its own process.
     */
    private static final List<Entry> entries = new ArrayList<>();
    private static LocationListener listener;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        synchronized (entries) {
            if (application != this.context) {
                application = this.context;
                entries.clear();
                listener = null;
            }
        }
    }

    /**
     * Always succeeds, with no limit on the number of geofences and no location permission check,
     * whereas Play services caps an app at 100 geofences and fails without the permission.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        boolean initialEnter = (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
        synchronized (entries) {
            for (Geofence geofence : request.getGeofences()) {
                // A geofence added again under the same request id replaces the earlier one.
                Iterator<Entry> it = entries.iterator();
                while (it.hasNext()) {
                    if (it.next().geofence.getRequestId().equals(geofence.getRequestId())) it.remove();
                }
                entries.add(new Entry(geofence, pendingIntent, initialEnter));
            }
            if (listener == null && !entries.isEmpty()) {
                listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        check(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener,
                        Looper.getMainLooper());
            }
        }
        // The device's side of the new geofences is taken from the last known location.
        final Location last = lastKnownLocation();
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    check(last);
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                if (it.next().pendingIntent.equals(pendingIntent)) it.remove();
            }
            if (entries.isEmpty() && listener != null) {
                locationManager.removeUpdates(listener);
                listener = null;
            }
        }
        return Tasks.forResult(null);
    }

    private Location lastKnownLocation() {
        Location last = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /** Fires one event per PendingIntent and transition, listing the geofences concerned. */
    private void check(Location location) {
        Map<PendingIntent, List<Geofence>> entered = new LinkedHashMap<>();
        Map<PendingIntent, List<Geofence>> exited = new LinkedHashMap<>();
        synchronized (entries) {
            for (Entry entry : entries) {
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        entry.latitude, entry.longitude, distance);
                boolean inside = distance[0] <= entry.radius;
                Boolean before = entry.inside;
                entry.inside = inside;
                if (before == null ? inside && entry.initialEnter : before != inside) {
                    // Only enter and exit are fired here; a geofence that asks only for dwell
                    // never fires, unlike in Play services.
                    int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                    if ((entry.transitionTypes & transition) != 0) {
                        Map<PendingIntent, List<Geofence>> events = inside ? entered : exited;
                        if (!events.containsKey(entry.pendingIntent)) events.put(entry.pendingIntent, new ArrayList<Geofence>());
                        events.get(entry.pendingIntent).add(entry.geofence);
                    }
                }
            }
        }
        fire(entered, Geofence.GEOFENCE_TRANSITION_ENTER, location);
        fire(exited, Geofence.GEOFENCE_TRANSITION_EXIT, location);
    }

    private void fire(Map<PendingIntent, List<Geofence>> events, int transition, Location location) {
        for (Map.Entry<PendingIntent, List<Geofence>> event : events.entrySet()) {
            ArrayList<byte[]> geofences = new ArrayList<>();
            for (Geofence geofence : event.getValue()) {
                geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geofence));
            }
            Intent fillIn = new Intent();
            fillIn.putExtra(EXTRA_TRANSITION, transition);
            fillIn.putExtra(EXTRA_GEOFENCE_LIST, geofences);
            fillIn.putExtra(EXTRA_TRIGGERING_LOCATION, location);
            try {
                event.getKey().send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "Geofence PendingIntent canceled", e);
            }
        }
    }
}
