/*
 * Draws one contact row for the video-call picker: the name with an optional identifier, an avatar
 * loaded by Glide or a default head, and a marker showing the contact as unavailable, selected or
 * unselected. Selection state lives in the activity's imgMap, keyed by contact id. Tapping a row
 * asks the activity to toggle that contact, except for the logged-in user or a contact whose
 * getInRomm is "Y".
 */
package com.dalvadex.sychat.ui.func.videocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.tool.AppConfig;

public class ReqVcView extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_item)
    LinearLayout ll_item;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_selected)
    ImageView iv_selected;


    public ReqVcView(View item) {
        super(item);
        // Fills the four view fields through the generated binding; it must run before fillData
        // touches them.
        ButterKnife.bind(this, item);
    }

    public void fillData(ReqVideoCallAct act, ContactModel datas) {
        if (!StringUtils.isEmpty(datas.getNm())) {
            if (datas.getIdent() != null) {
                // Full-width parentheses wrap the identifier: name Ann with ident 42 shows
                // Ann（42）.
                tv_name.setText(datas.getNm() + "（" + datas.getIdent() + "）");
            } else {
                tv_name.setText(datas.getNm());
            }
        } else {
            tv_name.setText("");
        }
        if (!StringUtils.isEmpty(datas.getImg())) {
            Glide.with(act).load(datas.getImg()).into(iv_head);
        } else {
            iv_head.setImageResource(R.drawable.head_no);
        }
        // The current user and contacts flagged "Y" get the disabled marker whatever imgMap holds;
        // the click handler repeats this check, so they can never be toggled.
        if (datas.getOid().equals(LoginDao.getOpenId(AppConfig.getDb())) || "Y".equals(datas.getInRomm())) {
            iv_selected.setImageResource(R.drawable.icon_pay_unable);
        } else {
            if (act.imgMap.containsKey(datas.getOid())) {
                iv_selected.setImageResource(R.drawable.icon_checkbox_active);
            } else {
                iv_selected.setImageResource(R.drawable.icon_checkbox);
            }
        }

        // Each bind overwrites the tag, so the listener always acts on the contact currently shown
        // in the recycled row.
        ll_item.setTag(datas);
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactModel cnt = (ContactModel) view.getTag();
                if (cnt.getOid().equals(LoginDao.getOpenId(AppConfig.getDb())) || "Y".equals(cnt.getInRomm())) {
                    return;
                }
                act.changeFriend(cnt);
            }
        });
    }
}
