/*
 * Binds SysTipItemView's five views from the inflated row by id and type in the constructor, and
 * nulls them in unbind. A missing or mistyped view throws at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class SysTipItemView_ViewBinding implements Unbinder {
  private SysTipItemView target;

  public SysTipItemView_ViewBinding(SysTipItemView target, View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SysTipItemView target = this.target;
    // target becomes null after the first unbind, which marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_notify = null;
    target.tv_title = null;
    target.ll_main = null;
    target.ll_content = null;
  }
}
