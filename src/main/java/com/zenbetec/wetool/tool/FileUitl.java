/*
 * Builds storage folders and unique image names, saves bitmaps to the download folder and
 * registers them with the media index, and copies an asset into app-private storage. Both save
 * methods run spaceEnough, then getDownloadFilePath plus getPhotoFileName, then
 * BitmapUtil.saveBitmap. One then starts a media scan and the other inserts a MediaStore row, and
 * both recycle the caller's bitmap. The image and video insert methods share checkFile,
 * getTimeWrap and initCommonContentValues, so a missing file adds no row and a non-positive
 * timestamp becomes the current time.
 */
package com.zenbetec.wetool.tool;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.UUID;

public class FileUitl {
    public final static String FINISH_DOWNLOAD_VIDEO = "dopen_";

    /**
     * 获取一个文件路径,如果文件目录不存在，会主动创建
     */
    public static String getTempFilePath() {
        File sdDir = new File(Environment.getExternalStorageDirectory() + "/zenbetec/" + "picvideo" + "/");

        // The result of mkdirs is not checked; a failed creation still returns the path.
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        String path = sdDir.getAbsolutePath();
        // A .nomedia file tells media scanners to skip this folder, keeping temporary pictures out
        // of galleries.
        File nomediaFile = new File(path + "/.nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        // The false argument grants write permission to all users, not only the owner, where the
        // filesystem allows it.
        sdDir.setWritable(true, false);
        return sdDir.getAbsolutePath() + "/";
    }

    public static String getDownloadFilePath() {
        File sdDir = null;
        // On API 24 and above the folder sits under the public Downloads directory, and below that
        // under the storage root. Either way, the returned path ends with a slash so a file name
        // can be appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"/qunmi/");
        } else {
            sdDir = new File(Environment.getExternalStorageDirectory(),"/qunmi/download");
        }
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        sdDir.setWritable(true, false);
        return sdDir.getAbsolutePath() + "/";
    }

    /**
     * Size is the stream's available() count on a freshly opened file. A missing file is logged
     * and gives 0, and a failing open throws to the caller.
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 检测SD卡上是否有足够的空间
     */
    public static boolean spaceEnough(Context ctx) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        } else {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free space is converted to KB and compared with 2048, so under 2 MB fails. For
            // example, 4096 blocks of 512 bytes is exactly 2048 KB and passes.
            if (availableBlocks * blockSize / 1024 < 2 * 1024) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gives 32 hex characters from a dash-free UUID, then 4 random digits, then ".jpg"; uniqueness
     * rests mainly on the UUID.
     */
    public static String getPhotoFileName() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(new Random().nextInt(10));
        }
        String uuid = UUID.randomUUID().toString();
        String uuidStr = uuid.replaceAll("-", "");
        return uuidStr + sb + ".jpg";
    }

    /**
     * 保存图片
     */
    public static void savePicToAlbum(Context context, final Bitmap screenShoot) {
        // On low or unmounted storage this returns before recycling, so the caller still owns the
        // bitmap only in that case.
        if (!spaceEnough(context)) {
            return;
        }
        if (screenShoot != null) {
            String path = getDownloadFilePath() + getPhotoFileName();
            File file = new File(path);
            BitmapUtil.saveBitmap(file.getAbsolutePath(), screenShoot);
            // The scan runs asynchronously and reads the saved file, so recycling the bitmap right
            // after does not affect it; the listener only logs.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("MediaScanWork", "mNewPhotoFile " + path + " was scanned seccessfully: " + uri);
                }
            });
            if (!screenShoot.isRecycled()) {
                screenShoot.recycle();
            }
        }
    }

    public static void savePicToAlbum2(Context context, final Bitmap screenShoot) {
        if (!spaceEnough(context)) {
            return;
        }
        if (screenShoot != null) {
            String path = getDownloadFilePath() + getPhotoFileName();
            File file = new File(path);
            BitmapUtil.saveBitmap(file.getAbsolutePath(), screenShoot);
            // A timestamp of 0 becomes the current time through getTimeWrap. Any failure to insert
            // the row is swallowed after the file is already saved.
            try {
                insertImageToMediaStore(context, path, 0, screenShoot.getWidth(), screenShoot.getHeight());
            } catch (Exception e) {

            }
            if (!screenShoot.isRecycled()) {
                screenShoot.recycle();
            }
        }
    }

    public static void insertImageToMediaStore(final Context context, String filePath, long sentOrReceiveDateInMilli, int width, int height) {
        // Returns without adding a row when the path is null or the file does not exist.
        if (!checkFile(filePath))
            return;
        long currentTime = getTimeWrap(sentOrReceiveDateInMilli);
        ContentValues contentValues = initCommonContentValues(filePath, currentTime);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime);
        contentValues.put("orientation", 0);
        contentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // Width and height are set only above API 16 and only when positive, so 0 leaves those
        // columns unset.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) contentValues.put(MediaStore.Images.Media.WIDTH, width);
            if (height > 0) contentValues.put(MediaStore.Images.Media.HEIGHT, height);
        }
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, getPhotoMimeType(filePath));
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    private static String getPhotoMimeType(String filePath) {
        String mime = "image/jpeg";
        // The extension check ignores case, so "A.PNG" gives image/png; unknown extensions fall
        // back to image/jpeg.
        String lower = filePath.toLowerCase();
        if (lower.endsWith("jpg") || lower.endsWith("jpeg"))
            mime = "image/jpeg";
        else if (lower.endsWith("png"))
            mime = "image/png";
        else if (lower.endsWith("gif"))
            mime = "image/gif";

        return mime;
    }

    public static void insertVideoToMediaStore(Context context, String filePath, long sentOrReceiveDateInMilli, int width, int height, long duration) {
        if (!checkFile(filePath))
            return;
        long currentTime = getTimeWrap(sentOrReceiveDateInMilli);
        ContentValues contentValues = initCommonContentValues(filePath, currentTime);

        contentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentTime);
        // Duration is stored only when positive.
        if (duration > 0) contentValues.put(MediaStore.Video.VideoColumns.DURATION, duration);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) contentValues.put(MediaStore.Video.VideoColumns.WIDTH, width);
            if (height > 0) contentValues.put(MediaStore.Video.VideoColumns.HEIGHT, height);
        }
        contentValues.put(MediaStore.Audio.Media.MIME_TYPE, getVideoMimeType(filePath));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    private static ContentValues initCommonContentValues(String filePath, long time) {
        ContentValues contentValues = new ContentValues();
        File f = new File(filePath);
        // getTimeWrap runs again here; a positive time passes through unchanged.
        long currentTime = getTimeWrap(time);

        contentValues.put(MediaStore.MediaColumns.TITLE, f.getName());
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        // MediaStore date columns hold seconds, so 1,700,000,000,123 ms is stored as
        // 1,700,000,000.
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTime / 1000);
        contentValues.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        // File.length gives 0 for a file that has vanished since checkFile.
        contentValues.put(MediaStore.MediaColumns.SIZE, f.length());
        return contentValues;
    }

    private static String getVideoMimeType(String filePath) {
        String mime = "video/mp4";
        // "clip.3GP" gives video/3gp; any other extension defaults to video/mp4.
        String lower = filePath.toLowerCase();
        if (lower.endsWith("mp4") || lower.endsWith("mpeg4"))
            mime = "video/mp4";
        else if (lower.endsWith("3gp"))
            mime = "video/3gp";

        return mime;
    }

    private static long getTimeWrap(long time) {
        // Zero or negative times mean "now".
        return time <= 0 ? System.currentTimeMillis() : time;
    }

    private static boolean checkFile(String filePath) {
        if (filePath == null) return false;
        File f = new File(filePath);
        return f.exists();
    }

    public static void renameFile(String srcPath, String desPath) {
        // Null or empty paths do nothing; the boolean result of renameTo is ignored.
        if (TextUtils.isEmpty(srcPath))
            return;
        if (TextUtils.isEmpty(desPath))
            return;

        File srcFile = new File(srcPath);
        srcFile.renameTo(new File(desPath));
    }

    public static String copyAssetsFile(Context context, String filename) {
        try {
            File filesDir = context.getFilesDir();
            File dstFile = new File(filesDir, filename);
            // An existing copy is deleted first so the copy always starts from an empty file; if
            // createNewFile then fails, the method returns null.
            if (dstFile.exists()) {
                Log.e("copyAssetsFile", "文件已删除");
                dstFile.delete();
            }
            if (!dstFile.createNewFile()) {
                return null;
            }
            Log.e("copyAssetsFile", "准备拷贝");
            // 获取assets目录下的filename的输入流
            InputStream input = context.getAssets().open(filename);
            FileOutputStream out = null;
            try {
                // 创建一个指定磁盘路径的输出流
                out = new FileOutputStream(dstFile);
                byte[] buffer = new byte[1024];
                int size = 0;
                // 将assets目录下的filename的输入流写入输出流
                while ((size = input.read(buffer)) != -1) {
                    // Only the bytes read are written, so a short final chunk is not padded from
                    // the 1 KB buffer.
                    out.write(buffer, 0, size);
                }
                out.flush();
            } finally {
                // The nested finally closes the output even when closing the input throws.
                try {
                    input.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            // Any IOException, including an asset that is missing, ends in null rather than a
            // path.
            return dstFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("copyAssetsFile", "准备拷贝出错" + e.toString());
            return null;
        }
    }
}
