/*
 * Builds and shows a bottom menu popup from a layout, hides the camera and member entries on
 * request, and reports the user's choice to the caller as an integer code. showMenuView inflates
 * the popup, sets which rows are visible, wires one click handler per menu entry and then shows
 * it. Each handler only registers a dismiss listener on the popup, so the chosen code reaches the
 * caller's OnDismissListener only when the popup invokes that listener.
 */
package com.tencent.trtc.videocall.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.trtc.videocall.R;
import com.tencent.trtc.videocall.view.MyManagementView;

public class VDViewUtils {
    private static LayoutInflater mInflater;

    /**
     * hideMem and hideMemAlt hide the same member entry, and either one is enough.
     * onDismissListener is called without a null check inside every handler, so it must be
     * non-null by the time the popup dismisses.
     */
    public static void showMenuView(Context context, final boolean hideMemAlt, final boolean hideCamera, final boolean hideMem,
                                    final OnDismissListener onDismissListener) {

        final MyManagementView bottomView = new MyManagementView(context, R.layout.layout_menu_pop);

        LinearLayout llP = bottomView.findViewById(R.id.ll_p);

        LinearLayout llEnter = bottomView.findViewById(R.id.ll_enter);
        TextView tvCancel = bottomView.findViewById(R.id.tv_cancel);
        LinearLayout llCamera = bottomView.findViewById(R.id.ll_camera);
        LinearLayout llMem = bottomView.findViewById(R.id.ll_mem);

        LinearLayout llLog = bottomView.findViewById(R.id.ll_log);
        LinearLayout llRecord = bottomView.findViewById(R.id.ll_record);

        LinearLayout llItem1 = bottomView.findViewById(R.id.ll_item1);
        LinearLayout llItem2 = bottomView.findViewById(R.id.ll_item2);

        // Both filler rows start hidden; the block below shows one of them for each menu entry
        // that gets hidden.
        llItem1.setVisibility(View.GONE);
        llItem2.setVisibility(View.GONE);

        int count = 0;
        if (hideCamera) {
            count++;
            llCamera.setVisibility(View.GONE);
        }

        // The else-if counts the member entry once even when both hideMem and hideMemAlt are true,
        // so count is always 0, 1 or 2. Example: hideCamera true, hideMem false and hideMemAlt
        // true give count 2, and both filler rows become visible.
        if (hideMem) {
            count++;
            llMem.setVisibility(View.GONE);
        } else if (hideMemAlt) {
            count++;
            llMem.setVisibility(View.GONE);
        }

        // With count 0 neither branch runs, and both filler rows stay gone from the setup above.
        if (count == 1) {
            llItem1.setVisibility(View.VISIBLE);
            llItem2.setVisibility(View.GONE);
        } else if (count == 2) {
            llItem1.setVisibility(View.VISIBLE);
            llItem2.setVisibility(View.VISIBLE);
        }


        // A click does not report straight away: it sets the popup's dismiss listener, so the code
        // passed on depends on which listener the popup holds when it calls it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.setOnDismissListener(new MyManagementView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        onDismissListener.onDismiss(VideoCallConst.CLICK_TYPE_CANCEL);
                    }
                });

            }
        });


        llEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.setOnDismissListener(new MyManagementView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        onDismissListener.onDismiss(VideoCallConst.CLICK_TYPE_GP);
                    }
                });
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.setOnDismissListener(new MyManagementView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        onDismissListener.onDismiss(VideoCallConst.CLICK_TYPE_CAMERA);
                    }
                });
            }
        });

        llMem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.setOnDismissListener(new MyManagementView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        onDismissListener.onDismiss(VideoCallConst.CLICK_TYPE_MEM);
                    }
                });
            }
        });

        llLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.setOnDismissListener(new MyManagementView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        onDismissListener.onDismiss(VideoCallConst.CLICK_TYPE_LOG);
                    }
                });
            }
        });

        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.setOnDismissListener(new MyManagementView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        onDismissListener.onDismiss(VideoCallConst.CLICK_TYPE_RECORD);
                    }
                });
            }
        });

        // An empty handler still makes this container clickable, so taps on it are handled here
        // rather than passed to the views behind it.
        llP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // All visibility changes and handlers are set before show(), so the popup first appears in
        // its final state.
        bottomView.setCancelable(true);
        bottomView.show();

    }

    public interface OnDismissListener {
        void onDismiss(int type);          //类型见 VideoCallConst.CLICK_TYPE_*
    }

}
