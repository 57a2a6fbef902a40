/*
 * Binds the views of a choose-message chat row to the fields of a ChooseMessageView and later
 * releases them. The constructor looks up each view by resource id inside the given root view and
 * writes it straight into the target's fields, so those fields must stay accessible and the layout
 * must contain every id. unbind() drops the reference to the target and nulls every field it set.
 * It must follow the constructor and may run only once.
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
 * Implements ButterKnife's Unbinder so that whoever created the binding can release the view
 * references when the owner goes away.
 */
public class ChooseMessageView_ViewBinding implements Unbinder {
  /**
   * Holds the bound owner between the constructor and unbind(). It is null after unbind, which is
   * how a repeated unbind is detected.
   */
  private ChooseMessageView target;

  public ChooseMessageView_ViewBinding(ChooseMessageView target, View source) {
    this.target = target;

    // Each lookup is required. ButterKnife's findRequiredViewAsType throws IllegalStateException
    // naming the quoted field if the id is absent from source, and fails if the view is not of the
    // given class, so a layout edit that drops or retypes any of these views breaks construction
    // of the whole binding.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The two avatar fields are fed from ids ending in _offical, not from ids matching the field
    // names. Renaming either side means changing both the layout id and this mapping.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    // ll_left_msg and ll_right_msg likewise come from the differently ordered ids ll_msg_left and
    // ll_msg_right.
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_left_msg'", LinearLayout.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_right_msg'", LinearLayout.class);
    target.ll_con_l = Utils.findRequiredViewAsType(source, R.id.ll_con_l, "field 'll_con_l'", LinearLayout.class);
    target.ll_con_r = Utils.findRequiredViewAsType(source, R.id.ll_con_r, "field 'll_con_r'", LinearLayout.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_up_title_left = Utils.findRequiredViewAsType(source, R.id.tv_up_title_left, "field 'tv_up_title_left'", TextView.class);
    target.ll_item_left_1 = Utils.findRequiredViewAsType(source, R.id.ll_item_left_1, "field 'll_item_left_1'", LinearLayout.class);
    target.iv_up_choose_1_left = Utils.findRequiredViewAsType(source, R.id.iv_up_choose_1_left, "field 'iv_up_choose_1_left'", ImageView.class);
    target.tv_up_choose_1_left = Utils.findRequiredViewAsType(source, R.id.tv_up_choose_1_left, "field 'tv_up_choose_1_left'", TextView.class);
    target.ll_item_left_2 = Utils.findRequiredViewAsType(source, R.id.ll_item_left_2, "field 'll_item_left_2'", LinearLayout.class);
    target.iv_up_choose_2_left = Utils.findRequiredViewAsType(source, R.id.iv_up_choose_2_left, "field 'iv_up_choose_2_left'", ImageView.class);
    target.tv_up_choose_2_left = Utils.findRequiredViewAsType(source, R.id.tv_up_choose_2_left, "field 'tv_up_choose_2_left'", TextView.class);
    target.tv_up_title_right = Utils.findRequiredViewAsType(source, R.id.tv_up_title_right, "field 'tv_up_title_right'", TextView.class);
    target.ll_item_right_1 = Utils.findRequiredViewAsType(source, R.id.ll_item_right_1, "field 'll_item_right_1'", LinearLayout.class);
    target.iv_up_choose_1_right = Utils.findRequiredViewAsType(source, R.id.iv_up_choose_1_right, "field 'iv_up_choose_1_right'", ImageView.class);
    target.tv_up_choose_1_right = Utils.findRequiredViewAsType(source, R.id.tv_up_choose_1_right, "field 'tv_up_choose_1_right'", TextView.class);
    target.ll_item_right_2 = Utils.findRequiredViewAsType(source, R.id.ll_item_right_2, "field 'll_item_right_2'", LinearLayout.class);
    target.iv_up_choose_2_right = Utils.findRequiredViewAsType(source, R.id.iv_up_choose_2_right, "field 'iv_up_choose_2_right'", ImageView.class);
    target.tv_up_choose_2_right = Utils.findRequiredViewAsType(source, R.id.tv_up_choose_2_right, "field 'tv_up_choose_2_right'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseMessageView target = this.target;
    // The first call nulls this.target, so a second call lands here and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. Adding a binding above needs a
    // matching null line, or the owner keeps holding that view.
    target.ll_main = null;
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.iv_head_right_f = null;
    target.tv_name_left = null;
    target.tv_name_right = null;
    target.ll_left_msg = null;
    target.ll_right_msg = null;
    target.ll_con_l = null;
    target.ll_con_r = null;
    target.tv_d_iden_right = null;
    target.tv_d_iden_left = null;
    target.tv_up_title_left = null;
    target.ll_item_left_1 = null;
    target.iv_up_choose_1_left = null;
    target.tv_up_choose_1_left = null;
    target.ll_item_left_2 = null;
    target.iv_up_choose_2_left = null;
    target.tv_up_choose_2_left = null;
    target.tv_up_title_right = null;
    target.ll_item_right_1 = null;
    target.iv_up_choose_1_right = null;
    target.tv_up_choose_1_right = null;
    target.ll_item_right_2 = null;
    target.iv_up_choose_2_right = null;
    target.tv_up_choose_2_right = null;
  }
}
