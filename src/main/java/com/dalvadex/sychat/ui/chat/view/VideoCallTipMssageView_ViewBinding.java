/*
 * Attaches the six view fields of a VideoCallTipMssageView to the views in its item layout and
 * releases them in unbind; a missing id or wrong view type throws IllegalStateException in the
 * constructor.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class VideoCallTipMssageView_ViewBinding implements Unbinder {
  private VideoCallTipMssageView target;

  public VideoCallTipMssageView_ViewBinding(VideoCallTipMssageView target, View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoCallTipMssageView target = this.target;
    // A second unbind on the same binding throws here, since the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor bound is nulled here, so adding a @BindView field means adding
    // it in both places.
    target.tv_date = null;
    target.ll_main = null;
    target.ll_bg = null;
    target.tv_title = null;
    target.tv_tm = null;
    target.iv_image = null;
  }
}
