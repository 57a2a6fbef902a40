/*
 * Connects the view fields of RedPFragment to views in an inflated layout and clears them again on
 * unbind. The constructor looks up each id in source and assigns the result to the fragment's
 * field. unbind nulls those same fields and works only once per binding.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.CircleImageView;

public class RedPFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private RedPFragment target;

  public RedPFragment_ViewBinding(RedPFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.ll_rep = Utils.findRequiredViewAsType(source, R.id.ll_rep, "field 'll_rep'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RedPFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.iv_cancel = null;
    target.ll_rep = null;
  }
}
