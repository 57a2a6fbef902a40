/*
 * Wires each view field of a NewTwMessageView to the matching child of a row view, and clears
 * those fields again on request, following ButterKnife's Unbinder contract. The constructor looks
 * up all forty-four views by resource id inside source and writes them straight into the target's
 * fields, so it must run before any code on the target reads them. unbind() is the only other
 * entry point: it drops the stored target and nulls every field the constructor set. A second call
 * to unbind() fails fast instead of doing nothing.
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
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.RectImageView;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class NewTwMessageView_ViewBinding implements Unbinder {
  /**
   * The bound view. It is non-null from construction until unbind() runs, and its null state is
   * what marks the binding as cleared.
   */
  private NewTwMessageView target;

  /**
   * source must be the inflated view that contains every id below. findRequiredViewAsType searches
   * it and throws IllegalStateException when an id is missing or the found view is not of the
   * requested class. Lookups run in order, so a failure leaves every later field unset on the
   * target.
   */
  public NewTwMessageView_ViewBinding(NewTwMessageView target, View source) {
    this.target = target;

    // The third argument only feeds the error message, so it must name this field for a layout
    // mismatch to point at the right member.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The layout id and the field name differ here: iv_head_left_offical fills iv_head_left_f.
    // Renaming either side means updating this line and the matching null in unbind() separately.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
    // gv_photo_left is requested as MyGridView, so the layout element must be that class or a
    // subclass of it.
    target.gv_photo_left = Utils.findRequiredViewAsType(source, R.id.gv_photo_left, "field 'gv_photo_left'", MyGridView.class);
    target.iv_left_single_pic = Utils.findRequiredViewAsType(source, R.id.iv_left_single_pic, "field 'iv_left_single_pic'", RectImageView.class);
    // The class passed here, not the field's prefix, decides the type check: the layout element
    // for rl_left_video must be a FrameLayout or a subclass of it.
    target.rl_left_video = Utils.findRequiredViewAsType(source, R.id.rl_left_video, "field 'rl_left_video'", FrameLayout.class);
    target.iv_left_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_left_video_pic, "field 'iv_left_video_pic'", RectImageView.class);
    target.iv_left_play = Utils.findRequiredViewAsType(source, R.id.iv_left_play, "field 'iv_left_play'", ImageView.class);
    target.ll_btm_btn_left = Utils.findRequiredViewAsType(source, R.id.ll_btm_btn_left, "field 'll_btm_btn_left'", LinearLayout.class);
    target.ll_fv_left = Utils.findRequiredViewAsType(source, R.id.ll_fv_left, "field 'll_fv_left'", LinearLayout.class);
    target.tv_fv_cnt_left = Utils.findRequiredViewAsType(source, R.id.tv_fv_cnt_left, "field 'tv_fv_cnt_left'", TextView.class);
    target.iv_fv_left = Utils.findRequiredViewAsType(source, R.id.iv_fv_left, "field 'iv_fv_left'", ImageView.class);
    target.ll_share_left = Utils.findRequiredViewAsType(source, R.id.ll_share_left, "field 'll_share_left'", LinearLayout.class);
    target.iv_more_left = Utils.findRequiredViewAsType(source, R.id.iv_more_left, "field 'iv_more_left'", ImageView.class);
    // This has the same id-to-field naming split as the left avatar: iv_head_right_offical fills
    // iv_head_right_f.
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
    target.gv_photo_right = Utils.findRequiredViewAsType(source, R.id.gv_photo_right, "field 'gv_photo_right'", MyGridView.class);
    target.iv_right_single_pic = Utils.findRequiredViewAsType(source, R.id.iv_right_single_pic, "field 'iv_right_single_pic'", RectImageView.class);
    target.rl_right_video = Utils.findRequiredViewAsType(source, R.id.rl_right_video, "field 'rl_right_video'", FrameLayout.class);
    target.iv_right_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_right_video_pic, "field 'iv_right_video_pic'", RectImageView.class);
    target.iv_right_play = Utils.findRequiredViewAsType(source, R.id.iv_right_play, "field 'iv_right_play'", ImageView.class);
    target.ll_btm_btn_right = Utils.findRequiredViewAsType(source, R.id.ll_btm_btn_right, "field 'll_btm_btn_right'", LinearLayout.class);
    target.ll_fv_right = Utils.findRequiredViewAsType(source, R.id.ll_fv_right, "field 'll_fv_right'", LinearLayout.class);
    target.tv_fv_cnt_right = Utils.findRequiredViewAsType(source, R.id.tv_fv_cnt_right, "field 'tv_fv_cnt_right'", TextView.class);
    target.iv_fv_right = Utils.findRequiredViewAsType(source, R.id.iv_fv_right, "field 'iv_fv_right'", ImageView.class);
    target.ll_share_right = Utils.findRequiredViewAsType(source, R.id.ll_share_right, "field 'll_share_right'", LinearLayout.class);
    target.iv_more_right = Utils.findRequiredViewAsType(source, R.id.iv_more_right, "field 'iv_more_right'", ImageView.class);
    // The template, identity, comment and URL views for both sides follow. Each one is required,
    // so a layout lacking any of them cannot be bound even if the row never shows that part.
    target.ll_left_template = Utils.findRequiredViewAsType(source, R.id.ll_left_template, "field 'll_left_template'", LinearLayout.class);
    target.iv_left_t_noti = Utils.findRequiredViewAsType(source, R.id.iv_left_t_noti, "field 'iv_left_t_noti'", ImageView.class);
    target.iv_left_t_red = Utils.findRequiredViewAsType(source, R.id.iv_left_t_red, "field 'iv_left_t_red'", ImageView.class);
    target.ll_right_template = Utils.findRequiredViewAsType(source, R.id.ll_right_template, "field 'll_right_template'", LinearLayout.class);
    target.iv_right_t_noti = Utils.findRequiredViewAsType(source, R.id.iv_right_t_noti, "field 'iv_right_t_noti'", ImageView.class);
    target.iv_right_t_red = Utils.findRequiredViewAsType(source, R.id.iv_right_t_red, "field 'iv_right_t_red'", ImageView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.ll_cmt_left = Utils.findRequiredViewAsType(source, R.id.ll_cmt_left, "field 'll_cmt_left'", LinearLayout.class);
    target.ll_cmt_right = Utils.findRequiredViewAsType(source, R.id.ll_cmt_right, "field 'll_cmt_right'", LinearLayout.class);
    target.iv_tag_img_right = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_right, "field 'iv_tag_img_right'", ImageView.class);
    target.tv_url_right = Utils.findRequiredViewAsType(source, R.id.tv_url_right, "field 'tv_url_right'", TextView.class);
    target.iv_tag_img_left = Utils.findRequiredViewAsType(source, R.id.iv_tag_img_left, "field 'iv_tag_img_left'", ImageView.class);
    target.tv_url_left = Utils.findRequiredViewAsType(source, R.id.tv_url_left, "field 'tv_url_left'", TextView.class);
  }

  /**
   * Releases the target's view references so that this binding no longer keeps the row's views
   * reachable through the target. It can be called once only.
   */
  @Override
  public void unbind() {
    NewTwMessageView target = this.target;
    // Reading into a local and checking it for null first makes a second unbind() throw, with a
    // message naming the reason, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so from here on this binding no longer
    // holds the target either.
    this.target = null;

    // Every field assigned in the constructor must also be nulled here. Adding a binding above
    // without a line here leaves that view referenced after unbind().
    target.ll_main = null;
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.tv_name_left = null;
    target.ll_msg_left = null;
    target.gv_photo_left = null;
    target.iv_left_single_pic = null;
    target.rl_left_video = null;
    target.iv_left_video_pic = null;
    target.iv_left_play = null;
    target.ll_btm_btn_left = null;
    target.ll_fv_left = null;
    target.tv_fv_cnt_left = null;
    target.iv_fv_left = null;
    target.ll_share_left = null;
    target.iv_more_left = null;
    target.iv_head_right_f = null;
    target.tv_name_right = null;
    target.ll_msg_right = null;
    target.gv_photo_right = null;
    target.iv_right_single_pic = null;
    target.rl_right_video = null;
    target.iv_right_video_pic = null;
    target.iv_right_play = null;
    target.ll_btm_btn_right = null;
    target.ll_fv_right = null;
    target.tv_fv_cnt_right = null;
    target.iv_fv_right = null;
    target.ll_share_right = null;
    target.iv_more_right = null;
    target.ll_left_template = null;
    target.iv_left_t_noti = null;
    target.iv_left_t_red = null;
    target.ll_right_template = null;
    target.iv_right_t_noti = null;
    target.iv_right_t_red = null;
    target.tv_d_iden_left = null;
    target.tv_d_iden_right = null;
    target.ll_cmt_left = null;
    target.ll_cmt_right = null;
    target.iv_tag_img_right = null;
    target.tv_url_right = null;
    target.iv_tag_img_left = null;
    target.tv_url_left = null;
  }
}
