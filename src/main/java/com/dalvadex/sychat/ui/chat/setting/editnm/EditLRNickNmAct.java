package com.dalvadex.sychat.ui.chat.setting.editnm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.SettingUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.GroupModel;

/**
 * Changes my nickname in a group: shows the current one (extra "nk"), saves the new one for the
 * group (extra "gp") on the server and hands it back as "result".
 */
public class EditLRNickNmAct extends BaseAct implements View.OnClickListener {
    private EditText et_nm;
    private GroupModel gp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_nm);
        gp = (GroupModel) getIntent().getSerializableExtra("gp");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lb_edit_gp_nk);
        et_nm = (EditText) findViewById(R.id.et_nm);
        String nk = getIntent().getStringExtra("nk");
        if (nk != null) {
            et_nm.setText(nk);
            et_nm.setSelection(nk.length());
        }
        ((ImageView) findViewById(R.id.iv_left)).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
        } else if (view.getId() == R.id.tv_right) {
            final String nk = et_nm.getText().toString().trim();
            if (nk.length() == 0) {
                ToastUtil.show(mContext, getString(R.string.lb_edit_nm_empty));
                return;
            }
            SettingUtils.editNickName(mContext, gp == null ? null : gp.getGno(), nk, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    setResult(RESULT_OK, new Intent().putExtra("result", nk));
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    ToastUtil.show(mContext, getString(R.string.lb_submit_fail));
                }
            });
        }
    }
}
