/*
 * Holds two independent boolean flags, authWrite and authBluetooth, each exposed through a plain
 * is-getter and setter; both read false until a setter stores true.
 */
package com.zenbetec.sydal.model.openpic;

/**
 * Auth model
 **/
public class AuthModel {
    private boolean authWrite;
    private boolean authBluetooth;

    public boolean isAuthWrite() {
        return authWrite;
    }

    public void setAuthWrite(boolean authWrite) {
        this.authWrite = authWrite;
    }

    public boolean isAuthBluetooth() {
        return authBluetooth;
    }

    public void setAuthBluetooth(boolean authBluetooth) {
        this.authBluetooth = authBluetooth;
    }
}
