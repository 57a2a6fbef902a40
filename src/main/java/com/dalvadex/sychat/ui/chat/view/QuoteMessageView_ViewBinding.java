/*
 * Wires QuoteMessageView's view fields to the children of an inflated layout, and later releases
 * them. The constructor looks up each child by resource id under source and casts it to the
 * field's declared type, so the layout must contain every one of these ids. unbind then drops the
 * target and nulls every field in the same order they were bound. Most views come in mirrored left
 * and right sets: name, head image, message block, link, address, text, tw, video, like/unlike and
 * audio.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class QuoteMessageView_ViewBinding implements Unbinder {
  /**
   * Holds the view being bound from construction until unbind; once it is null, the bindings count
   * as cleared.
   */
  private QuoteMessageView target;

  /**
   * source is the root that contains all the ids below. findRequiredViewAsType throws
   * IllegalStateException, naming the quoted field, when an id is absent or its view is not of the
   * requested class. A layout edit that drops or retypes any of these views therefore fails here,
   * at bind time, instead of later when the field is used.
   */
  public QuoteMessageView_ViewBinding(QuoteMessageView target, View source) {
    this.target = target;

    // The quoted string is only used to name the field in the exception message; it does not
    // affect the lookup.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The two head-image fields are read from ids ending in _offical, not from ids that match the
    // field names, so a rename on either side must keep this mapping.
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
    // This is the left-side set of link, address, text, tw and video views.
    target.ll_link_l = Utils.findRequiredViewAsType(source, R.id.ll_link_l, "field 'll_link_l'", FrameLayout.class);
    target.tv_link_l = Utils.findRequiredViewAsType(source, R.id.tv_link_l, "field 'tv_link_l'", TextView.class);
    target.iv_link_pic_l = Utils.findRequiredViewAsType(source, R.id.iv_link_pic_l, "field 'iv_link_pic_l'", ImageView.class);
    target.ll_addr_l = Utils.findRequiredViewAsType(source, R.id.ll_addr_l, "field 'll_addr_l'", LinearLayout.class);
    target.tv_addr_detail_l = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail_l, "field 'tv_addr_detail_l'", TextView.class);
    target.ll_text_l = Utils.findRequiredViewAsType(source, R.id.ll_text_l, "field 'll_text_l'", LinearLayout.class);
    target.tv_txt_l = Utils.findRequiredViewAsType(source, R.id.tv_txt_l, "field 'tv_txt_l'", TextView.class);
    target.ll_tw_l = Utils.findRequiredViewAsType(source, R.id.ll_tw_l, "field 'll_tw_l'", FrameLayout.class);
    target.tv_tw_txt_l = Utils.findRequiredViewAsType(source, R.id.tv_tw_txt_l, "field 'tv_tw_txt_l'", TextView.class);
    target.iv_tw_l = Utils.findRequiredViewAsType(source, R.id.iv_tw_l, "field 'iv_tw_l'", ImageView.class);
    target.iv_video_l = Utils.findRequiredViewAsType(source, R.id.iv_video_l, "field 'iv_video_l'", ImageView.class);
    // This is the right-side mirror of the left set above, with the same view class for each
    // matching entry. A type change on one side therefore needs the matching change here.
    target.ll_link_r = Utils.findRequiredViewAsType(source, R.id.ll_link_r, "field 'll_link_r'", FrameLayout.class);
    target.tv_link_r = Utils.findRequiredViewAsType(source, R.id.tv_link_r, "field 'tv_link_r'", TextView.class);
    target.iv_link_pic_r = Utils.findRequiredViewAsType(source, R.id.iv_link_pic_r, "field 'iv_link_pic_r'", ImageView.class);
    target.ll_addr_r = Utils.findRequiredViewAsType(source, R.id.ll_addr_r, "field 'll_addr_r'", LinearLayout.class);
    target.tv_addr_detail_r = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail_r, "field 'tv_addr_detail_r'", TextView.class);
    target.ll_text_r = Utils.findRequiredViewAsType(source, R.id.ll_text_r, "field 'll_text_r'", LinearLayout.class);
    target.tv_txt_r = Utils.findRequiredViewAsType(source, R.id.tv_txt_r, "field 'tv_txt_r'", TextView.class);
    target.ll_tw_r = Utils.findRequiredViewAsType(source, R.id.ll_tw_r, "field 'll_tw_r'", FrameLayout.class);
    target.tv_tw_txt_r = Utils.findRequiredViewAsType(source, R.id.tv_tw_txt_r, "field 'tv_tw_txt_r'", TextView.class);
    target.iv_tw_r = Utils.findRequiredViewAsType(source, R.id.iv_tw_r, "field 'iv_tw_r'", ImageView.class);
    target.iv_video_r = Utils.findRequiredViewAsType(source, R.id.iv_video_r, "field 'iv_video_r'", ImageView.class);
    // Each side has a search container plus like and unlike blocks, and each block has its
    // container, an icon and a text view.
    target.ll_search_l = Utils.findRequiredViewAsType(source, R.id.ll_search_l, "field 'll_search_l'", LinearLayout.class);
    target.ll_quote_like_l = Utils.findRequiredViewAsType(source, R.id.ll_quote_like_l, "field 'll_quote_like_l'", LinearLayout.class);
    target.ll_quote_unlike_l = Utils.findRequiredViewAsType(source, R.id.ll_quote_unlike_l, "field 'll_quote_unlike_l'", LinearLayout.class);
    target.iv_like_l = Utils.findRequiredViewAsType(source, R.id.iv_like_l, "field 'iv_like_l'", ImageView.class);
    target.tv_like_l = Utils.findRequiredViewAsType(source, R.id.tv_like_l, "field 'tv_like_l'", TextView.class);
    target.iv_unlike_l = Utils.findRequiredViewAsType(source, R.id.iv_unlike_l, "field 'iv_unlike_l'", ImageView.class);
    target.tv_unlike_l = Utils.findRequiredViewAsType(source, R.id.tv_unlike_l, "field 'tv_unlike_l'", TextView.class);
    target.ll_search_r = Utils.findRequiredViewAsType(source, R.id.ll_search_r, "field 'll_search_r'", LinearLayout.class);
    target.ll_quote_like_r = Utils.findRequiredViewAsType(source, R.id.ll_quote_like_r, "field 'll_quote_like_r'", LinearLayout.class);
    target.ll_quote_unlike_r = Utils.findRequiredViewAsType(source, R.id.ll_quote_unlike_r, "field 'll_quote_unlike_r'", LinearLayout.class);
    target.iv_like_r = Utils.findRequiredViewAsType(source, R.id.iv_like_r, "field 'iv_like_r'", ImageView.class);
    target.tv_like_r = Utils.findRequiredViewAsType(source, R.id.tv_like_r, "field 'tv_like_r'", TextView.class);
    target.iv_unlike_r = Utils.findRequiredViewAsType(source, R.id.iv_unlike_r, "field 'iv_unlike_r'", ImageView.class);
    target.tv_unlike_r = Utils.findRequiredViewAsType(source, R.id.tv_unlike_r, "field 'tv_unlike_r'", TextView.class);
    // The audio blocks are not symmetric. The right container is looked up as a LinearLayout and
    // the left one as a RelativeLayout. Both ll_*_audio_play entries are looked up as ImageView,
    // so the field declarations must keep these exact types.
    target.ll_right_audio = Utils.findRequiredViewAsType(source, R.id.ll_right_audio, "field 'll_right_audio'", LinearLayout.class);
    target.ll_right_audio_id = Utils.findRequiredViewAsType(source, R.id.ll_right_audio_id, "field 'll_right_audio_id'", FrameLayout.class);
    target.iv_right_audio_speeker_id = Utils.findRequiredViewAsType(source, R.id.iv_right_audio_speeker_id, "field 'iv_right_audio_speeker_id'", ImageView.class);
    target.iv_right_audio_new = Utils.findRequiredViewAsType(source, R.id.iv_right_audio_new, "field 'iv_right_audio_new'", ImageView.class);
    target.ll_right_audio_play = Utils.findRequiredViewAsType(source, R.id.ll_right_audio_play, "field 'll_right_audio_play'", ImageView.class);
    target.ll_left_audio = Utils.findRequiredViewAsType(source, R.id.ll_left_audio, "field 'll_left_audio'", RelativeLayout.class);
    target.ll_left_audio_id = Utils.findRequiredViewAsType(source, R.id.ll_left_audio_id, "field 'll_left_audio_id'", FrameLayout.class);
    target.iv_left_audio_speeker_id = Utils.findRequiredViewAsType(source, R.id.iv_left_audio_speeker_id, "field 'iv_left_audio_speeker_id'", ImageView.class);
    target.iv_left_audio_new = Utils.findRequiredViewAsType(source, R.id.iv_left_audio_new, "field 'iv_left_audio_new'", ImageView.class);
    target.ll_left_audio_play = Utils.findRequiredViewAsType(source, R.id.ll_left_audio_play, "field 'll_left_audio_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuoteMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any repeated call hits the check above.
    this.target = null;

    // Nulling each field removes the holder's references to the views, so the layout can be
    // collected once nothing else holds it. The target must not read these fields after unbinding.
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
    target.ll_link_l = null;
    target.tv_link_l = null;
    target.iv_link_pic_l = null;
    target.ll_addr_l = null;
    target.tv_addr_detail_l = null;
    target.ll_text_l = null;
    target.tv_txt_l = null;
    target.ll_tw_l = null;
    target.tv_tw_txt_l = null;
    target.iv_tw_l = null;
    target.iv_video_l = null;
    target.ll_link_r = null;
    target.tv_link_r = null;
    target.iv_link_pic_r = null;
    target.ll_addr_r = null;
    target.tv_addr_detail_r = null;
    target.ll_text_r = null;
    target.tv_txt_r = null;
    target.ll_tw_r = null;
    target.tv_tw_txt_r = null;
    target.iv_tw_r = null;
    target.iv_video_r = null;
    target.ll_search_l = null;
    target.ll_quote_like_l = null;
    target.ll_quote_unlike_l = null;
    target.iv_like_l = null;
    target.tv_like_l = null;
    target.iv_unlike_l = null;
    target.tv_unlike_l = null;
    target.ll_search_r = null;
    target.ll_quote_like_r = null;
    target.ll_quote_unlike_r = null;
    target.iv_like_r = null;
    target.tv_like_r = null;
    target.iv_unlike_r = null;
    target.tv_unlike_r = null;
    target.ll_right_audio = null;
    target.ll_right_audio_id = null;
    target.iv_right_audio_speeker_id = null;
    target.iv_right_audio_new = null;
    target.ll_right_audio_play = null;
    target.ll_left_audio = null;
    target.ll_left_audio_id = null;
    target.iv_left_audio_speeker_id = null;
    target.iv_left_audio_new = null;
    target.ll_left_audio_play = null;
  }
}
