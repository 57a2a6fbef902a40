// Stand-in for the Matisse picker: Matisse.from(activity).choose(types)... .forResult(code) starts
// PickerActivity, which lists the device's images/videos from MediaStore and returns the chosen
// ones; obtainPathResult reads their file paths from the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Set;

public class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(PickerActivity.EXTRA_RESULT_PATHS);
    }
}
