/*
 * Holds two shared timeout constants, 30000 and 60000, as long values.
 */
package com.zenbetec.ihisapp.constant;

public class Const {

    /**
     * 请求服务器和token延时
     */
    public static final long TIMTOUT = 1000 * 30;

    /**
     * Twice TIMTOUT: 1000 * 60 gives 60000, against 30000.
     */
    public static final long TIMTOUT_SERVICE = 1000 * 60;
}
