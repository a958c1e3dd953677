// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment) on the support-library
// Fragment: play-services-maps 17 has it only on the AndroidX Fragment, and no map renderer runs
// here. It shows an empty view and, once that view is made, hands each getMapAsync callback a
// draw-nothing map (PlainMap, beside this file) on the main thread, as Play services does once its
// map is ready.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    /** The map of the current view; none while there is no view. */
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = PlainMap.create();
        handOver();
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    /** The callback gets the map on the main thread once the map is ready (once this fragment's view is made). */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) handOver();
    }

    private void handOver() {
        main.post(() -> {
            while (map != null && !waiting.isEmpty()) waiting.remove(0).onMapReady(map);
        });
    }
}
