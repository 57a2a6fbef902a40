// Stand-in for the Matisse picker: the picker screen. It lists, newest first, the images and/or
// videos in MediaStore whose MIME type was asked for. With maxSelectable 1 a tap chooses; otherwise
// items are ticked (up to maxSelectable) and "完成" chooses them. The result Intent carries the
// chosen content Uris (EXTRA_RESULT_URIS) and file paths (EXTRA_RESULT_PATHS, read by
// Matisse.obtainPathResult), and the OnSelectedListener is told the same.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;

public class PickerActivity extends Activity {
    static final String EXTRA_MIME_TYPES = "matisse_mime_types";
    static final String EXTRA_MAX_SELECTABLE = "matisse_max_selectable";
    static final String EXTRA_THEME = "matisse_theme";
    static final String EXTRA_ORIENTATION = "matisse_orientation";
    public static final String EXTRA_RESULT_URIS = "matisse_result_uris";
    public static final String EXTRA_RESULT_PATHS = "matisse_result_paths";

    static OnSelectedListener onSelectedListener;

    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ListView listView;
    private int maxSelectable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        maxSelectable = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1));
        String[] mimes = intent.getStringArrayExtra(EXTRA_MIME_TYPES);
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/", mimes);
        load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/", mimes);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("没有图片或视频");
        empty.setPadding(32, 32, 32, 32);
        listView = new ListView(this);
        listView.setEmptyView(empty);
        root.addView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        if (maxSelectable == 1) {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(new int[]{position});
                }
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ticking past maxSelectable is silently undone here, whereas Matisse refuses
                    // the extra pick and shows the user the limit.
                    if (listView.getCheckedItemCount() > maxSelectable) {
                        listView.setItemChecked(position, false);
                    }
                }
            });
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    int[] positions = new int[listView.getCheckedItemCount()];
                    int n = 0;
                    for (int i = 0; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {
                            positions[n++] = checked.keyAt(i);
                        }
                    }
                    // Done works even with nothing ticked and returns RESULT_OK with empty lists,
                    // whereas Matisse keeps its apply button disabled until something is selected.
                    choose(positions);
                }
            });
            root.addView(done);
        }
        setContentView(root);
    }

    private void load(Uri table, String kind, String[] mimes) {
        ArrayList<String> wanted = new ArrayList<>();
        for (String mime : mimes) {
            if (mime.startsWith(kind)) {
                wanted.add(mime);
            }
        }
        if (wanted.isEmpty()) {
            return;
        }
        String[] marks = new String[wanted.size()];
        Arrays.fill(marks, "?");
        Cursor cursor = getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.MIME_TYPE + " IN (" + TextUtils.join(",", marks) + ")",
                wanted.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(table, cursor.getLong(0)));
                names.add(cursor.getString(1));
                paths.add(cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
    }

    private void choose(int[] positions) {
        ArrayList<Uri> chosenUris = new ArrayList<>();
        ArrayList<String> chosenPaths = new ArrayList<>();
        for (int position : positions) {
            chosenUris.add(uris.get(position));
            chosenPaths.add(paths.get(position));
        }
        // The listener hears only the final choice here, whereas Matisse calls onSelected each
        // time the selection changes.
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(chosenUris, chosenPaths);
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT_URIS, chosenUris)
                .putStringArrayListExtra(EXTRA_RESULT_PATHS, chosenPaths));
        finish();
    }
}
