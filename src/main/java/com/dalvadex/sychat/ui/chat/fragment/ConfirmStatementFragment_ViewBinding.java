/*
 * Connects a ConfirmStatementFragment to its cancel and confirm views, which are found by id when
 * ButterKnife.bind runs in onCreateView. Each lookup fails on a missing id or a wrong type, and
 * unbind releases both views.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class ConfirmStatementFragment_ViewBinding implements Unbinder {
  private ConfirmStatementFragment target;

  @UiThread
  public ConfirmStatementFragment_ViewBinding(ConfirmStatementFragment target, View source) {
    this.target = target;

    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmStatementFragment target = this.target;
    // A second unbind throws because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_confirm = null;
  }
}
