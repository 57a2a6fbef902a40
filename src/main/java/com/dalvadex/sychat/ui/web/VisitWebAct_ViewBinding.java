/*
 * Sets VisitWebAct's two @BindView fields, ll_content and iv_left, from the layout and clears them
 * again.
 */
package com.dalvadex.sychat.ui.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class VisitWebAct_ViewBinding implements Unbinder {
  private VisitWebAct target;

  public VisitWebAct_ViewBinding(VisitWebAct target) {
    // With no view given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VisitWebAct_ViewBinding(VisitWebAct target, View source) {
    this.target = target;

    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
  }

  @Override
  public void unbind() {
    VisitWebAct target = this.target;
    // Unbinding a second time throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.iv_left = null;
  }
}
