package com.dalvadex.sychat.ui.utils;

import android.content.res.Resources;

import com.dalvadex.sychat.R;

/**
 * Constants of the chat screens.
 */
public class Const {
    /** MsgModel.showAllState: the text is folded to 6 lines with a "全文" button. */
    public static final int TS_TEXT_SHOWALL = 1;
    /** MsgModel.showAllState: the text is short enough to show whole. */
    public static final int TS_TEXT_NO_SHOWALL = 2;

    /** Width of the screen in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** Avatars shown instead of a hidden member's own picture (image-loader URIs). */
    public static final String[] HEADER_LIST = {
            "drawable://" + R.drawable.head_random_0, "drawable://" + R.drawable.head_random_1,
            "drawable://" + R.drawable.head_random_2, "drawable://" + R.drawable.head_random_3,
            "drawable://" + R.drawable.head_random_4, "drawable://" + R.drawable.head_random_5,
            "drawable://" + R.drawable.head_random_6, "drawable://" + R.drawable.head_random_7,
            "drawable://" + R.drawable.head_random_8, "drawable://" + R.drawable.head_random_9,
            "drawable://" + R.drawable.head_random_10, "drawable://" + R.drawable.head_random_11
    };
}
