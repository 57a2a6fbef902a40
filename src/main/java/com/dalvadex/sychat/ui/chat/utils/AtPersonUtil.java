/*
 * Shows a full-screen popup listing contacts so the user can pick one to mention, and closes it
 * again. showAtDialog builds the list and popup and stores the popup, its root view, the activity
 * and the anchor layout in static fields; hideFeeDialog tears them down and clears those fields.
 * Picking a row or tapping the left icon closes the popup, and only a row pick reports the chosen
 * contact to the callback.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.atperson.AtPersonAdapter;
import com.dalvadex.sychat.ui.chat.reply.AutoReplyAdapter;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.GroupModel;

import java.util.List;

public class AtPersonUtil {

    public static ChatAct act;
    public static PopupWindow popupWindow;
    public static View vReply;
    public static CustomLinearLayout ll_m;

    public static void showAtDialog(final ChatAct act, final List<ContactModel> contactModelList, GroupModel group, final CustomLinearLayout
            ll_main,final ActionCallbackListener<ContactModel> callbackListener) {

        AtPersonUtil.act = act;
        ll_m = ll_main;
        LayoutInflater mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获得LayoutInflater对象
        vReply = mInflater.inflate(R.layout.layout_at_person, null);// 引入布局xml文件
        RecyclerView rv = (RecyclerView) vReply.findViewById(R.id.rv);
        ImageView iv_left = (ImageView) vReply.findViewById(R.id.iv_left);
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        rv.setLayoutManager(layoutManager);
        AtPersonAdapter adapter = new AtPersonAdapter(act, contactModelList);
        rv.setAdapter(adapter);

        // Adapter positions index directly into contactModelList, so the adapter must show that
        // list in the same order.
        adapter.setOnItemClickListener(new AtPersonAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnClick(View v, int pos) {
                // The popup is closed before the callback runs, so the caller acts with the list
                // already gone.
                hideFeeDialog(ll_main);
                callbackListener.onSuccess(contactModelList.get(pos));
            }

            @Override
            public void onItemLongOnClick(View v, int pos) {

            }
        });

        popupWindow = new PopupWindow(vReply, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup does not take focus, so input focus stays with the chat window beneath it; the
        // translucent black background dims the screen behind the list.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.Animation_gag_tip_ani);
        // Showing is posted to the UI thread and skipped when the activity is finishing, so no
        // popup is attached to a closing window.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!act.isFinishing()) {
                    popupWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFeeDialog(ll_main);
            }
        });

    }

    public static void hideFeeDialog(CustomLinearLayout ll_main) {
        // Acts only while a popup view is stored, so a second call after teardown does nothing.
        // Any exception from removing or dismissing is swallowed, and the static references are
        // cleared either way so the activity is not held after closing.
        if (vReply != null) {
            try {
                ll_main.removeView(vReply);
                vReply = null;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            popupWindow = null;
            act = null;
            ll_m = null;
        }
    }

    private class MyOnItemClickListener implements AutoReplyAdapter.OnItemOnClickListener {

        @Override
        public void onItemOnClick(View v, int pos) {

        }

        @Override
        public void onItemLongOnClick(View v, int pos) {

        }
    }

}
