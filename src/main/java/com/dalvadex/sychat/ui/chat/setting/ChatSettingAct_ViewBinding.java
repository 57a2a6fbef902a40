/*
 * Binds and releases the widget references of ChatSettingAct under ButterKnife's Unbinder
 * contract. A constructor looks up each view by resource id under a root view and writes it
 * straight into the activity's fields, so those fields must be reachable from this package and the
 * layout must already be inflated. unbind() reverses this by setting every bound field back to
 * null and dropping the activity reference. It may run only once per binding.
 */
package com.dalvadex.sychat.ui.chat.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.SquareRecmtImageView;

public class ChatSettingAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind(). A null value marks the binding as already
   * released.
   */
  private ChatSettingAct target;

  public ChatSettingAct_ViewBinding(ChatSettingAct target) {
    // Uses the window's decor view as the lookup root, so it only finds the views after the
    // activity has called setContentView. Called earlier, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is absent under source, or the view cannot be cast to the
   * requested class, ButterKnife throws and names the field from its description string. A layout
   * edit that drops or retypes one of these ids therefore fails here at bind time, not later as a
   * null dereference.
   */
  public ChatSettingAct_ViewBinding(ChatSettingAct target, View source) {
    this.target = target;

    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_gp_name = Utils.findRequiredViewAsType(source, R.id.ll_gp_name, "field 'll_gp_name'", LinearLayout.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_gp_name = Utils.findRequiredViewAsType(source, R.id.tv_gp_name, "field 'tv_gp_name'", TextView.class);
    target.gv_head = Utils.findRequiredViewAsType(source, R.id.gv_head, "field 'gv_head'", MyGridView.class);
    target.ll_all_mem = Utils.findRequiredViewAsType(source, R.id.ll_all_mem, "field 'll_all_mem'", LinearLayout.class);
    target.ll_emm = Utils.findRequiredViewAsType(source, R.id.ll_emm, "field 'll_emm'", LinearLayout.class);
    target.tv_all_mem = Utils.findRequiredViewAsType(source, R.id.tv_all_mem, "field 'tv_all_mem'", TextView.class);
    target.ll_gp_nick = Utils.findRequiredViewAsType(source, R.id.ll_gp_nick, "field 'll_gp_nick'", LinearLayout.class);
    target.tv_gp_nick = Utils.findRequiredViewAsType(source, R.id.tv_gp_nick, "field 'tv_gp_nick'", TextView.class);
    target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
    target.tv_del_exit_gp = Utils.findRequiredViewAsType(source, R.id.tv_del_exit_gp, "field 'tv_del_exit_gp'", TextView.class);
    target.ll_admin = Utils.findRequiredViewAsType(source, R.id.ll_admin, "field 'll_admin'", LinearLayout.class);
    target.tv_admin = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'tv_admin'", TextView.class);
    target.gv_admin = Utils.findRequiredViewAsType(source, R.id.gv_admin, "field 'gv_admin'", MyGridView.class);
    // The toggles, grids and intro image bind to specific classes (ToggleButton, MyGridView,
    // SquareRecmtImageView). The layout elements must be those classes or subclasses of them.
    target.tgl_msg_message_top = Utils.findRequiredViewAsType(source, R.id.tgl_msg_message_top, "field 'tgl_msg_message_top'", ToggleButton.class);
    target.tv_gp_num = Utils.findRequiredViewAsType(source, R.id.tv_gp_num, "field 'tv_gp_num'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    // view_top, v_line and v_line2 use the untyped lookup, so any View in the layout satisfies
    // them.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.ll_gp_num = Utils.findRequiredViewAsType(source, R.id.ll_gp_num, "field 'll_gp_num'", LinearLayout.class);
    target.iv_gp_num_qr = Utils.findRequiredViewAsType(source, R.id.iv_gp_num_qr, "field 'iv_gp_num_qr'", ImageView.class);
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.ll_choose_all = Utils.findRequiredViewAsType(source, R.id.ll_choose_all, "field 'll_choose_all'", LinearLayout.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.tgl_msg_rec_btn = Utils.findRequiredViewAsType(source, R.id.tgl_msg_rec_btn, "field 'tgl_msg_rec_btn'", ToggleButton.class);
    target.tv_live_room_intro = Utils.findRequiredViewAsType(source, R.id.tv_live_room_intro, "field 'tv_live_room_intro'", TextView.class);
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
    target.iv_intro_img = Utils.findRequiredViewAsType(source, R.id.iv_intro_img, "field 'iv_intro_img'", SquareRecmtImageView.class);
    target.ll_gp_nk = Utils.findRequiredViewAsType(source, R.id.ll_gp_nk, "field 'll_gp_nk'", LinearLayout.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.v_line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
    target.tv_notify_tip = Utils.findRequiredViewAsType(source, R.id.tv_notify_tip, "field 'tv_notify_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local and nulling it before clearing makes a second unbind() throw
    // IllegalStateException instead of silently clearing again.
    ChatSettingAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views, and the context they hold, be collected even if the
    // activity object outlives its window. Any field bound in the constructor must also be cleared
    // here.
    target.iv_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.ll_gp_name = null;
    target.ll_bg = null;
    target.tv_gp_name = null;
    target.gv_head = null;
    target.ll_all_mem = null;
    target.ll_emm = null;
    target.tv_all_mem = null;
    target.ll_gp_nick = null;
    target.tv_gp_nick = null;
    target.ll_report = null;
    target.tv_del_exit_gp = null;
    target.ll_admin = null;
    target.tv_admin = null;
    target.gv_admin = null;
    target.tgl_msg_message_top = null;
    target.tv_gp_num = null;
    target.ll_top = null;
    target.view_top = null;
    target.ll_gp_num = null;
    target.iv_gp_num_qr = null;
    target.ll_choose = null;
    target.ll_choose_all = null;
    target.tv_choose = null;
    target.tgl_msg_rec_btn = null;
    target.tv_live_room_intro = null;
    target.ll_pic = null;
    target.iv_intro_img = null;
    target.ll_gp_nk = null;
    target.v_line = null;
    target.v_line2 = null;
    target.tv_notify_tip = null;
  }
}
