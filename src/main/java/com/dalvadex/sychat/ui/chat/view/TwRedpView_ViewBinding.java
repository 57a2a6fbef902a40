/*
 * Connects a TwRedpView to the twenty views of its row layout, and later disconnects it. The
 * constructor is reached through ButterKnife.bind in the holder's constructor. It looks up each id
 * under source, casts the view to its declared type and stores it in the matching @BindView field.
 * unbind nulls those fields and the target reference. The bindings must exist before fillData
 * runs, and unbind may be called only once.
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
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class TwRedpView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private TwRedpView target;

  /**
   * Every lookup is required. If any of the twenty ids is missing from source, or its view has
   * another class, findRequiredViewAsType throws an IllegalStateException naming the quoted field.
   */
  public TwRedpView_ViewBinding(TwRedpView target, View source) {
    this.target = target;

    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
    target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
    // The avatar fields are bound to ids ending in offical. A renamed id must change here, in the
    // holder's @BindView annotation and in the layout.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.iv_red_right = Utils.findRequiredViewAsType(source, R.id.iv_red_right, "field 'iv_red_right'", ImageView.class);
    target.ll_amt_right = Utils.findRequiredViewAsType(source, R.id.ll_amt_right, "field 'll_amt_right'", LinearLayout.class);
    target.tv_amt_right = Utils.findRequiredViewAsType(source, R.id.tv_amt_right, "field 'tv_amt_right'", TextView.class);
    target.iv_red_left = Utils.findRequiredViewAsType(source, R.id.iv_red_left, "field 'iv_red_left'", ImageView.class);
    target.ll_amt_left = Utils.findRequiredViewAsType(source, R.id.ll_amt_left, "field 'll_amt_left'", LinearLayout.class);
    target.tv_amt_left = Utils.findRequiredViewAsType(source, R.id.tv_amt_left, "field 'tv_amt_left'", TextView.class);
    // The click frames are FrameLayouts. showData in the holder takes FrameLayout parameters, so
    // changing the view type here requires changing that signature too.
    target.ll_cmt_left = Utils.findRequiredViewAsType(source, R.id.ll_cmt_left, "field 'll_cmt_left'", FrameLayout.class);
    target.ll_cmt_right = Utils.findRequiredViewAsType(source, R.id.ll_cmt_right, "field 'll_cmt_right'", FrameLayout.class);
    target.tv_desc_left = Utils.findRequiredViewAsType(source, R.id.tv_desc_left, "field 'tv_desc_left'", TextView.class);
    target.tv_desc_right = Utils.findRequiredViewAsType(source, R.id.tv_desc_right, "field 'tv_desc_right'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, so any later call hits the guard instead
    // of nulling fields twice.
    TwRedpView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field in the holder is null. A fillData call on an unbound holder
    // would fail on its first view access.
    target.ll_main = null;
    target.tv_date = null;
    target.ll_msg_left = null;
    target.ll_msg_right = null;
    target.iv_head_left_f = null;
    target.tv_name_left = null;
    target.iv_head_right_f = null;
    target.tv_name_right = null;
    target.tv_d_iden_left = null;
    target.tv_d_iden_right = null;
    target.iv_red_right = null;
    target.ll_amt_right = null;
    target.tv_amt_right = null;
    target.iv_red_left = null;
    target.ll_amt_left = null;
    target.tv_amt_left = null;
    target.ll_cmt_left = null;
    target.ll_cmt_right = null;
    target.tv_desc_left = null;
    target.tv_desc_right = null;
  }
}
