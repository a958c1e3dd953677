package com.tortavik.timesheet.tracking;

import android.os.IInterface;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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

/**
 * The map a renderer would hand to onMapReady (the SupportMapFragment stand-in hands none): a
 * served GoogleMap whose delegates draw nothing. setX(v) is kept for getX()/isX(), which otherwise
 * answer what the options the object was made from say (a polygon's points, a marker's position);
 * a call that makes a map object answers a new one of these.
 */
final class PlainMap implements InvocationHandler {
    private final Object options;
    private final Map<String, Object> values = new HashMap<>();

    private PlainMap(Object options) {
        this.options = options;
    }

    static GoogleMap create() {
        CameraUpdateFactory.zza(of(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(of(zze.class, null));
        return new GoogleMap(of(IGoogleMapDelegate.class, null));
    }

    private static <T> T of(Class<T> type, Object options) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new PlainMap(options)));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("equals")) return proxy == args[0];
            return name.equals("hashCode") ? System.identityHashCode(proxy) : "PlainMap" + values;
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
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return type == long.class ? 0L : null;
    }
}
