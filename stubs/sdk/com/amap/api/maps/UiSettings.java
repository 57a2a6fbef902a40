// Stand-in for the AMap map SDK: switches for the map's own controls (recorded only; the stand-in
// map draws no controls).
package com.amap.api.maps;

public class UiSettings {
    boolean myLocationButtonEnabled;
    boolean scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
