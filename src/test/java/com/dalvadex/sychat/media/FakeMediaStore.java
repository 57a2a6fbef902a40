/*
 * A ContentProvider that answers media-library queries from two static lists filled by add. query
 * chooses the video list when the URI contains "/video/" and the image list otherwise. It filters
 * rows by MIME type against selectionArgs and returns id, display name and path columns. The lists
 * are static and outlive a test, so clear has to run between tests. Inserts, updates and deletes
 * change nothing.
 */
package com.dalvadex.sychat.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media library for the picker: the pictures and clips a test put on the device. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Each row is {id, display name, path, MIME type}.
     */
    static final List<String[]> images = new ArrayList<>();
    static final List<String[]> videos = new ArrayList<>();

    /** Adds a file already on the device under the given MIME type. */
    static void add(String path, String mime) {
        // The id is one more than the count of rows in both lists before adding, so ids run 1, 2,
        // 3… in insertion order across images and clips. For example, an image added first gets 1
        // and a clip added next gets 2.
        List<String[]> to = mime.startsWith("video/") ? videos : images;
        to.add(new String[]{String.valueOf(images.size() + videos.size() + 1), new java.io.File(path).getName(), path, mime});
    }

    static void clear() {
        images.clear();
        videos.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
        // The selection string and sort order are ignored: rows come back in the order they were
        // added.
        List<String[]> rows = uri.toString().contains("/video/") ? videos : images;
        for (String[] r : rows) {
            boolean wanted = selectionArgs == null;
            for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
                wanted |= selectionArgs[i].equals(r[3]) || selectionArgs[i].endsWith("/*") && r[3].startsWith(selectionArgs[i].substring(0, selectionArgs[i].length() - 1));
            }
            if (wanted) {
                // The id is stored as text and returned as a long in the _ID column.
                c.addRow(new Object[]{Long.parseLong(r[0]), r[1], r[2]});
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
