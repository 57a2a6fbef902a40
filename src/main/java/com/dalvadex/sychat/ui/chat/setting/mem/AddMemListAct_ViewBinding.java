/*
 * Attaches AddMemListAct's nine annotated view fields to their views by id, using ButterKnife. The
 * one-argument constructor searches the window's decor view. Each lookup with
 * findRequiredViewAsType fails at bind time if a view is missing or has the wrong type. unbind
 * nulls every field and drops the target reference.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.mem.view.SideBar;

public class AddMemListAct_ViewBinding implements Unbinder {
  private AddMemListAct target;

  @UiThread
  public AddMemListAct_ViewBinding(AddMemListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMemListAct_ViewBinding(AddMemListAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tv_dialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddMemListAct target = this.target;
    // A second call finds target already null and throws, so bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.lv = null;
    target.ll_head = null;
    target.tv_dialog = null;
    target.sidebar = null;
    target.ll_search = null;
  }
}
