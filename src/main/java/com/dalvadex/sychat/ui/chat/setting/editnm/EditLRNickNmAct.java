/*
 * Passes the new nickname to SettingUtils.editNickName for the group from the extras; EditNmAct
 * checks the input and returns the result.
 */
package com.dalvadex.sychat.ui.chat.setting.editnm;

import android.os.Bundle;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.chat.setting.SettingUtils;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.GroupModel;

/**
 * Changes my nickname in a group: the current one comes as "nk", the group as "gp".
 */
public class EditLRNickNmAct extends EditNmAct {
    private GroupModel gp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; save then passes a null group id.
        gp = (GroupModel) getIntent().getSerializableExtra("gp");
        // Called after super.onCreate because initView sets the content view.
        initView(R.string.lb_edit_gp_nk, getIntent().getStringExtra("nk"));
    }

    @Override
    protected void save(String name, ActionCallbackListener<EntityData> listener) {
        SettingUtils.editNickName(mContext, gp == null ? null : gp.getGno(), name, listener);
    }
}
