package com.dalvadex.sychat.ui.utils;

import android.graphics.Bitmap;

/**
 * Saves taken or cropped pictures.
 */
public class CameraUtil {

    /**
     * Writes bmp to path as a JPEG (com.zenbetec.wetool.tool.BitmapUtil.saveBitmap).
     */
    public static void saveBitmap(String path, Bitmap bmp) {
        com.zenbetec.wetool.tool.BitmapUtil.saveBitmap(path, bmp);
    }
}
