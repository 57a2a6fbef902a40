/*
 * Stateless static helpers for bitmaps. One writes a bitmap to a path as JPEG. One decodes an
 * image file downsampled toward a target edge length and turns it upright using its EXIF
 * orientation tag. One returns an activity window's drawing cache. No method calls another, and
 * they share no state.
 */
package com.zenbetec.wetool.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 保存图片
     */
    public static void saveBitmap(final String path, final Bitmap bmp) {
        FileOutputStream fos = null;
        File file = new File(path);
        try {

            // Any IOException in creating, writing or flushing is logged and swallowed, so the
            // caller cannot tell whether the file was written.
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // Output is always JPEG at full quality, whatever extension the path carries.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            Log.e("ERROR", "", e);
        } finally {
            // Closing in finally releases the stream even when compress or flush throws; errors
            // from close itself are ignored.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 将从文件中找到的bitmap按照原图的比例采样压缩,并按Exif方向旋转
     *
     * @param fileName 文件路径
     * @param maxSize  目标边长
     * @return 解码并且压缩后的Bitmap对象
     */
    public static Bitmap resizeAndRotateImage(final String fileName, final int maxSize) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        int imgHeight, imgWidth; // 原图的长宽
        int radio;
        // This first pass reads only the dimensions into opts and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        imgHeight = opts.outHeight;
        imgWidth = opts.outWidth;

        // 设置新图的长宽，采样率
        if (imgHeight > imgWidth) {
            radio = imgHeight / imgWidth;
            if (radio < 3) {
                opts.outHeight = maxSize;
            } else if (radio >= 3 && radio <= 5) {
                opts.outHeight = maxSize * 2;
            } else {
                opts.outHeight = maxSize * 3;
            }

            // Integer division: 600 tall with maxSize 800 gives 0, which the decoder treats as 1,
            // so small images are not reduced. The decoder may also round the value to a power of
            // two.
            opts.inSampleSize = imgHeight / opts.outHeight;
        } else {
            radio = imgWidth / imgHeight;
            if (radio < 3) {
                opts.outWidth = maxSize;
            } else if (radio >= 3 && radio <= 5) {
                opts.outWidth = maxSize * 2;
            } else {
                opts.outWidth = maxSize * 3;
            }

            opts.inSampleSize = imgWidth / opts.outWidth;
        }
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = false;
        // RGB_565 stores 2 bytes per pixel and no alpha, halving memory compared with ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, opts);

        int degreee = 0;
        try {
            // If the EXIF data cannot be read, degreee stays 0 and the decoded bitmap is returned
            // unrotated.
            ExifInterface attr = new ExifInterface(fileName);
            int orientation = attr.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degreee = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degreee = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degreee = 270;
                    break;
            }
        } catch (IOException e) {
            Log.e("DATA", e.getMessage(), e);
        }

        // Rotation builds a new bitmap, so the decoded one is recycled to free its pixels. A null
        // decode skips this block and returns null.
        if (degreee > 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degreee);
            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = bm;
        }
        return bitmap;
    }

    /**
     * Turns on the decor view's drawing cache and returns that cache bitmap; the cache is left
     * enabled after the call.
     */
    public static Bitmap shotActivity(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }
}
