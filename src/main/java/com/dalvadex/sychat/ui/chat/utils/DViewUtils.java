/*
 * Builds and shows a contact dialog from a map: title sets the heading, phoneList rows become
 * tappable numbers that open the dialer, and otherList rows are shown as plain text, all appended
 * into the same ll_phone container. Each row map gives a label under k and a value under v. The
 * ll_p section is shown when either list has rows and hidden otherwise.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.OnDismissListener;
import com.dalvadex.sychat.ui.view.PManagementView;

import java.util.ArrayList;
import java.util.Map;

public class DViewUtils {

    /**
     * Created from the first context passed and reused by every later call.
     */
    private static LayoutInflater mInflater;
    //商群管理
    public static void showPmanagementView(final Context context,Map<String, Object> dataList){
        final PManagementView pv = new PManagementView(context,R.layout.layout_contact_pop);

        LinearLayout ll_phone = (LinearLayout) pv.findViewById(R.id.ll_phone);
        TextView tv_title = (TextView) pv.findViewById(R.id.tv_title);

        LinearLayout ll_p = (LinearLayout) pv.findViewById(R.id.ll_p);

        if(mInflater==null){
            mInflater = LayoutInflater.from(context);
        }
        // A null map returns before show, so no dialog appears.
        if(dataList==null){
            return;
        }

        if(dataList.get("title")!=null){
            tv_title.setText((String) dataList.get("title"));
        }

        // Rows are appended after clearing, so phone rows come first and other rows follow in the
        // same container.
        ll_phone.removeAllViews();

        Boolean hasP = false;
        // The list values are cast to ArrayList unchecked; a value of another type throws
        // ClassCastException.
        if(dataList.get("phoneList")!=null&&((ArrayList)dataList.get("phoneList")).size()>0){
            ArrayList<Map<String, String>> list = (ArrayList)dataList.get("phoneList");

            for(int i = 0; i < list.size(); i++) {

                Map<String,String> rowPhone = list.get(i);
                // A null row returns from the whole method, so the dialog is never shown even if
                // earlier rows were added.
                if(rowPhone==null){
                    return;
                }

                View item = mInflater.inflate(R.layout.list_item_p_management, null);

                TextView tv_phone = (TextView) item.findViewById(R.id.tv_phone);
                TextView tv_nm = (TextView) item.findViewById(R.id.tv_nm);
                View v_line= item.findViewById(R.id.v_line);

                if(rowPhone.get("k")!=null){
                    tv_nm.setText(rowPhone.get("k"));
                }

                if(rowPhone.get("v")!=null){
                    // The number is kept in the tag so the click handler reads the value bound to
                    // this row.
                    tv_phone.setTag(rowPhone.get("v"));
                    tv_phone.setText(rowPhone.get("v"));
                }

                tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = (String) v.getTag();
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + num);
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });

                // The divider is hidden on the last row of each list separately, so with both
                // lists present the last phone row also has no divider.
                if(i==list.size()-1){
                    v_line.setVisibility(View.GONE);
                }else{
                    v_line.setVisibility(View.VISIBLE);
                }

                ll_phone.addView(item);

            }

            ll_p.setVisibility(View.VISIBLE);
            hasP = true;

        }else{
            ll_p.setVisibility(View.GONE);
        }

        if(dataList.get("otherList")!=null&&((ArrayList)dataList.get("otherList")).size()>0){
            ArrayList<Map<String, String>> list = (ArrayList)dataList.get("otherList");

            for(int i = 0; i < list.size(); i++) {

                Map<String,String> rowPhone = list.get(i);
                if(rowPhone==null){
                    return;
                }

                View item = mInflater.inflate(R.layout.list_item_p_other, null);

                TextView tv_phone = (TextView) item.findViewById(R.id.tv_phone);
                TextView tv_nm = (TextView) item.findViewById(R.id.tv_nm);
                View v_line= item.findViewById(R.id.v_line);

                if(rowPhone.get("k")!=null){
                    tv_nm.setText(rowPhone.get("k"));
                }
                if(rowPhone.get("v")!=null){
                    tv_phone.setText(rowPhone.get("v"));
                }

                if(i==list.size()-1){
                    v_line.setVisibility(View.GONE);
                }else{
                    v_line.setVisibility(View.VISIBLE);
                }

                ll_phone.addView(item);

            }

            ll_p.setVisibility(View.VISIBLE);
            hasP = true;

        }else if(!hasP){
            // Reached only when neither list had rows, because a visible phone section sets hasP
            // first.
            ll_p.setVisibility(View.GONE);
        }

        if(!hasP){
            ll_p.setVisibility(View.GONE);
        }

        View bt_cancel = pv.findViewById(R.id.tv_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object obj) {

                    }
                });
            }
        });

        pv.setCancelable(true);

        pv.show();

    }
}
