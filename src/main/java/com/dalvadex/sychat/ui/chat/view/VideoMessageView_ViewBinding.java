/*
 * Assigns VideoMessageView's four ButterKnife fields from the row view and clears them again. The
 * constructor looks up each id as a required view of the expected type, and unbind nulls the same
 * fields and drops the target.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class VideoMessageView_ViewBinding implements Unbinder {
  private VideoMessageView target;

  public VideoMessageView_ViewBinding(VideoMessageView target, View source) {
    this.target = target;

    target.iv_tag_img_right = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_right, "field 'iv_tag_img_right'", ImageView.class);
    target.tv_url_right = Utils.findRequiredViewAsType(source, R.id.tv_url_right, "field 'tv_url_right'", TextView.class);
    target.iv_tag_img_left = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_left, "field 'iv_tag_img_left'", ImageView.class);
    target.tv_url_left = Utils.findRequiredViewAsType(source, R.id.tv_url_left, "field 'tv_url_left'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoMessageView target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_tag_img_right = null;
    target.tv_url_right = null;
    target.iv_tag_img_left = null;
    target.tv_url_left = null;
  }
}
