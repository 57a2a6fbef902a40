/*
 * An interface with one operation, toReqMem, which takes no arguments and returns nothing;
 * implementers supply it.
 */
package com.zenbetec.wetool.api;

public interface VideoCallApi {
    void toReqMem();
}
