// Stand-in for the AMap location SDK: a position fix. It is an android.location.Location (the
// app passes it on as one); getErrorCode() is 0 for a good fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    AMapLocation(double latitude, double longitude, int errorCode) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
