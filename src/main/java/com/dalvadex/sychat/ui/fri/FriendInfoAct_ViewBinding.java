/*
 * Connects FriendInfoAct's view fields to the views in its layout, and later releases them. The
 * constructor finds each view by resource id under a root view, checks its type and stores it
 * straight into the activity's fields, so those fields must be reachable from this package.
 * unbind() undoes this by setting every field to null and dropping the stored activity. After that
 * the object can't be reused, so it is called once, when the activity's views go away.
 */
package com.dalvadex.sychat.ui.fri;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class FriendInfoAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is null once unbind() has run, which is how a second
   * unbind() is detected.
   */
  private FriendInfoAct target;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found. The activity must already have its content view set, or every lookup below fails.
   */
  public FriendInfoAct_ViewBinding(FriendInfoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: ButterKnife's Utils throws if the id is missing under source or the
   * view has another type, and the quoted field name goes into that error message. A layout change
   * that drops or retypes one of these ids therefore fails here, when the binding is built, rather
   * than later as a null field.
   */
  public FriendInfoAct_ViewBinding(FriendInfoAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    // Custom views such as RoundAngleFImageView and MyGridView are checked against their own
    // class, so the layout must declare that class, or a subclass, for the id.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundAngleFImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.ll_setting_nick = Utils.findRequiredViewAsType(source, R.id.ll_setting_nick, "field 'll_setting_nick'", LinearLayout.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_chat_to_friend = Utils.findRequiredViewAsType(source, R.id.tv_chat_to_friend, "field 'tv_chat_to_friend'", TextView.class);
    target.tv_invite_add_friend = Utils.findRequiredViewAsType(source, R.id.tv_invite_add_friend, "field 'tv_invite_add_friend'", TextView.class);
    target.tv_self_introduction_content = Utils.findRequiredViewAsType(source, R.id.tv_self_introduction_content, "field 'tv_self_introduction_content'", TextView.class);
    target.tv_self_message = Utils.findRequiredViewAsType(source, R.id.tv_self_message, "field 'tv_self_message'", TextView.class);
    target.gv_friend_img = Utils.findRequiredViewAsType(source, R.id.gv_friend_img, "field 'gv_friend_img'", MyGridView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_add_f_request = Utils.findRequiredViewAsType(source, R.id.ll_add_f_request, "field 'll_add_f_request'", LinearLayout.class);
    target.tv_add_pass = Utils.findRequiredViewAsType(source, R.id.tv_add_pass, "field 'tv_add_pass'", TextView.class);
    target.tv_add_reject = Utils.findRequiredViewAsType(source, R.id.tv_add_reject, "field 'tv_add_reject'", TextView.class);
    target.tv_mark_title = Utils.findRequiredViewAsType(source, R.id.tv_mark_title, "field 'tv_mark_title'", TextView.class);
    target.tv_user_number = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tv_user_number'", TextView.class);
    target.ll_req_r_remark = Utils.findRequiredViewAsType(source, R.id.ll_req_r_remark, "field 'll_req_r_remark'", LinearLayout.class);
    target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    target.ll_req_remark = Utils.findRequiredViewAsType(source, R.id.ll_req_remark, "field 'll_req_remark'", LinearLayout.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.tv_text_length = Utils.findRequiredViewAsType(source, R.id.tv_text_length, "field 'tv_text_length'", TextView.class);
    target.ll_nm = Utils.findRequiredViewAsType(source, R.id.ll_nm, "field 'll_nm'", LinearLayout.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FriendInfoAct target = this.target;
    // The first call leaves target null, so a second unbind() throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding stops holding the activity; the local copy is
    // used for the nulling below.
    this.target = null;

    // Nulling each bound field lets the views be collected even if the activity object outlives
    // its layout. Code that reads these fields after unbind() sees null.
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.iv_head = null;
    target.tv_user_name = null;
    target.ll_setting_nick = null;
    target.tv_nick = null;
    target.tv_chat_to_friend = null;
    target.tv_invite_add_friend = null;
    target.tv_self_introduction_content = null;
    target.tv_self_message = null;
    target.gv_friend_img = null;
    target.ll_bottom = null;
    target.ll_add_f_request = null;
    target.tv_add_pass = null;
    target.tv_add_reject = null;
    target.tv_mark_title = null;
    target.tv_user_number = null;
    target.ll_req_r_remark = null;
    target.tv_mark = null;
    target.ll_req_remark = null;
    target.et_remark = null;
    target.iv_del = null;
    target.tv_text_length = null;
    target.ll_nm = null;
    target.iv_img = null;
    target.iv_play = null;
    target.ll_video = null;
  }
}
