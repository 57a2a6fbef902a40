// Stand-in for the AMap map SDK: an icon for markers and the location dot (a drawable resource id).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
