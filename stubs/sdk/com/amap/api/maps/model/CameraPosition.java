// Stand-in for the AMap map SDK: the camera state handed to the camera listeners.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
