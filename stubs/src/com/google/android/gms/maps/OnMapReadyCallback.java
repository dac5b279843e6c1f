// Stand-in for Google Maps' OnMapReadyCallback (see SupportMapFragment.java in this folder).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
