/*
 * Connects the view fields of an UsrActionMessageView to the views inside one inflated layout, and
 * later detaches them. The constructor looks up each id under source through ButterKnife's Utils,
 * checks the view's type and writes it straight into the target's package-visible fields, so it
 * must run before any code reads them. unbind is the only way back: it forgets the target and sets
 * every field it assigned to null, and it may be called once per binding. Every field bound in the
 * constructor is also cleared in unbind, and the two lists must stay in step when a view is added
 * or removed.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class UsrActionMessageView_ViewBinding implements Unbinder {
  /**
   * The bound holder, kept only so unbind can reach it; a null value marks a binding that has
   * already been released.
   */
  private UsrActionMessageView target;

  /**
   * Assignments happen in order, and findRequiredViewAsType throws IllegalStateException when an
   * id is missing from source or its view has another type. A layout lacking tv_money, for
   * example, fails at that line with the fields before it already set and the rest left untouched.
   * The quoted "field '...'" text only feeds that exception's message.
   */
  public UsrActionMessageView_ViewBinding(UsrActionMessageView target, View source) {
    this.target = target;

    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Both head images are looked up by ids ending in _offical while the fields end in _f, so
    // renaming one side means editing the id and the field separately; the view must also be a
    // RoundAngleFImageView, not just any ImageView.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_left_msg, "field 'll_left_msg'", LinearLayout.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_right_msg, "field 'll_right_msg'", LinearLayout.class);
    target.tv_left_text = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tv_left_text'", TextView.class);
    target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.ll_text_right = Utils.findRequiredViewAsType(source, R.id.ll_text_right, "field 'll_text_right'", LinearLayout.class);
    target.ll_text_left = Utils.findRequiredViewAsType(source, R.id.ll_text_left, "field 'll_text_left'", LinearLayout.class);
    // The fields from here through tv_red_addr_detail carry no _r suffix; the block after them
    // binds the same ids with _r added, in the same order.
    target.ll_new_rp = Utils.findRequiredViewAsType(source, R.id.ll_new_rp, "field 'll_new_rp'", LinearLayout.class);
    target.fl_new_rp = Utils.findRequiredViewAsType(source, R.id.fl_new_rp, "field 'fl_new_rp'", FrameLayout.class);
    target.iv_redp_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open, "field 'iv_redp_open'", ImageView.class);
    target.iv_redp_bg = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg, "field 'iv_redp_bg'", ImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.fl_new_down = Utils.findRequiredViewAsType(source, R.id.fl_new_down, "field 'fl_new_down'", FrameLayout.class);
    target.iv_redp_open_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open, "field 'iv_redp_open_open'", ImageView.class);
    target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
    target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
    target.tv_pro_nm = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm, "field 'tv_pro_nm'", TextView.class);
    target.tv_pro_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri, "field 'tv_pro_pri'", TextView.class);
    target.tv_pro_old_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri, "field 'tv_pro_old_pri'", TextView.class);
    target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
    target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
    target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
    target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);
    // Mirror of the unsuffixed group above: every id here is its counterpart plus _r, and each
    // field gets the same view type as its counterpart, e.g. tv_money_r is a TextView like
    // tv_money.
    target.ll_new_rp_r = Utils.findRequiredViewAsType(source, R.id.ll_new_rp_r, "field 'll_new_rp_r'", LinearLayout.class);
    target.fl_new_rp_r = Utils.findRequiredViewAsType(source, R.id.fl_new_rp_r, "field 'fl_new_rp_r'", FrameLayout.class);
    target.iv_redp_open_r = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_r, "field 'iv_redp_open_r'", ImageView.class);
    target.iv_redp_bg_r = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg_r, "field 'iv_redp_bg_r'", ImageView.class);
    target.tv_money_r = Utils.findRequiredViewAsType(source, R.id.tv_money_r, "field 'tv_money_r'", TextView.class);
    target.fl_new_down_r = Utils.findRequiredViewAsType(source, R.id.fl_new_down_r, "field 'fl_new_down_r'", FrameLayout.class);
    target.iv_redp_open_open_r = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open_r, "field 'iv_redp_open_open_r'", ImageView.class);
    target.ll_pro_r = Utils.findRequiredViewAsType(source, R.id.ll_pro_r, "field 'll_pro_r'", LinearLayout.class);
    target.iv_pro_r = Utils.findRequiredViewAsType(source, R.id.iv_pro_r, "field 'iv_pro_r'", ImageView.class);
    target.tv_pro_nm_r = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm_r, "field 'tv_pro_nm_r'", TextView.class);
    target.tv_pro_pri_r = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri_r, "field 'tv_pro_pri_r'", TextView.class);
    target.tv_pro_old_pri_r = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri_r, "field 'tv_pro_old_pri_r'", TextView.class);
    target.ll_redp_link_r = Utils.findRequiredViewAsType(source, R.id.ll_redp_link_r, "field 'll_redp_link_r'", LinearLayout.class);
    target.tv_red_link_r = Utils.findRequiredViewAsType(source, R.id.tv_red_link_r, "field 'tv_red_link_r'", TextView.class);
    target.ll_red_addr_r = Utils.findRequiredViewAsType(source, R.id.ll_red_addr_r, "field 'll_red_addr_r'", LinearLayout.class);
    target.tv_red_addr_detail_r = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail_r, "field 'tv_red_addr_detail_r'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local lets the fields below still be cleared after the member itself
    // is set to null.
    UsrActionMessageView target = this.target;
    // Makes a repeated unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each assignment drops the holder's reference to one view; a field bound in the constructor
    // but missing here would keep its view reachable after unbind.
    target.ll_main = null;
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.iv_head_right_f = null;
    target.tv_name_left = null;
    target.tv_name_right = null;
    target.ll_left_msg = null;
    target.ll_right_msg = null;
    target.tv_left_text = null;
    target.tv_right_text = null;
    target.tv_d_iden_left = null;
    target.tv_d_iden_right = null;
    target.ll_text_right = null;
    target.ll_text_left = null;
    target.ll_new_rp = null;
    target.fl_new_rp = null;
    target.iv_redp_open = null;
    target.iv_redp_bg = null;
    target.tv_money = null;
    target.fl_new_down = null;
    target.iv_redp_open_open = null;
    target.ll_pro = null;
    target.iv_pro = null;
    target.tv_pro_nm = null;
    target.tv_pro_pri = null;
    target.tv_pro_old_pri = null;
    target.ll_redp_link = null;
    target.tv_red_link = null;
    target.ll_red_addr = null;
    target.tv_red_addr_detail = null;
    // The _r group is cleared after the unsuffixed group, in the same order the constructor bound
    // them; nothing depends on that order.
    target.ll_new_rp_r = null;
    target.fl_new_rp_r = null;
    target.iv_redp_open_r = null;
    target.iv_redp_bg_r = null;
    target.tv_money_r = null;
    target.fl_new_down_r = null;
    target.iv_redp_open_open_r = null;
    target.ll_pro_r = null;
    target.iv_pro_r = null;
    target.tv_pro_nm_r = null;
    target.tv_pro_pri_r = null;
    target.tv_pro_old_pri_r = null;
    target.ll_redp_link_r = null;
    target.tv_red_link_r = null;
    target.ll_red_addr_r = null;
    target.tv_red_addr_detail_r = null;
  }
}
