/*
 * Looks up iv_cancel and iv_loc by id for a LocationFragment, failing if either is missing or not
 * an ImageView, and unbind drops both references.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    // This lookup is required like the one above, so the bound layout must contain iv_loc as an
    // ImageView.
    target.iv_loc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'iv_loc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cancel = null;
    target.iv_loc = null;
  }
}
