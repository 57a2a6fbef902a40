/*
 * Finds the seven views of RemoveMemListAct by id inside a source view and assigns them to the
 * activity's fields, so they are usable once binding runs in onCreate. Each lookup is required and
 * fails if its view is absent or of another type. unbind sets every field back to null and may run
 * only once, after which the activity must not touch those views.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class RemoveMemListAct_ViewBinding implements Unbinder {
  private RemoveMemListAct target;

  public RemoveMemListAct_ViewBinding(RemoveMemListAct target) {
    // With no source given, views are looked up in the window's decor view, so setContentView must
    // come first.
    this(target, target.getWindow().getDecorView());
  }

  public RemoveMemListAct_ViewBinding(RemoveMemListAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemoveMemListAct target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_right = null;
    target.iv_left = null;
    target.tv_right = null;
    target.ll_bg = null;
    target.ll_search = null;
    target.lv = null;
  }
}
