/*
 * Finds the six views of an auto-reply row by id and assigns them to the AutoReplyView fields.
 * Each lookup fails if its id is absent from the layout. unbind() clears all six fields and the
 * holder reference.
 */
package com.dalvadex.sychat.ui.chat.reply;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class AutoReplyView_ViewBinding implements Unbinder {
  private AutoReplyView target;

  public AutoReplyView_ViewBinding(AutoReplyView target, View source) {
    this.target = target;

    // The string passed with each lookup names the field, which is used in the error raised when a
    // required view is missing.
    target.tv_kw = Utils.findRequiredViewAsType(source, R.id.tv_kw, "field 'tv_kw'", TextView.class);
    target.tv_con = Utils.findRequiredViewAsType(source, R.id.tv_con, "field 'tv_con'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.fl_img = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'fl_img'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AutoReplyView target = this.target;
    // Clearing is allowed only once. A second call sees the null target and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_kw = null;
    target.tv_con = null;
    target.iv_image = null;
    target.ll_type = null;
    target.iv_type = null;
    target.fl_img = null;
  }
}
