// Stand-in for Google Maps' UiSettings (see SupportMapFragment.java in this folder). Only the
// scroll setting is kept, since the stand-in draws no zoom controls and takes no gestures.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean scrollGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }
}
