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

/**
 * Renames a group: shows the current name (extra "gm"), saves the new one for group "gno" on the
 * server and hands it back as "result".
 */
public class EditLiveRoomNmAct extends BaseAct implements View.OnClickListener {
    private EditText et_nm;
    private String gno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_nm);
        gno = getIntent().getStringExtra("gno");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lb_edit_gp_nm);
        et_nm = (EditText) findViewById(R.id.et_nm);
        String gm = getIntent().getStringExtra("gm");
        if (gm != null) {
            et_nm.setText(gm);
            et_nm.setSelection(gm.length());
        }
        ((ImageView) findViewById(R.id.iv_left)).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
        } else if (view.getId() == R.id.tv_right) {
            final String nm = et_nm.getText().toString().trim();
            if (nm.length() == 0) {
                ToastUtil.show(mContext, getString(R.string.lb_edit_nm_empty));
                return;
            }
            SettingUtils.editGpNm(mContext, gno, nm, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    setResult(RESULT_OK, new Intent().putExtra("result", nm));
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
