package com.dalvadex.sychat.ui.func.goods.view;

import android.content.Context;

import com.dalvadex.sychat.ui.view.PManagementView;

/**
 * The goods sheet of GoodsUtils: a bottom sheet like PManagementView. Setting a dismiss listener
 * (GoodsUtils.hideView) closes it, and the listener is called once it has closed.
 */
public class GoodsView extends PManagementView {

    public GoodsView(Context context, int layoutRes) {
        super(context, layoutRes);
    }
}
