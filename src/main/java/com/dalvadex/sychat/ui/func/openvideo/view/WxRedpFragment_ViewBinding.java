/*
 * Fills WxRedpFragment's view fields from the inflated layout and nulls them on unbind. Every id
 * is required, so a missing view throws during binding. A second unbind throws
 * IllegalStateException.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class WxRedpFragment_ViewBinding implements Unbinder {
    private WxRedpFragment target;

    @UiThread
    public WxRedpFragment_ViewBinding(WxRedpFragment target, View source) {
        this.target  = target;

        target.tv_cnt = Utils.findRequiredViewAsType( source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class );
        target.tv_tm1 = Utils.findRequiredViewAsType( source, R.id.tv_tm1, "field 'tv_tm1'", TextView.class );
        target.tv_tm2 = Utils.findRequiredViewAsType( source, R.id.tv_tm2, "field 'tv_tm2'", TextView.class );

        target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class );

        target.tv_detail = Utils.findRequiredViewAsType( source, R.id.tv_detail, "field 'tv_detail'", TextView.class );
        // v_line is bound as a plain View with findRequiredView, because it only has its
        // visibility changed.
        target.v_line    = Utils.findRequiredView( source, R.id.v_line, "field 'v_line'"   );
    }

    @CallSuper
    @Override
    public void unbind() {
        WxRedpFragment target = this.target;
        // Clearing target first makes any later unbind fail here.
        if( target == null )throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.tv_cnt = null;
        target.tv_tm1 = null;
        target.tv_tm2 = null;

        target.iv_cancel = null;

        target.tv_detail = null;
        target.v_line    = null;
    }
}
