/*
 * Links each @BindView field of CreateLinkAct to its view by id, and clears those fields again on
 * unbind.
 */
package com.dalvadex.sychat.ui.func.link;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.tagview.TagListView;

public class CreateLinkAct_ViewBinding implements Unbinder {
  private CreateLinkAct target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set,
   * as it is in onCreate before ButterKnife.bind.
   */
  public CreateLinkAct_ViewBinding(CreateLinkAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateLinkAct_ViewBinding(CreateLinkAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, and names
    // the field in the message; et_url is looked up under R.id.et_news_url.
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.et_url = Utils.findRequiredViewAsType(source, R.id.et_news_url, "field 'et_url'", EditText.class);
    target.ll_click = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'll_click'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.ll_tag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'll_tag'", LinearLayout.class);
    target.rl_imag = Utils.findRequiredViewAsType(source, R.id.rl_imag, "field 'rl_imag'", RelativeLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.rl_tag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'rl_tag'", RelativeLayout.class);
    target.tagview = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagview'", TagListView.class);
  }

  @Override
  public void unbind() {
    CreateLinkAct target = this.target;
    // A second unbind throws IllegalStateException instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the activity is not held after unbinding.
    this.target = null;

    target.iv_right = null;
    target.tv_right = null;
    target.tv_title = null;
    target.iv_left = null;
    target.et_url = null;
    target.ll_click = null;
    target.ll_content = null;
    target.iv_img = null;
    target.et_title = null;
    target.et_content = null;
    target.ll_tag = null;
    target.rl_imag = null;
    target.tv_tip = null;
    target.rl_tag = null;
    target.tagview = null;
  }
}
