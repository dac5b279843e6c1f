// Stand-in for the map renderer of Google Maps (com.google.android.gms.maps): the served
// play-services-maps versions are built on androidx and do not fit this android.support code.
// A support Fragment with a plain view; getMapAsync hands over a GoogleMap that keeps what it is
// given (markers, camera, gesture settings) and draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
