/*
 * Resolves the app's picture/video cache folder and download folder on external storage, checks
 * that at least 2 MB is free, saves bitmaps into the download folder and registers images and
 * videos with MediaStore. The two save methods chain these steps: spaceEnough, then
 * getDownloadFilePath plus a generated name, then CameraUtil writes the file, then either a media
 * scan or a direct MediaStore insert. The insert helpers share checkFile, getTimeWrap and
 * initCommonContentValues to build the common columns before adding type-specific ones. The
 * remaining helpers read a file's size and rename a file.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;
import android.util.Log;

import com.dalvadex.sychat.R;

import java.io.File;
import java.io.FileInputStream;

public class FileUitl {
    public static final String FINISH_DOWNLOAD_VIDEO = "dopen_";

    //获取缓存图片视频地址
    public static String getTempFilePath(Context pContext) {
        File file;
        // On API 33 and above the folder sits under the app-specific external Pictures directory;
        // below that it sits under the external storage root. Either way the returned path ends
        // with "/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            file = new File(pContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zenbetec/picvideo/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = file.getAbsolutePath();
            // An empty .nomedia file tells the media scanner to skip this folder, keeping cached
            // pictures and videos out of galleries; a failure to create it is only printed.
            File nomedia = new File(filePath + "/.nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            // setWritable(true, false) asks for write permission for all users, not only the
            // owner, where the file system supports it.
            file.setWritable(true, false);

        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/zenbetec/picvideo/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = file.getAbsolutePath();
            File nomedia = new File(filePath + "/.nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            file.setWritable(true, false);
        }
        return file.getAbsolutePath() + "/";
    }

    public static String getDownloadFilePath() {
        File file;
        // From API 24 the folder is a subfolder of the public Downloads directory; before that it
        // is a download subfolder under the external storage root. The trailing "/" lets a file
        // name be appended directly, as the save methods do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/qunmi/");
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "/qunmi/download");
        }
        if (!file.exists()) {
            file.mkdirs();
        }

        file.setWritable(true, false);
        return file.getAbsolutePath() + "/";
    }


    // 取得文件大小
    public static long getFileSize(File f) throws Exception {
        // Returns 0 and logs when the file is missing; otherwise the size is the available() count
        // of a freshly opened stream, and an open failure propagates to the caller.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }


    //判断内存空间是否有2M
    public static boolean spaceEnough(Context activity) {
        //   Environment.MEDIA_MOUNTED判断SD是否可用
        boolean sdStatus = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Unmounted external storage counts as not enough space and shows the same message.
        if (!sdStatus) {
            DialogUtils.showMessage(activity, activity.getString(R.string.msg_not_enough_space));
            return false;
        }
        // 获取SDCard根目录
        File baseDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(baseDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Free bytes are blocks times block size, divided by 1024 to give KB; e.g. 400 free blocks
        // of 4096 bytes is 1,638,400 bytes, or 1600 KB, below 2048 KB (2 MB), so the method toasts
        // and returns false.
        if (availCount * blockSize / 1024 < 2048) {
            DialogUtils.showMessage(activity, activity.getString(R.string.msg_not_enough_space));
            return false;
        }

        return true;
    }

    /**
     * 保存bitmap到相册
     */
    public static void savePicToAlbum(Context activity, Bitmap bitmap) {
        //如果存储空间不足2M
        if (!spaceEnough(activity)) {
            return;
        }

        if (bitmap != null) {
            // Saves into the download folder under a name from StringUtils.getPhotoFileName, then
            // asks the media scanner to index the new file; the scan callback only logs.
            String filePath = getDownloadFilePath() + StringUtils.getPhotoFileName();

            CameraUtil.saveBitmap(new File(filePath).getAbsolutePath(), bitmap);
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("MediaScanWork", "mNewPhotoFile " + path + " was scanned seccessfully: " + uri);
                }
            });
            // The success toast appears right after the write, without waiting for the
            // asynchronous scan to complete.
            ToastUtil.show(activity, "保存成功");
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            // A null bitmap only shows the failure toast.
            ToastUtil.show(activity, activity.getString(R.string.msg_bmp_saved_failed));
        }
    }

    /**
     * 保存bitmap到相册
     */
    public static void savePicToAlbum2(Context activity, Bitmap bitmap) {
        //如果存储空间不足2M
        if (!spaceEnough(activity)) {
            return;
        }

        // Writes the file as savePicToAlbum does but registers it by inserting a MediaStore row
        // directly, with the bitmap's size and a taken time of 0 that getTimeWrap turns into the
        // current time. Any insert failure is swallowed and no toast is shown; a null bitmap does
        // nothing.
        if (bitmap != null) {
            String filePath = getDownloadFilePath() + StringUtils.getPhotoFileName();

            CameraUtil.saveBitmap(new File(filePath).getAbsolutePath(), bitmap);

            try {
                insertImageToMediaStore(activity, filePath, 0, bitmap.getWidth(), bitmap.getHeight());
            } catch (Exception e) {

            }


            // The bitmap is recycled after saving, so the caller must not draw or reuse it.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 将图片添加到系统media中
     *
     * @param context
     * @param path
     * @param takenTime
     * @param width
     * @param height
     */
    public static void insertImageToMediaStore(Context context, String path, long takenTime, int width, int height) {
        // A null or missing path returns without inserting anything.
        if (!checkFile(path)) {
            return;
        }
        takenTime = getTimeWrap(takenTime);

        ContentValues values = initCommonContentValues(path, takenTime);
        values.put(ImageColumns.DATE_TAKEN, takenTime);
        values.put(ImageColumns.ORIENTATION, 0);
        values.put(ImageColumns.ORIENTATION, 0);
        // Width and height are added only when positive and only above API 17.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(ImageColumns.WIDTH, width);
            }

            if (height > 0) {
                values.put(ImageColumns.HEIGHT, height);
            }
        }

        // MIME type follows the extension, e.g. "a.PNG" is lowercased and gives image/png.
        values.put(ImageColumns.MIME_TYPE, getPhotoMimeType(path));

        Uri external = null;
        external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        context.getApplicationContext().getContentResolver().insert(external, values);
    }

    /**
     * Matches on the suffix of the lowercased path without requiring a dot, and falls back to
     * image/jpeg, e.g. for .webp.
     */
    private static String getPhotoMimeType(String path) {
        path = path.toLowerCase();
        if (path.endsWith("jpg") || path.endsWith("jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith("png")) {
            return "image/png";
        } else if (path.endsWith("gif")) {
            return "image/gif";
        }

        return "image/jpeg";
    }

    /**
     * Same flow as the image insert, plus DURATION when positive; the MIME type comes from
     * getVideoMimeType and the row goes to the video collection.
     */
    public static void insertVideoToMediaStore(Context context, String path, long takenTime, int width, int height, long duration) {
        if (!checkFile(path)) {
            return;
        }
        takenTime = getTimeWrap(takenTime);

        ContentValues values = initCommonContentValues(path, takenTime);
        values.put(VideoColumns.DATE_TAKEN, takenTime);
        if (duration > 0) {
            values.put(VideoColumns.DURATION, duration);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(ImageColumns.WIDTH, width);
            }

            if (height > 0) {
                values.put(ImageColumns.HEIGHT, height);
            }
        }

        values.put(VideoColumns.MIME_TYPE, getVideoMimeType(path));

        Uri external = null;
        external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().insert(external, values);
    }

    private static ContentValues initCommonContentValues(String path, long takenTime) {
        final ContentValues values = new ContentValues();
        File f = new File(path);
        // Applied again so direct callers also get the current time for a non-positive value.
        takenTime = getTimeWrap(takenTime);

        values.put(MediaColumns.TITLE, f.getName());
        values.put(MediaColumns.DISPLAY_NAME, f.getName());
        // Modified and added get the same value, in seconds.
        values.put(ImageColumns.DATE_MODIFIED, takenTime / 1000);
        values.put(ImageColumns.DATE_ADDED, takenTime / 1000);
        // DATA records the absolute path and SIZE the current length, so the file has to be fully
        // written before this runs.
        values.put(MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaColumns.SIZE, f.length());

        return values;
    }


    /**
     * mp4 and mpeg4 suffixes give video/mp4, 3gp gives video/3gp, and anything else defaults to
     * video/mp4.
     */
    private static String getVideoMimeType(String path) {
        path = path.toLowerCase();
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (path.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }


    private static long getTimeWrap(final long timestamp) {
        // Zero or negative is treated as unknown and becomes the current time in milliseconds.
        return timestamp <= 0 ? System.currentTimeMillis() : timestamp;
    }

    /**
     * True only for a non-null path whose file exists.
     */
    private static boolean checkFile(String path) {
        if (path == null) {
            return false;
        }

        File f = new File(path);
        if (f.exists()) {
            return true;
        }

        return false;
    }

    /**
     * 重命名文件
     */
    public static void renameFile(String oldPath, String newPath) {
        // Null or empty paths are ignored, and the method reports nothing about whether renameTo
        // succeeded.
        if (TextUtils.isEmpty(oldPath)) {
            return;
        }
        if (TextUtils.isEmpty(newPath)) {
            return;
        }

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);


        oldFile.renameTo(newFile);
    }
}
