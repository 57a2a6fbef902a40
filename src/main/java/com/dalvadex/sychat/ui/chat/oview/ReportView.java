package com.dalvadex.sychat.ui.chat.oview;

import android.content.Context;

import com.dalvadex.sychat.ui.view.PManagementView;

/**
 * The bottom sheet GpFeeDialogUtils shows its fee page in.
 */
public class ReportView extends PManagementView {

    public ReportView(Context context, int layoutId) {
        super(context, layoutId);
    }
}
