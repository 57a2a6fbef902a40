/*
 * Looks up the iv_cancel image view by id for a KeysFrament, failing if it is missing or not an
 * ImageView, and unbind drops that reference.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class KeysFrament_ViewBinding implements Unbinder {
  private KeysFrament target;

  @UiThread
  public KeysFrament_ViewBinding(KeysFrament target, View source) {
    this.target = target;

    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeysFrament target = this.target;
    // Unbinding twice throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cancel = null;
  }
}
