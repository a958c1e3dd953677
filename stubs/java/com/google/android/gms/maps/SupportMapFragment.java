// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment) on the support-library
// Fragment: play-services-maps 17 has it only on the AndroidX Fragment, and no map renderer runs
// here. It shows an empty view and delivers no map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** No map can be made without the Play services renderer, so the callback is never called. */
    public void getMapAsync(OnMapReadyCallback callback) {
    }
}
