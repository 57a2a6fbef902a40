/*
 * Binds AdminHandlerAct's annotated view fields by looking each one up by id in a root view and
 * checking its type. unbind later sets every field back to null.
 */
package com.dalvadex.sychat.ui.chat.setting.admin;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class AdminHandlerAct_ViewBinding implements Unbinder {
  private AdminHandlerAct target;

  public AdminHandlerAct_ViewBinding(AdminHandlerAct target) {
    // Uses the activity window's decor view as the root for all the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AdminHandlerAct_ViewBinding(AdminHandlerAct target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view fails here, naming the field.
    target.lv_mem = Utils.findRequiredViewAsType(source, R.id.lv_mem, "field 'lv_mem'", ListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.hsSelete = Utils.findRequiredViewAsType(source, R.id.sl_selete, "field 'hsSelete'", HorizontalScrollView.class);
    target.ll_seleteHead = Utils.findRequiredViewAsType(source, R.id.ll_selete_head, "field 'll_seleteHead'", LinearLayout.class);
    target.vSelete = Utils.findRequiredView(source, R.id.v_selete, "field 'vSelete'");
  }

  @Override
  public void unbind() {
    AdminHandlerAct target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_mem = null;
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.ll_search = null;
    target.hsSelete = null;
    target.ll_seleteHead = null;
    target.vSelete = null;
  }
}
