/*
 * Looks up each view of a member row by id and assigns it to the matching field of a
 * RemoveMemView, then clears those fields again. It follows the ButterKnife Unbinder pattern. The
 * constructor does all the binding at once. A later unbind call releases the target and nulls
 * every bound field so the row's views can be collected.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

/**
 * Holds the target between binding and unbind; unbind nulls it, which marks the bindings as
 * cleared.
 */
public class RemoveMemView_ViewBinding implements Unbinder {
    private RemoveMemView target;

    public RemoveMemView_ViewBinding(RemoveMemView target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the layout lacks the
        // id. The field names differ from the ids, so tv_nm is bound to tv_name and iv_header to
        // iv_head.
        target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_nm'", TextView.class)
        ;
        target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_header'", ImageView.class)
        ;

        target.ll_con_info = Utils.findRequiredViewAsType(source, R.id.ll_contact_info, "field 'll_con_info'", LinearLayout.class)
        ;
        target.iv_mark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class)
        ;
        // The divider is bound as a plain View, so no type check is made for it.
        target.v_line = Utils.findRequiredView(source, R.id.view_line, "field 'v_line'");

        target.tv_admin = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'tv_admin'", TextView.class);
        target.tv_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tv_tag1'", TextView.class);
        target.tv_tag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tv_tag2'", TextView.class);

    }

    @Override
    public void unbind() {
        RemoveMemView target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding holds no link to
        // the row even while it is being cleared.
        this.target = null;

        target.tv_nm = null;
        target.iv_header = null;
        target.ll_con_info = null;
        target.iv_mark = null;
        target.v_line = null;

        target.tv_admin = null;
        target.tv_tag1 = null;
        target.tv_tag2 = null;


    }
}
