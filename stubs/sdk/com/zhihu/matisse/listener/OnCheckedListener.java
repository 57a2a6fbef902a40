// Stand-in for the Matisse picker: told when the "original size" box changes (the stand-in picker
// has no such box, as every caller turns it off).
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
