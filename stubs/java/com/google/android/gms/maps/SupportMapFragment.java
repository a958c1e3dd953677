// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment) on the support-library
// Fragment: play-services-maps 17 has it only on the AndroidX Fragment, and no map renderer runs
// here. It shows an empty view and, once that view exists, hands getMapAsync's callbacks (on the
// main looper, as the renderer does) a served GoogleMap whose delegates draw nothing: shapes,
// markers and settings keep what they were given (a polygon's points, a marker's position), the
// camera and bitmap factories answer placeholders, and the map reports itself loaded at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CameraUpdateFactory.zza(Delegate.of(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(Delegate.of(zze.class, null));
        map = new GoogleMap(Delegate.of(IGoogleMapDelegate.class, null));
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
    }

    /** The callback gets the map on the main looper once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * A map delegate that draws nothing: setX(v) keeps v for getX()/isX(), which otherwise answer
     * what the options the object was made from say; a call that makes a map object (a shape, a
     * marker, a camera update, the UI settings) answers a new one of these.
     */
    private static final class Delegate implements InvocationHandler {
        private final Object options;
        private final Map<String, Object> values = new HashMap<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private Delegate(Object options) {
            this.options = options;
        }

        static <T> T of(Class<T> type, Object options) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Delegate(options)));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            int count = args == null ? 0 : args.length;
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) return proxy == args[0];
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                return "PlainMap" + method.getDeclaringClass().getSimpleName() + values;
            }
            if (name.equals("setOnMapLoadedCallback") && args[0] != null) {
                final Object callback = args[0];
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.getClass().getMethod("onMapLoaded").invoke(callback);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
                return null;
            }
            if (name.startsWith("set") && count == 1) {
                values.put(name.substring(3), args[0]);
                return null;
            }
            String property = count > 0 ? null : name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            if (property != null && values.containsKey(property)) return values.get(property);
            if (property != null && options != null) {
                try {
                    return options.getClass().getMethod(name).invoke(options);
                } catch (NoSuchMethodException notAnOption) {
                    // answered below
                }
            }
            Class<?> type = method.getReturnType();
            if (IInterface.class.isAssignableFrom(type)) return of(type, count == 1 ? args[0] : null);
            if (type == List.class) return new ArrayList<>();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            return null;
        }
    }
}
