// Stand-in for the Matisse picker: told the chosen Uris and file paths when a choice is made.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
