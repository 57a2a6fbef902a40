/*
 * Connects the eighteen view fields of TwShareFrament to views in its inflated layout and releases
 * them on unbind. The constructor requires every id to be present with the expected type. unbind
 * sets each of those fields back to null so the fragment no longer holds the views, and it can run
 * only once per binding.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class TwShareFrament_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this object assigns; it becomes null after unbind, which is how a
   * repeated call is detected.
   */
  private TwShareFrament target;

  public TwShareFrament_ViewBinding(TwShareFrament target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here during construction. So if a layout change
    // removes one of these views, binding fails instead of leaving a null field for the fragment
    // to use later.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // iv_qr is where the fragment's delayed QR step places the generated bitmap.
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.ll_pyq = Utils.findRequiredViewAsType(source, R.id.ll_pyq, "field 'll_pyq'", LinearLayout.class);
    target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
    target.ll_zone = Utils.findRequiredViewAsType(source, R.id.ll_zone, "field 'll_zone'", LinearLayout.class);
    target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // ll_content is the container the fragment measures and captures into a bitmap when saving.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_gno = Utils.findRequiredViewAsType(source, R.id.tv_gno, "field 'tv_gno'", TextView.class);
    target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
    target.fl_pro = Utils.findRequiredViewAsType(source, R.id.fl_pro, "field 'fl_pro'", FrameLayout.class);
    target.iv_qr_pro = Utils.findRequiredViewAsType(source, R.id.iv_qr_pro, "field 'iv_qr_pro'", ImageView.class);
    target.iv_red_right = Utils.findRequiredViewAsType(source, R.id.iv_red_right, "field 'iv_red_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    TwShareFrament target = this.target;
    // A second unbind throws IllegalStateException, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here are the same set assigned in the constructor; any field added there
    // must also be cleared here, or the fragment keeps holding that view.
    target.iv_pic = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.iv_qr = null;
    target.ll_wx = null;
    target.ll_pyq = null;
    target.ll_qq = null;
    target.ll_zone = null;
    target.ll_report = null;
    target.ll_save = null;
    target.tv_cancel = null;
    target.ll_content = null;
    target.iv_play = null;
    target.tv_gno = null;
    target.iv_pro = null;
    target.fl_pro = null;
    target.iv_qr_pro = null;
    target.iv_red_right = null;
  }
}
