/*
 * Fills WxAuthFragment's view fields from the inflated layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws when a view is missing or
 * has another type. unbind nulls the same fields, the target included.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class WxAuthFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as released.
     */
    private WxAuthFragment target;

    @UiThread
    public WxAuthFragment_ViewBinding(WxAuthFragment target, View source) {
        this.target  = target;

        // Each lookup names its field in the message used when the view cannot be found.
        target.ll_wx = Utils.findRequiredViewAsType( source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class );
        target.tv_wx = Utils.findRequiredViewAsType( source, R.id.tv_wx, "field 'tv_wx'", TextView.class );
        target.iv_wx = Utils.findRequiredViewAsType( source, R.id.iv_wx, "field 'iv_wx'", ImageView.class );

        target.ll_noti = Utils.findRequiredViewAsType(source, R.id.ll_noti, "field 'll_noti'", LinearLayout.class );
        target.tv_noti = Utils.findRequiredViewAsType(source, R.id.tv_noti, "field 'tv_noti'", TextView.class );
        target.iv_noti = Utils.findRequiredViewAsType( source, R.id.iv_noti, "field 'iv_noti'", ImageView.class );

        target.ll_loc = Utils.findRequiredViewAsType( source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class );
        target.tv_loc = Utils.findRequiredViewAsType( source, R.id.tv_loc, "field 'tv_loc'", TextView.class );
        target.iv_loc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'iv_loc'", ImageView.class );

        target.iv_cancel = Utils.findRequiredViewAsType( source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class );
    }

    @CallSuper
    @Override
    public void unbind() {
        WxAuthFragment target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if( target == null )throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.ll_wx = null;
        target.tv_wx = null;
        target.iv_wx = null;

        target.ll_noti = null;
        target.tv_noti = null;
        target.iv_noti = null;

        target.ll_loc = null;
        target.tv_loc = null;
        target.iv_loc = null;

        target.iv_cancel = null;
    }
}
