package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;

/**
 * Text helpers of the chat screens.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isHttp(String url) {
        return url != null && url.startsWith("http");
    }

    /**
     * The OSS thumbnail of a picture URL: the picture scaled to fit 300 px. Other text comes back
     * unchanged.
     */
    public static String getThumbBmpUrl(String url) {
        if (!isHttp(url) || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_lfit,w_300,h_300";
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 32 hex digits of a UUID, four random digits and ".jpg".
     */
    public static String getPhotoFileName() {
        return com.zenbetec.wetool.tool.FileUitl.getPhotoFileName();
    }

    /**
     * Like getPhotoFileName, with ".mp4".
     */
    public static String getVideoFileName() {
        String photo = getPhotoFileName();
        return photo.substring(0, photo.length() - ".jpg".length()) + ".mp4";
    }

    /**
     * Makes the "photo" folder under the public Pictures folder, where the picker saves camera
     * shots.
     */
    public static void createPhotoDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "createPhotoDir failed: " + dir);
        }
    }

    /**
     * A like or view count as shown: 9999 → "9999", 12000 → "1.2万".
     */
    public static String getCntStr(int cnt) {
        if (cnt < 10000) {
            return String.valueOf(cnt);
        }
        return gNumPatt(cnt / 10000d, "0.#") + "万";
    }

    /**
     * Undoes URL encoding (UTF-8); text that is not encoded comes back as it is.
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    /**
     * gNumPatt(12.5, "0.00") → "12.50".
     */
    public static String gNumPatt(double num, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(num);
    }

    /**
     * a / b formatted with pattern: division(10, 3, "0.00") → "3.33".
     */
    public static String division(double a, int b, String pattern) {
        return gNumPatt(a / b, pattern);
    }

    /**
     * len random digits, e.g. a room number.
     */
    public static String gRandomString(int len) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * len random lower-case letters and digits.
     */
    public static String getRandomString(int len) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Drops the blanks (spaces, tabs, line breaks) before and after the text, so text made only of
     * blanks becomes "".
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("^\\s+|\\s+$", "");
    }
}
