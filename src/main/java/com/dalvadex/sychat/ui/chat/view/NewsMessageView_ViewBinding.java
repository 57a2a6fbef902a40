/*
 * Connects each annotated field of a NewsMessageView to its view in the row layout and later
 * releases them. The constructor looks up every view by id with Utils.findRequiredViewAsType,
 * which throws if a view is absent or of another type and names the field in its message. unbind
 * nulls the same fields and refuses to run twice.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

/**
 * ButterKnife.bind in the NewsMessageView constructor finds this class by the holder's class name
 * and constructs it with the holder and its row view.
 */
public class NewsMessageView_ViewBinding implements Unbinder {
  /**
   * The holder being bound, which is null after unbind; that null is how a repeated unbind is
   * detected.
   */
  private NewsMessageView target;

  public NewsMessageView_ViewBinding(NewsMessageView target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter, but each id must exist in the
    // row layout with a matching view type.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
    // The field name differs from its id here, so renaming the layout view means changing the id
    // in both this line and the @BindView annotation.
    target.iv_head_left = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.ll_item_left = Utils.findRequiredViewAsType(source, R.id.ll_item_left, "field 'll_item_left'", LinearLayout.class);
    target.iv_left_image = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'iv_left_image'", ImageView.class);
    target.tv_left_title = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tv_left_title'", TextView.class);
    target.tv_left_cont = Utils.findRequiredViewAsType(source, R.id.tv_left_cont, "field 'tv_left_cont'", TextView.class);
    target.iv_tag_img_left = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_left, "field 'iv_tag_img_left'", ImageView.class);
    target.tv_url_left = Utils.findRequiredViewAsType(source, R.id.tv_url_left, "field 'tv_url_left'", TextView.class);
    target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.ll_item_right = Utils.findRequiredViewAsType(source, R.id.ll_item_right, "field 'll_item_right'", LinearLayout.class);
    target.iv_right_image = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'iv_right_image'", ImageView.class);
    target.tv_right_title = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tv_right_title'", TextView.class);
    target.tv_right_cont = Utils.findRequiredViewAsType(source, R.id.tv_right_cont, "field 'tv_right_cont'", TextView.class);
    target.iv_tag_img_right = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_right, "field 'iv_tag_img_right'", ImageView.class);
    target.tv_url_right = Utils.findRequiredViewAsType(source, R.id.tv_url_right, "field 'tv_url_right'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsMessageView target = this.target;
    // A second call fails with IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the holder stops referring to the layout
    // views, and any use of them after this throws NullPointerException.
    target.ll_main = null;
    target.tv_date = null;
    target.ll_msg_left = null;
    target.iv_head_left = null;
    target.tv_name_left = null;
    target.tv_d_iden_left = null;
    target.ll_item_left = null;
    target.iv_left_image = null;
    target.tv_left_title = null;
    target.tv_left_cont = null;
    target.iv_tag_img_left = null;
    target.tv_url_left = null;
    target.ll_msg_right = null;
    target.iv_head_right_f = null;
    target.tv_name_right = null;
    target.tv_d_iden_right = null;
    target.ll_item_right = null;
    target.iv_right_image = null;
    target.tv_right_title = null;
    target.tv_right_cont = null;
    target.iv_tag_img_right = null;
    target.tv_url_right = null;
  }
}
