/*
 * Looks up the views of a ChatAct by resource id and stores each one in the activity's matching
 * field, then clears those fields again on unbind. The constructor does every lookup at once,
 * searching either the activity window's decor view or a view the caller supplies, so the layout
 * must already be inflated. The binder holds the only reference to its target. unbind drops that
 * reference before nulling the fields, so a second unbind call fails instead of repeating.
 * Assignments and null-outs follow the same order, so adding a view means adding a line to both
 * blocks.
 */
package com.dalvadex.sychat.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.CircleImageView;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;

/**
 * Implementing Unbinder lets callers keep this object only as an Unbinder and release the bindings
 * through unbind().
 */
public class ChatAct_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and unbind treats that null as the already-cleared marker.
   */
  private ChatAct target;

  /**
   * Searches from the window's decor view, the root of what the activity shows, so the lookups
   * only succeed after setContentView has run; before that, the required views are missing and
   * binding fails.
   */
  public ChatAct_ViewBinding(ChatAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the id under source and casts it to the given class. It
   * throws IllegalStateException naming the quoted field if the id is missing or the view has
   * another type, so one layout mismatch aborts binding; fields assigned before the failing line
   * keep their views.
   */
  public ChatAct_ViewBinding(ChatAct target, View source) {
    this.target = target;

    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    // rl_main and ll_item are cast to FrameLayout, so the layout must declare them as FrameLayout
    // or a subclass of it.
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", FrameLayout.class);
    // CustomLinearLayout is a project view class, so the layout must use that class here; a plain
    // LinearLayout would fail the cast.
    target.ll_bt_sq = Utils.findRequiredViewAsType(source, R.id.ll_bt_sq, "field 'll_bt_sq'", CustomLinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.iv_call = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'iv_call'", ImageView.class);
    target.iv_nav_video_call = Utils.findRequiredViewAsType(source, R.id.iv_nav_video_call, "field 'iv_nav_video_call'", ImageView.class);
    target.fl_header = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'fl_header'", FrameLayout.class);
    // The layout must use CircleImageView here and for iv_s_header below, or the cast fails.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    target.fl_header_bg = Utils.findRequiredViewAsType(source, R.id.fl_header_bg, "field 'fl_header_bg'", FrameLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.et_content_b = Utils.findRequiredViewAsType(source, R.id.et_content_b, "field 'et_content_b'", EditText.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.tv_audio_id = Utils.findRequiredViewAsType(source, R.id.tv_audio_id, "field 'tv_audio_id'", TextView.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.ll_tw = Utils.findRequiredViewAsType(source, R.id.ll_tw, "field 'll_tw'", LinearLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.ll_sq_func = Utils.findRequiredViewAsType(source, R.id.ll_sq_func, "field 'll_sq_func'", LinearLayout.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.ll_group_seal = Utils.findRequiredViewAsType(source, R.id.ll_group_seal, "field 'll_group_seal'", LinearLayout.class);
    target.ll_group_seal_back = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_back, "field 'll_group_seal_back'", LinearLayout.class);
    target.ll_group_seal_out = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_out, "field 'll_group_seal_out'", LinearLayout.class);
    target.tv_seal_title = Utils.findRequiredViewAsType(source, R.id.tv_seal_title, "field 'tv_seal_title'", TextView.class);
    // The field name listView differs from its id lv_group. The lookup is by id, and the quoted
    // text only appears in error messages, so renaming either side means updating this line.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'listView'", RecyclerView.class);
    target.ll_top_func = Utils.findRequiredViewAsType(source, R.id.ll_top_func, "field 'll_top_func'", LinearLayout.class);
    target.ll_func_content = Utils.findRequiredViewAsType(source, R.id.ll_func_content, "field 'll_func_content'", LinearLayout.class);
    // Bound with findRequiredView and no cast, so v_noti_bg may be any View subclass; the same
    // holds for v_gag, v_btm_line and v_input_line.
    target.v_noti_bg = Utils.findRequiredView(source, R.id.v_noti_bg, "field 'v_noti_bg'");
    target.fl_quote = Utils.findRequiredViewAsType(source, R.id.fl_quote, "field 'fl_quote'", FrameLayout.class);
    target.tv_quote = Utils.findRequiredViewAsType(source, R.id.tv_quote, "field 'tv_quote'", TextView.class);
    target.iv_quote_cancel = Utils.findRequiredViewAsType(source, R.id.iv_quote_cancel, "field 'iv_quote_cancel'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.iv_learn = Utils.findRequiredViewAsType(source, R.id.iv_learn, "field 'iv_learn'", ImageView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", FrameLayout.class);
    // rl_nav_gp and rl_nav_single are both required, so the layout must contain both, each as a
    // RelativeLayout.
    target.rl_nav_gp = Utils.findRequiredViewAsType(source, R.id.rl_nav_gp, "field 'rl_nav_gp'", RelativeLayout.class);
    target.rl_nav_single = Utils.findRequiredViewAsType(source, R.id.rl_nav_single, "field 'rl_nav_single'", RelativeLayout.class);
    target.iv_left_s = Utils.findRequiredViewAsType(source, R.id.iv_left_s, "field 'iv_left_s'", ImageView.class);
    target.iv_setting_s = Utils.findRequiredViewAsType(source, R.id.iv_setting_s, "field 'iv_setting_s'", ImageView.class);
    target.tv_title_s = Utils.findRequiredViewAsType(source, R.id.tv_title_s, "field 'tv_title_s'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    target.tv_title_sub_s = Utils.findRequiredViewAsType(source, R.id.tv_title_sub_s, "field 'tv_title_sub_s'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.ll_sub_title = Utils.findRequiredViewAsType(source, R.id.ll_sub_title, "field 'll_sub_title'", LinearLayout.class);
    target.iv_video_call = Utils.findRequiredViewAsType(source, R.id.iv_video_call, "field 'iv_video_call'", ImageView.class);
    target.iv_s_right = Utils.findRequiredViewAsType(source, R.id.iv_s_right, "field 'iv_s_right'", ImageView.class);
    target.iv_s_arrow = Utils.findRequiredViewAsType(source, R.id.iv_s_arrow, "field 'iv_s_arrow'", ImageView.class);
    target.iv_s_header = Utils.findRequiredViewAsType(source, R.id.iv_s_header, "field 'iv_s_header'", CircleImageView.class);
    target.tv_chek_num = Utils.findRequiredViewAsType(source, R.id.tv_chek_num, "field 'tv_chek_num'", TextView.class);
    target.iv_func_audio = Utils.findRequiredViewAsType(source, R.id.iv_func_audio, "field 'iv_func_audio'", ImageView.class);
    target.iv_func_more = Utils.findRequiredViewAsType(source, R.id.iv_func_more, "field 'iv_func_more'", ImageView.class);
    target.v_gag = Utils.findRequiredView(source, R.id.v_gag, "field 'v_gag'");
    target.ll_s_func = Utils.findRequiredViewAsType(source, R.id.ll_s_func, "field 'll_s_func'", LinearLayout.class);
    target.ll_dp_tw = Utils.findRequiredViewAsType(source, R.id.ll_dp_tw, "field 'll_dp_tw'", LinearLayout.class);
    target.ll_dp_video = Utils.findRequiredViewAsType(source, R.id.ll_dp_video, "field 'll_dp_video'", LinearLayout.class);
    target.ll_dp_file = Utils.findRequiredViewAsType(source, R.id.ll_dp_file, "field 'll_dp_file'", LinearLayout.class);
    target.v_btm_line = Utils.findRequiredView(source, R.id.v_btm_line, "field 'v_btm_line'");
    target.v_input_line = Utils.findRequiredView(source, R.id.v_input_line, "field 'v_input_line'");
    target.ll_dp_call = Utils.findRequiredViewAsType(source, R.id.ll_dp_call, "field 'll_dp_call'", LinearLayout.class);
    // This is the last lookup. A ChatAct field with no line here stays unbound and keeps whatever
    // value it had.
    target.fl_videocall = Utils.findRequiredViewAsType(source, R.id.fl_videocall, "field 'fl_videocall'", FrameLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is already null after the first
   * call.
   */
  @Override
  public void unbind() {
    ChatAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the check above instead of
    // nulling the fields again.
    this.target = null;

    // Nulls each field bound in the constructor, in the same order, so the activity stops holding
    // its views; code that reads these fields after unbind gets null.
    target.ll_main = null;
    target.rl_main = null;
    target.ll_bt_sq = null;
    target.iv_left = null;
    target.tv_title = null;
    target.iv_setting = null;
    target.iv_call = null;
    target.iv_nav_video_call = null;
    target.fl_header = null;
    target.iv_header = null;
    target.fl_header_bg = null;
    target.iv_vip = null;
    target.et_content_b = null;
    target.ll_text = null;
    target.tv_audio_id = null;
    target.ll_location = null;
    target.ll_link = null;
    target.ll_tw = null;
    target.ll_video = null;
    target.ll_more = null;
    target.ll_sq_func = null;
    target.tv_send = null;
    target.ll_group_seal = null;
    target.ll_group_seal_back = null;
    target.ll_group_seal_out = null;
    target.tv_seal_title = null;
    // Only the field is nulled here; the RecyclerView itself and its adapter are left unchanged.
    target.listView = null;
    target.ll_top_func = null;
    target.ll_func_content = null;
    target.v_noti_bg = null;
    target.fl_quote = null;
    target.tv_quote = null;
    target.iv_quote_cancel = null;
    target.ll_right = null;
    target.iv_learn = null;
    target.ll_item = null;
    target.rl_nav_gp = null;
    target.rl_nav_single = null;
    target.iv_left_s = null;
    target.iv_setting_s = null;
    target.tv_title_s = null;
    target.tv_title_right = null;
    target.tv_title_sub_s = null;
    target.ll_title = null;
    target.ll_sub_title = null;
    target.iv_video_call = null;
    target.iv_s_right = null;
    target.iv_s_arrow = null;
    target.iv_s_header = null;
    target.tv_chek_num = null;
    target.iv_func_audio = null;
    target.iv_func_more = null;
    target.v_gag = null;
    target.ll_s_func = null;
    target.ll_dp_tw = null;
    target.ll_dp_video = null;
    target.ll_dp_file = null;
    target.v_btm_line = null;
    target.v_input_line = null;
    target.ll_dp_call = null;
    // This last null-out mirrors the constructor's last lookup. Keeping both lists in step keeps a
    // bound view from being left in a ChatAct field after unbind.
    target.fl_videocall = null;
  }
}
