/*
 * Connects the video screen's fields to the views of its inflated layout. The constructor looks up
 * each id in source, checks the view's class and stores it in the matching field of target. unbind
 * clears those fields again and drops the target. These two calls are the whole life of the
 * binding: construction has to wait until the layout is set, and unbind may run only once. Both
 * methods list the same 41 fields, so the two lists must be changed together.
 */
package com.dalvadex.sychat.ui.func.openvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalvadex.sychat.ui.view.CircleImage;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

/**
 * Binds the views of IjkplayerAct's layout to its fields; unbind() releases them again.
 */
public class IjkplayerAct_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are filled; it is set to null by unbind, which marks the binding as
   * released.
   */
  private IjkplayerAct target;

  /**
   * Each lookup searches source, the root of the screen's layout. The first id that is missing or
   * whose view has the wrong class throws an IllegalStateException, and the fields bound before it
   * stay set.
   */
  public IjkplayerAct_ViewBinding(IjkplayerAct target, View source) {
    // Kept so that unbind can clear the same screen's fields later.
    this.target = target;

    // The quoted text is the field's name as it appears in the exception message if this lookup
    // fails.
    target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.iv_link_open = Utils.findRequiredViewAsType(source, R.id.iv_link_open, "field 'iv_link_open'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_link_desc = Utils.findRequiredViewAsType(source, R.id.tv_link_desc, "field 'tv_link_desc'", TextView.class);
    target.iv_vote = Utils.findRequiredViewAsType(source, R.id.iv_vote, "field 'iv_vote'", ImageView.class);
    target.tv_vote_nm = Utils.findRequiredViewAsType(source, R.id.tv_vote_nm, "field 'tv_vote_nm'", TextView.class);
    target.tv_vote_tag = Utils.findRequiredViewAsType(source, R.id.tv_vote_tag, "field 'tv_vote_tag'", TextView.class);
    target.iv_gp_new = Utils.findRequiredViewAsType(source, R.id.iv_gp_new, "field 'iv_gp_new'", ImageView.class);
    target.iv_rp_new = Utils.findRequiredViewAsType(source, R.id.iv_rp_new, "field 'iv_rp_new'", ImageView.class);
    // iv_head has to be a CircleImage, or a subclass of it, in the layout.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImage.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
    target.ll_open_noti = Utils.findRequiredViewAsType(source, R.id.ll_open_noti, "field 'll_open_noti'", LinearLayout.class);
    target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
    target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    target.ll_reopen_lock = Utils.findRequiredViewAsType(source, R.id.ll_reopen_lock, "field 'll_reopen_lock'", LinearLayout.class);
    target.ll_tw_link = Utils.findRequiredViewAsType(source, R.id.ll_tw_link, "field 'll_tw_link'", LinearLayout.class);
    target.ll_link_cent = Utils.findRequiredViewAsType(source, R.id.ll_link_cent, "field 'll_link_cent'", LinearLayout.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.tv_gp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_gp_cnt, "field 'tv_gp_cnt'", TextView.class);
    target.iv_gp = Utils.findRequiredViewAsType(source, R.id.iv_gp, "field 'iv_gp'", ImageView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    // fl_rp is checked as a FrameLayout, so the layout must declare it as one.
    target.fl_rp = Utils.findRequiredViewAsType(source, R.id.fl_rp, "field 'fl_rp'", FrameLayout.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_unfollow = Utils.findRequiredViewAsType(source, R.id.tv_unfollow, "field 'tv_unfollow'", TextView.class);
    target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
    target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
    target.tv_open_tip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'tv_open_tip'", TextView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    // ll_top is looked up as a FrameLayout despite its prefix, so its layout element must be a
    // FrameLayout or a subclass of it.
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", FrameLayout.class);
    // This is the last lookup; once it returns, every field above refers to a view inside source.
    target.ad_tip = Utils.findRequiredViewAsType(source, R.id.ad_tip, "field 'ad_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken into a local so the field can be cleared before the views.
    IjkplayerAct target = this.target;
    // Throws on any second call, since the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the screen reachable.
    this.target = null;

    // From here on the screen's view fields are null and must not be used after unbind.
    target.tv_red_addr_detail = null;
    target.iv_link = null;
    target.iv_link_open = null;
    target.iv_left = null;
    target.tv_link_desc = null;
    target.iv_vote = null;
    target.tv_vote_nm = null;
    target.tv_vote_tag = null;
    target.iv_gp_new = null;
    target.iv_rp_new = null;
    target.iv_head = null;
    target.ll_back = null;
    target.ll_red_addr = null;
    target.ll_open_noti = null;
    target.ll_report = null;
    target.ll_vote = null;
    target.ll_reopen_lock = null;
    target.ll_tw_link = null;
    target.ll_link_cent = null;
    target.ll_group = null;
    target.tv_gp_cnt = null;
    target.iv_gp = null;
    target.ll_like = null;
    target.iv_like = null;
    target.tv_like = null;
    target.iv_bg = null;
    target.tv_skip = null;
    target.fl_rp = null;
    target.ll_right = null;
    target.ll_desc = null;
    target.tv_desc = null;
    target.tv_follow = null;
    target.tv_unfollow = null;
    target.ll_redp_link = null;
    target.tv_red_link = null;
    target.tv_open_tip = null;
    target.ll_share = null;
    target.ll_empty = null;
    target.ll_follow = null;
    target.ll_top = null;
    // Each field the constructor set has now been cleared, in the same order.
    target.ad_tip = null;
  }
}
