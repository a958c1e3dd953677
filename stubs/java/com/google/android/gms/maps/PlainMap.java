// Stand-in for the map that the Google Maps renderer hands to OnMapReadyCallback.onMapReady: no
// renderer runs here, so SupportMapFragment (the stand-in beside this file) hands over the served
// GoogleMap of play-services-maps 17.0.0 on delegates that draw nothing. A map object made by the
// map (marker, polygon, polyline, overlay) answers its getters from the options it was made from
// and from what was set on it since; it is equal to itself only. Nothing is drawn, so the map is
// loaded at once: the "map loaded" callback is called on the main thread once it is set.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzal;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlainMap implements InvocationHandler {
    /** The options the object was made from (MarkerOptions, PolygonOptions, ...), or null. */
    private final Object options;
    /** What setX(value) was given, by X. */
    private final Map<String, Object> set = new HashMap<>();

    private PlainMap(Object options) {
        this.options = options;
    }

    /** A new map; like Play services when it makes a map, it also makes the camera and icon factories usable. */
    static GoogleMap create() {
        CameraUpdateFactory.zza(plain(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(plain(zze.class, null));
        return new GoogleMap(plain(IGoogleMapDelegate.class, null));
    }

    private static <T> T plain(Class<T> type, Object options) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new PlainMap(options)));
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        Class<?> answer = method.getReturnType();
        int count = args == null ? 0 : args.length;
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                default: return "PlainMap" + set;
            }
        }
        // Marker.equals(other) and the like ask the delegate whether it is the other's delegate.
        if (answer == boolean.class && count == 1 && method.getParameterTypes()[0] == method.getDeclaringClass()) {
            return self == args[0];
        }
        if (name.equals("setOnMapLoadedCallback") && args[0] != null) {
            zzal loaded = (zzal) args[0];
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    loaded.onMapLoaded();
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
            return null;
        }
        if (count == 1 && name.startsWith("set")) {
            set.put(name.substring(3), args[0]);
            return null;
        }
        String property = count != 0 ? null : name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
        if (property != null && set.containsKey(property)) return set.get(property);
        if (property != null && options != null) {
            try {
                Object value = options.getClass().getMethod(name).invoke(options);
                // a copy, as the renderer answers: the caller may change it (Polygon.getPoints())
                return value instanceof List ? new ArrayList<>((List<?>) value) : value;
            } catch (NoSuchMethodException notInTheOptions) {
                // a default below
            }
        }
        // addMarker(options), newLatLng(...), getUiSettings() and the like: a new object of the map
        if (IInterface.class.isAssignableFrom(answer)) return plain(answer, count == 1 ? args[0] : null);
        if (answer == List.class) return new ArrayList<>();
        if (answer == boolean.class) return false;
        if (answer == int.class) return 0;
        if (answer == float.class) return 0f;
        if (answer == double.class) return 0d;
        if (answer == long.class) return 0L;
        return null;
    }
}
