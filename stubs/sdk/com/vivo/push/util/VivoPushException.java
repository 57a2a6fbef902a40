// Stand-in for vivo push: the error a failed push-client call throws.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
