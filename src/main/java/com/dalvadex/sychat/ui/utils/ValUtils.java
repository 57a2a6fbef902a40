package com.dalvadex.sychat.ui.utils;

/**
 * Flags shared by the chat screens.
 */
public class ValUtils {
    /** A message was just deleted: the next list reload does not scroll to the bottom. */
    public static boolean isDelMsg = false;
    /** The incoming video call dialog is showing. */
    public static boolean isShowVideoCall = false;
    /** A post is being opened; further taps wait until the chat screen clears it. */
    public static boolean isOpeningTw = false;
    /** The full-text screen is open; further taps on texts wait until it closes. */
    public static boolean isShowTextContent = false;
}
