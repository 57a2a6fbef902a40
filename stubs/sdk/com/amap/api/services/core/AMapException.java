// Stand-in for the AMap search SDK: the checked exception of the search classes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
