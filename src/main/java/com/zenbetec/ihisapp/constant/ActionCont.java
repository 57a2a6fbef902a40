/*
 * Defines two action string constants, each equal to its own field name, for broadcasts about
 * WeChat re-login outcomes.
 */
package com.zenbetec.ihisapp.constant;

public class ActionCont {
    /**
     * 当微信登录失败后 发此广播
     */
    public static final String ACTION_D_RELOGIN_WX_ERRO = "ACTION_D_RELOGIN_WX_ERRO";
    /**
     * 当微信登录成功后
     */
    public static final String ACTION_D_RELOGIN_WX = "ACTION_D_RELOGIN_WX";

}
