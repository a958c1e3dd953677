// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices):
// no Play services app delivers fixes here, so its clients hand on to Android's LocationManager.
// The rest of play-services-location 16.0.0 is served (build/resources.sh strips the served copies
// of the stood-in classes).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
