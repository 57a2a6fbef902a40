/*
 * Connects a TwFileMessageView to the views inside its inflated layout, and later disconnects it.
 * The constructor looks up thirty views under source by resource id, casts each to its declared
 * type and stores it in a field of target. unbind sets the same fields back to null and drops the
 * target reference. Construction must finish before target reads any of these fields, and unbind
 * may run only once per instance.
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

public class TwFileMessageView_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are being filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private TwFileMessageView target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws an IllegalStateException
   * when the id is missing from source or the found view is not of the given class. The quoted
   * field name only appears in that exception message. Every view here is required, so the layout
   * passed as source must contain all thirty ids, including both the left and right variant of
   * each element.
   */
  public TwFileMessageView_ViewBinding(TwFileMessageView target, View source) {
    this.target = target;

    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Field names do not always match ids. This field and iv_head_right_f are bound to the ids
    // ending in offical, and ll_left_msg and ll_right_msg are bound to ll_msg_left and
    // ll_msg_right. A renamed id has to change here and in the layout together.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_left_msg'", LinearLayout.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_right_msg'", LinearLayout.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    // Each side gets a grid, a single-picture view and, further down, a video frame with a cover
    // and a play icon. One layout therefore serves both sides and several media forms.
    target.gv_photo_left = Utils.findRequiredViewAsType(source, R.id.gv_photo_left, "field 'gv_photo_left'", MyGridView.class);
    target.iv_left_single_pic = Utils.findRequiredViewAsType(source, R.id.iv_left_single_pic, "field 'iv_left_single_pic'", RectImageView.class);
    target.gv_photo_right = Utils.findRequiredViewAsType(source, R.id.gv_photo_right, "field 'gv_photo_right'", MyGridView.class);
    target.iv_right_single_pic = Utils.findRequiredViewAsType(source, R.id.iv_right_single_pic, "field 'iv_right_single_pic'", RectImageView.class);
    target.tv_pic_tm_right = Utils.findRequiredViewAsType(source, R.id.tv_pic_tm_right, "field 'tv_pic_tm_right'", TextView.class);
    target.tv_pic_tm_left = Utils.findRequiredViewAsType(source, R.id.tv_pic_tm_left, "field 'tv_pic_tm_left'", TextView.class);
    target.tv_pic_cnt_right = Utils.findRequiredViewAsType(source, R.id.tv_pic_cnt_right, "field 'tv_pic_cnt_right'", TextView.class);
    target.tv_pic_cnt_left = Utils.findRequiredViewAsType(source, R.id.tv_pic_cnt_left, "field 'tv_pic_cnt_left'", TextView.class);
    target.tv_pic_desc_right = Utils.findRequiredViewAsType(source, R.id.tv_pic_desc_right, "field 'tv_pic_desc_right'", TextView.class);
    target.tv_pic_desc_left = Utils.findRequiredViewAsType(source, R.id.tv_pic_desc_left, "field 'tv_pic_desc_left'", TextView.class);
    target.iv_more_right = Utils.findRequiredViewAsType(source, R.id.iv_more_right, "field 'iv_more_right'", ImageView.class);
    target.iv_more_left = Utils.findRequiredViewAsType(source, R.id.iv_more_left, "field 'iv_more_left'", ImageView.class);
    target.rl_right_video = Utils.findRequiredViewAsType(source, R.id.rl_right_video, "field 'rl_right_video'", FrameLayout.class);
    target.iv_right_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_right_video_pic, "field 'iv_right_video_pic'", RectImageView.class);
    target.iv_right_play = Utils.findRequiredViewAsType(source, R.id.iv_right_play, "field 'iv_right_play'", ImageView.class);
    target.rl_left_video = Utils.findRequiredViewAsType(source, R.id.rl_left_video, "field 'rl_left_video'", FrameLayout.class);
    target.iv_left_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_left_video_pic, "field 'iv_left_video_pic'", RectImageView.class);
    target.iv_left_play = Utils.findRequiredViewAsType(source, R.id.iv_left_play, "field 'iv_left_play'", ImageView.class);
    target.ll_tm_left = Utils.findRequiredViewAsType(source, R.id.ll_tm_left, "field 'll_tm_left'", LinearLayout.class);
    target.ll_tm_right = Utils.findRequiredViewAsType(source, R.id.ll_tm_right, "field 'll_tm_right'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying into a local first lets the field be cleared before the views are released, so the
    // guard below trips on any later call.
    TwFileMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the holder be kept without pinning the old view tree. Any code in
    // TwFileMessageView that touches these fields after unbind will see null.
    target.ll_main = null;
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.iv_head_right_f = null;
    target.tv_name_left = null;
    target.tv_name_right = null;
    target.ll_left_msg = null;
    target.ll_right_msg = null;
    target.tv_d_iden_right = null;
    target.tv_d_iden_left = null;
    target.gv_photo_left = null;
    target.iv_left_single_pic = null;
    target.gv_photo_right = null;
    target.iv_right_single_pic = null;
    target.tv_pic_tm_right = null;
    target.tv_pic_tm_left = null;
    target.tv_pic_cnt_right = null;
    target.tv_pic_cnt_left = null;
    target.tv_pic_desc_right = null;
    target.tv_pic_desc_left = null;
    target.iv_more_right = null;
    target.iv_more_left = null;
    target.rl_right_video = null;
    target.iv_right_video_pic = null;
    target.iv_right_play = null;
    target.rl_left_video = null;
    target.iv_left_video_pic = null;
    target.iv_left_play = null;
    target.ll_tm_left = null;
    target.ll_tm_right = null;
  }
}
