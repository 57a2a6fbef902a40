/*
 * Connects an AtPersonView to its row's views: the constructor looks up tv_con and iv_image by id
 * and fails if either is missing or of another type, and unbind releases them.
 */
package com.dalvadex.sychat.ui.chat.atperson;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class AtPersonView_ViewBinding implements Unbinder {
  private AtPersonView target;

  @UiThread
  public AtPersonView_ViewBinding(AtPersonView target, View source) {
    this.target = target;

    target.tv_con = Utils.findRequiredViewAsType(source, R.id.tv_con, "field 'tv_con'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", RoundAngleFImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtPersonView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_con = null;
    target.iv_image = null;
  }
}
