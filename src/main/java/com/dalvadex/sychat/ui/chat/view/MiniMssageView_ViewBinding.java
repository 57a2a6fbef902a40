/*
 * Connects each view field of a MiniMssageView to the matching view inside its item layout, and
 * later disconnects them. The constructor looks up every view by id and assigns it straight into
 * the holder's package-visible fields. unbind sets the same fields back to null and can be called
 * only once per binding.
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
 * Keeps the holder it filled so that unbind can clear the same object.
 */
public class MiniMssageView_ViewBinding implements Unbinder {
  private MiniMssageView target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws an IllegalStateException
   * naming the quoted field when the id is absent from source. It also fails if the view found is
   * not of the requested class. A layout change that drops or retypes one of these views therefore
   * fails when the holder is constructed rather than at first use.
   */
  public MiniMssageView_ViewBinding(MiniMssageView target, View source) {
    this.target = target;

    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Field names need not match ids: these avatar fields and the bubble containers below are
    // stored under names that differ from their layout ids, so renaming a field means editing both
    // the holder and this mapping.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_left_msg'", LinearLayout.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_right_msg'", LinearLayout.class);
    target.ll_con_l = Utils.findRequiredViewAsType(source, R.id.ll_con_l, "field 'll_con_l'", LinearLayout.class);
    target.ll_con_r = Utils.findRequiredViewAsType(source, R.id.ll_con_r, "field 'll_con_r'", LinearLayout.class);
    target.tv_title_l = Utils.findRequiredViewAsType(source, R.id.tv_title_l, "field 'tv_title_l'", TextView.class);
    target.iv_image_l = Utils.findRequiredViewAsType(source, R.id.iv_image_l, "field 'iv_image_l'", ImageView.class);
    target.tv_title_r = Utils.findRequiredViewAsType(source, R.id.tv_title_r, "field 'tv_title_r'", TextView.class);
    target.iv_image_r = Utils.findRequiredViewAsType(source, R.id.iv_image_r, "field 'iv_image_r'", ImageView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.ll_top_l = Utils.findRequiredViewAsType(source, R.id.ll_top_l, "field 'll_top_l'", LinearLayout.class);
    target.ll_top_r = Utils.findRequiredViewAsType(source, R.id.ll_top_r, "field 'll_top_r'", LinearLayout.class);
    target.iv_top_r = Utils.findRequiredViewAsType(source, R.id.iv_top_r, "field 'iv_top_r'", ImageView.class);
    target.iv_top_l = Utils.findRequiredViewAsType(source, R.id.iv_top_l, "field 'iv_top_l'", ImageView.class);
    target.tv_group_left = Utils.findRequiredViewAsType(source, R.id.tv_group_left, "field 'tv_group_left'", TextView.class);
    target.tv_group_right = Utils.findRequiredViewAsType(source, R.id.tv_group_right, "field 'tv_group_right'", TextView.class);
    target.tv_btm_r = Utils.findRequiredViewAsType(source, R.id.tv_btm_r, "field 'tv_btm_r'", TextView.class);
    target.tv_btm_l = Utils.findRequiredViewAsType(source, R.id.tv_btm_l, "field 'tv_btm_l'", TextView.class);
    target.iv_btm_r = Utils.findRequiredViewAsType(source, R.id.iv_btm_r, "field 'iv_btm_r'", ImageView.class);
    target.iv_btm_l = Utils.findRequiredViewAsType(source, R.id.iv_btm_l, "field 'iv_btm_l'", ImageView.class);
  }

  /**
   * Clearing this.target before the fields turns a second unbind into the IllegalStateException
   * above instead of a silent repeat.
   */
  @Override
  public void unbind() {
    MiniMssageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the view tree; any fill call after this
    // would hit null views.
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
    target.tv_title_l = null;
    target.iv_image_l = null;
    target.tv_title_r = null;
    target.iv_image_r = null;
    target.tv_d_iden_right = null;
    target.tv_d_iden_left = null;
    target.ll_top_l = null;
    target.ll_top_r = null;
    target.iv_top_r = null;
    target.iv_top_l = null;
    target.tv_group_left = null;
    target.tv_group_right = null;
    target.tv_btm_r = null;
    target.tv_btm_l = null;
    target.iv_btm_r = null;
    target.iv_btm_l = null;
  }
}
