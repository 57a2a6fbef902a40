/*
 * Fills ReqVcView's four view fields from the row layout by id and expected type, and clears them
 * again on unbind. Each lookup goes through ButterKnife's required-view helper, so a missing or
 * mistyped view makes construction throw with the field's name in the message.
 */
package com.dalvadex.sychat.ui.func.videocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class ReqVcView_ViewBinding implements Unbinder {
  private ReqVcView target;

  public ReqVcView_ViewBinding(ReqVcView target, View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'iv_selected'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReqVcView target = this.target;
    // Target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.tv_name = null;
    target.iv_head = null;
    target.iv_selected = null;
  }
}
