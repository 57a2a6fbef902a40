/*
 * Connects the picture wall screen's fields to the views of its inflated layout. The constructor
 * looks up each id in source, checks the view's type and assigns it to the matching field of
 * target. unbind later sets those same fields back to null and drops the target. The binding must
 * be built once the layout is in place, and it can be unbound only once. Both methods cover the
 * same 37 fields, so a field added to one must also be added to the other.
 */
package com.dalvadex.sychat.ui.func.openpic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalvadex.sychat.ui.func.openpic.view.ExtendedViewPager;
import com.dalvadex.sychat.ui.view.CircleImage;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

/**
 * Binds the views of PicWallAct's layout to its fields; unbind() releases them again.
 */
public class PicWallAct_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the bindings have been released.
   */
  private PicWallAct target;

  /**
   * source is the root view holding the layout. The lookups run in order, and a missing or
   * mistyped view throws an IllegalStateException, which leaves the fields bound before it already
   * set.
   */
  public PicWallAct_ViewBinding(PicWallAct target, View source) {
    // Stored first so that unbind can reach the target later.
    this.target = target;

    // The quoted text names the field in the exception message when its lookup fails, and the
    // class given must match the view the layout declares for this id, or a subclass of it.
    target.vp_photo_wall = Utils.findRequiredViewAsType(source, R.id.vp_photo_wall, "field 'vp_photo_wall'", ExtendedViewPager.class);
    target.ll_link_cent = Utils.findRequiredViewAsType(source, R.id.ll_link_cent, "field 'll_link_cent'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.iv_link_open = Utils.findRequiredViewAsType(source, R.id.iv_link_open, "field 'iv_link_open'", ImageView.class);
    target.ll_tw_link = Utils.findRequiredViewAsType(source, R.id.ll_tw_link, "field 'll_tw_link'", LinearLayout.class);
    target.tv_link_desc = Utils.findRequiredViewAsType(source, R.id.tv_link_desc, "field 'tv_link_desc'", TextView.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    // fl_gp is checked as a FrameLayout, so the layout must declare it as one.
    target.fl_gp = Utils.findRequiredViewAsType(source, R.id.fl_gp, "field 'fl_gp'", FrameLayout.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    // The layout must declare iv_head as a CircleImage for the type check to pass.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImage.class);
    target.iv_gp_new = Utils.findRequiredViewAsType(source, R.id.iv_gp_new, "field 'iv_gp_new'", ImageView.class);
    target.iv_gp = Utils.findRequiredViewAsType(source, R.id.iv_gp, "field 'iv_gp'", ImageView.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.tv_gp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_gp_cnt, "field 'tv_gp_cnt'", TextView.class);
    target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
    target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
    target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
    target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.ll_audio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    target.tv_audio_time = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tv_audio_time'", TextView.class);
    target.iv_audio_ani = Utils.findRequiredViewAsType(source, R.id.iv_audio_ani, "field 'iv_audio_ani'", ImageView.class);
    target.ll_open_noti = Utils.findRequiredViewAsType(source, R.id.ll_open_noti, "field 'll_open_noti'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_unfollow = Utils.findRequiredViewAsType(source, R.id.tv_unfollow, "field 'tv_unfollow'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    target.iv_vote = Utils.findRequiredViewAsType(source, R.id.iv_vote, "field 'iv_vote'", ImageView.class);
    // Once this last lookup returns, each field listed above refers to a view inside source.
    target.tv_vote_nm = Utils.findRequiredViewAsType(source, R.id.tv_vote_nm, "field 'tv_vote_nm'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    PicWallAct target = this.target;
    // A second call finds the target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that this binding no longer refers to the screen.
    this.target = null;

    // From here on target's view fields are null, so the screen must not use them after unbind.
    target.vp_photo_wall = null;
    target.ll_link_cent = null;
    target.iv_left = null;
    target.iv_link = null;
    target.iv_link_open = null;
    target.ll_tw_link = null;
    target.tv_link_desc = null;
    target.ll_desc = null;
    target.ll_share = null;
    target.iv_like = null;
    target.tv_like = null;
    target.ll_like = null;
    target.fl_gp = null;
    target.ll_right = null;
    target.iv_head = null;
    target.iv_gp_new = null;
    target.iv_gp = null;
    target.ll_group = null;
    target.tv_gp_cnt = null;
    target.ll_redp_link = null;
    target.tv_red_link = null;
    target.ll_red_addr = null;
    target.tv_red_addr_detail = null;
    target.ll_back = null;
    target.ll_empty = null;
    target.ll_audio = null;
    target.tv_audio_time = null;
    target.iv_audio_ani = null;
    target.ll_open_noti = null;
    target.tv_desc = null;
    target.tv_unfollow = null;
    target.tv_follow = null;
    target.ll_follow = null;
    target.tv_page = null;
    target.ll_vote = null;
    target.iv_vote = null;
    // Every field the constructor set has now been cleared, in the same order.
    target.tv_vote_nm = null;
  }
}
