package com.dalvadex.sychat.ui.chat.setting.editnm;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * A name editor: shows the current name, saves a non-empty new one on the server and hands it back
 * as "result".
 */
public abstract class EditNmAct extends BaseAct implements View.OnClickListener {
    private EditText et_nm;

    /**
     * Sets up the screen with its title and the current name (may be null).
     */
    protected void initView(int titleRes, String name) {
        setContentView(R.layout.act_edit_nm);
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
        et_nm = (EditText) findViewById(R.id.et_nm);
        if (name != null) {
            et_nm.setText(name);
            et_nm.setSelection(name.length());
        }
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    /**
     * Saves the new name on the server.
     */
    protected abstract void save(String name, ActionCallbackListener<EntityData> listener);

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
            save(nm, new ActionCallbackListener<EntityData>() {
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
