/*
 * Sets each of WebAct's eleven @BindView fields from the layout, so WebAct can use them after
 * ButterKnife.bind, and clears them all in unbind. Each lookup fails if its id is missing from the
 * layout or the view has the wrong type.
 */
package com.dalvadex.sychat.ui.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class WebAct_ViewBinding implements Unbinder {
  private WebAct target;

  public WebAct_ViewBinding(WebAct target) {
    // With only the activity given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WebAct_ViewBinding(WebAct target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class. The text names
    // the field in the error raised when the view is missing.
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_live = Utils.findRequiredViewAsType(source, R.id.ll_live, "field 'll_live'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    // view_l is a plain View field, so it needs no type cast.
    target.view_l = Utils.findRequiredView(source, R.id.view_l, "field 'view_l'");
    target.tv_back_lock = Utils.findRequiredViewAsType(source, R.id.tv_back_lock, "field 'tv_back_lock'", TextView.class);
  }

  @Override
  public void unbind() {
    WebAct target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity no longer holds its views after
    // unbinding.
    target.ll_bg = null;
    target.ll_content = null;
    target.iv_left = null;
    target.iv_finish = null;
    target.iv_right = null;
    target.tv_title = null;
    target.tv_right = null;
    target.ll_live = null;
    target.ll_share = null;
    target.view_l = null;
    target.tv_back_lock = null;
  }
}
