/*
 * Three bitmap helpers: one builds a QR code bitmap from text with ZXing, one saves a bitmap to a
 * file as JPEG, and one loads a bitmap from a path. Failures are logged under one tag; the QR
 * builder and the loader also return null.
 */
package com.dalvadex.sychat.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture helpers of the chat screens (see also com.zenbetec.wetool.tool.BitmapUtil).
 */
public class BitmapUtil extends com.zenbetec.wetool.tool.BitmapUtil {
    private static final String TAG = "BitmapUtil";
    private static final int QR_SIZE = 400;

    /**
     * A QR code (400 × 400 px, black on white) that encodes the text; null if it can't be encoded.
     */
    public static Bitmap createQRCodeByString(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8, so non-ASCII text is encoded as its UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module, so the code fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            // The size is read from the matrix rather than taken from QR_SIZE.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major fill: pixel (x, y) lands at y * width + x, e.g. (3, 2) in a
                    // 400-wide matrix goes to index 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(TAG, "createQRCodeByString", e);
            return null;
        }
    }

    /**
     * Writes the bitmap to file as a JPEG of the given quality (0-100).
     */
    public static void qualityCompress(Bitmap bmp, File file, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality outside 0-100 makes compress throw an IllegalArgumentException, which
            // reaches the caller.
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "qualityCompress", e);
        } finally {
            // The stream is still null here if the file couldn't be opened; otherwise it is closed
            // even after a failed write.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "qualityCompress", e);
                }
            }
        }
    }

    /**
     * The picture stored at path, or null when there is none.
     */
    public static Bitmap getDiskBitmap(String path) {
        File file = new File(path);
        // A missing file gives null without any decoding attempt; an existing file that isn't an
        // image gives null from decodeFile.
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
