/*
 * Connects PictureMessageView's five @BindView fields to views inside the row layout and clears
 * them again when unbound. The constructor fills the fields, and unbind may run only once
 * afterwards.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class PictureMessageView_ViewBinding implements Unbinder {
  private PictureMessageView target;

  public PictureMessageView_ViewBinding(PictureMessageView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.iv_tag_img_right = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_right, "field 'iv_tag_img_right'", ImageView.class);
    target.tv_url_right = Utils.findRequiredViewAsType(source, R.id.tv_url_right, "field 'tv_url_right'", TextView.class);
    target.iv_tag_img_left = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_left, "field 'iv_tag_img_left'", ImageView.class);
    target.tv_url_left = Utils.findRequiredViewAsType(source, R.id.tv_url_left, "field 'tv_url_left'", TextView.class);
  }

  @Override
  public void unbind() {
    PictureMessageView target = this.target;
    // A second unbind throws because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_main = null;
    target.iv_tag_img_right = null;
    target.tv_url_right = null;
    target.iv_tag_img_left = null;
    target.tv_url_left = null;
  }
}
