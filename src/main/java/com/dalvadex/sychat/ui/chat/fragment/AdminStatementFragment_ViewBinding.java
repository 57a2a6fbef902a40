/*
 * Connects an AdminStatementFragment to its eight views: the constructor finds each by id in the
 * inflated layout and fails if one is missing or of another type, and unbind releases them.
 * ButterKnife.bind in onCreateView ends in this constructor, so the fields are set only from then
 * on.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.ValRoundAngleFImageView;

public class AdminStatementFragment_ViewBinding implements Unbinder {
  private AdminStatementFragment target;

  @UiThread
  public AdminStatementFragment_ViewBinding(AdminStatementFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the fmt_admin_statement layout must hold all eight ids with
    // matching view types.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ValRoundAngleFImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_gp_nm = Utils.findRequiredViewAsType(source, R.id.tv_gp_nm, "field 'tv_gp_nm'", TextView.class);
    target.tv_gp_no = Utils.findRequiredViewAsType(source, R.id.tv_gp_no, "field 'tv_gp_no'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminStatementFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_nm = null;
    target.tv_phone = null;
    target.tv_gp_nm = null;
    target.tv_gp_no = null;
    target.tv_num = null;
    target.tv_confirm = null;
    target.tv_tip = null;
  }
}
