/*
 * A ViewPager with no behavior of its own; both constructors pass straight through, the
 * two-argument one serving inflation from layout XML.
 */
package com.dalvadex.sychat.ui.func.openpic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The picture wall's pager.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
