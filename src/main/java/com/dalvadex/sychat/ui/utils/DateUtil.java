package com.dalvadex.sychat.ui.utils;

/**
 * The chat side's name for com.zenbetec.wetool.tool.DateUtil (getSysTimeSecond, isToday, ...).
 */
public class DateUtil extends com.zenbetec.wetool.tool.DateUtil {
}
