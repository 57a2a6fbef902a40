/*
 * Wires the sixteen view fields of NewVoteMessageView to children of its row view, and clears them
 * again through ButterKnife's Unbinder contract. NewVoteMessageView's constructor reaches this
 * class through ButterKnife.bind. Every id below must therefore exist in the vote row layout with
 * a matching view class, or binding throws before fillData can run. unbind() nulls the same fields
 * once, and a repeated call throws.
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

public class NewVoteMessageView_ViewBinding implements Unbinder {
  private NewVoteMessageView target;

  /**
   * Lookups run in field order, and a missing or mistyped view stops the rest. The avatar ids keep
   * the iv_head_left_offical and iv_head_right_offical names while filling iv_head_left_f and
   * iv_head_right_f. The third argument names the field in any thrown error.
   */
  public NewVoteMessageView_ViewBinding(NewVoteMessageView target, View source) {
    this.target = target;

    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
    target.ll_con_l = Utils.findRequiredViewAsType(source, R.id.ll_con_l, "field 'll_con_l'", LinearLayout.class);
    target.tv_title_l = Utils.findRequiredViewAsType(source, R.id.tv_title_l, "field 'tv_title_l'", TextView.class);
    // iv_image_l and iv_image_r are requested as plain ImageView, which any ImageView subclass in
    // the layout satisfies.
    target.iv_image_l = Utils.findRequiredViewAsType(source, R.id.iv_image_l, "field 'iv_image_l'", ImageView.class);
    target.ll_con_r = Utils.findRequiredViewAsType(source, R.id.ll_con_r, "field 'll_con_r'", LinearLayout.class);
    target.tv_title_r = Utils.findRequiredViewAsType(source, R.id.tv_title_r, "field 'tv_title_r'", TextView.class);
    target.iv_image_r = Utils.findRequiredViewAsType(source, R.id.iv_image_r, "field 'iv_image_r'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewVoteMessageView target = this.target;
    // A null target means unbind() already ran, and throwing here stops a second call from passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Keep this list matched to the constructor: a field bound above but not nulled here stays
    // referenced after unbind().
    target.ll_main = null;
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.tv_name_left = null;
    target.tv_d_iden_left = null;
    target.ll_msg_left = null;
    target.iv_head_right_f = null;
    target.tv_name_right = null;
    target.tv_d_iden_right = null;
    target.ll_msg_right = null;
    target.ll_con_l = null;
    target.tv_title_l = null;
    target.iv_image_l = null;
    target.ll_con_r = null;
    target.tv_title_r = null;
    target.iv_image_r = null;
  }
}
