/*
 * Sends the new group name to SettingUtils.editGpNm; EditNmAct shows the screen, checks the input
 * and returns the result.
 */
package com.dalvadex.sychat.ui.chat.setting.editnm;

import android.os.Bundle;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.chat.setting.SettingUtils;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Renames a group: the current name comes as "gm", the group as "gno".
 */
public class EditLiveRoomNmAct extends EditNmAct {
    private String gno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; save uses it for every attempt.
        gno = getIntent().getStringExtra("gno");
        initView(R.string.lb_edit_gp_nm, getIntent().getStringExtra("gm"));
    }

    @Override
    protected void save(String name, ActionCallbackListener<EntityData> listener) {
        // EditNmAct closes the screen only from the listener's success callback.
        SettingUtils.editGpNm(mContext, gno, name, listener);
    }
}
