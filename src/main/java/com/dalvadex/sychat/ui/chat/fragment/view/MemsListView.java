/*
 * Holds the avatar, role label and name views of one admin row and fills them from a ContactModel
 * on each bind. Every field is set in both branches, so a recycled holder never keeps the previous
 * contact's values.
 */
package com.dalvadex.sychat.ui.chat.fragment.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.model.contact.ContactModel;

public class MemsListView extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_head)
    RoundAngleFImageView iv_head;//头像
    @BindView(R.id.tv_tp)
    TextView tv_tp;//身份
    @BindView(R.id.tv_nm)
    TextView tv_nm;//名称

    public MemsListView(View view) {
        super(view);
        ButterKnife.bind(this, view);

    }

    /**
     * 填充数据
     */
    public void fillData(Context context, ContactModel contactModel,String adminId) {
        //头像
        if (!StringUtils.isEmpty(contactModel.getPic())) {//有图片
            // The avatar is loaded asynchronously from the thumbnail URL derived from the pic
            // value, using the shared head-image display options.
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(contactModel.getPic()), iv_head, ImageUtil.getHeadFOptionsInstance());
        } else {
            // A fallback image is set explicitly so that a reused holder does not keep an earlier
            // contact's avatar.
            iv_head.setImageResource(R.drawable.head_no);
        }
        //身份
        if ("Y".equals(contactModel.getIsQZ())) {
            tv_tp.setText("群主");
        } else {
            tv_tp.setText("副群主");
        }
        //昵称
        if (contactModel.getNm() != null) {
            tv_nm.setText(contactModel.getNm());
        } else {
            // The name is cleared to empty for a null name rather than left unchanged, again
            // because holders are reused.
            tv_nm.setText("");
        }
    }
}
