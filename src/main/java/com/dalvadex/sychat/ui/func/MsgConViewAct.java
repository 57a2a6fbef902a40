/*
 * Displays a message text handed over in the launching intent's "txt" extra, and closes on either
 * the back arrow or the hardware back key. Both exits clear the shared ValUtils.isShowTextContent
 * flag before finishing, so other code reading that flag sees the text view as closed.
 */
package com.dalvadex.sychat.ui.func;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;

public class MsgConViewAct extends BaseAct {

    private LinearLayout ll_back;
    private TextView tv_con;
    private String con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_con_view);
        con = getIntent().getStringExtra("txt");
        initView();
    }

    void initView() {
        tv_con = findViewById(R.id.tv_con);
        ll_back = findViewById(R.id.ll_back);

        // A null or empty extra leaves the layout's own text in place.
        if (!StringUtils.isEmpty(con)) {
            tv_con.setText(con);
        }

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValUtils.isShowTextContent = false;
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ValUtils.isShowTextContent = false;
            finish();
            return true;
        } else {
            // Keys other than back keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
