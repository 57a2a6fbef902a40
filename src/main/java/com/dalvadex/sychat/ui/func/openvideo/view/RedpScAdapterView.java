/*
 * Holds one RecyclerView row whose only view, tv_name, is looked up once in the constructor.
 * fillData shows the given string after passing it through StringUtils.decode; its context and
 * position arguments are not read.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.StringUtils;

public class RedpScAdapterView extends RecyclerView.ViewHolder {

    private TextView tv_name;

    public RedpScAdapterView(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
    }

    public void fillData(Context mContext, String data, int position) {
        tv_name.setText(StringUtils.decode(data));
    }
}
