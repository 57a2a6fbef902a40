package com.dalvadex.sychat.ui.utils;

/**
 * The chat side's name for com.zenbetec.wetool.tool.StatusBarUtil (setStatusBarColor,
 * transparencyBar, StatusBarLightMode).
 */
public class StatusBarUtil extends com.zenbetec.wetool.tool.StatusBarUtil {
}
