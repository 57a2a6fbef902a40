/*
 * Connects the post-creation screen's fields to the views of its inflated layout. The constructor
 * finds each id in source, checks the view's class and stores it in the matching field of target.
 * unbind nulls the same fields and forgets the target. The binding lives between these two calls
 * only: it is built once the layout is set and may be released once. Both methods cover the same
 * 38 fields, so a change to one list needs the same change in the other.
 */
package com.dalvadex.sychat.ui.func.tw;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalvadex.sychat.ui.view.MyGridView;
import com.dalvadex.sychat.ui.view.tagview.TagListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

/**
 * Binds the views of CreateTwAct's layout to its fields; unbind() releases them again.
 */
public class CreateTwAct_ViewBinding implements Unbinder {
  /**
   * The screen being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private CreateTwAct target;

  /**
   * source is the root of the inflated layout. The lookups go in order, and the first missing or
   * mistyped view throws an IllegalStateException, leaving the earlier fields bound.
   */
  public CreateTwAct_ViewBinding(CreateTwAct target, View source) {
    // Stored before the lookups so that unbind can reach the same screen.
    this.target = target;

    // The quoted text is the field's name used in the exception message when the lookup fails.
    target.tv_pic_title = Utils.findRequiredViewAsType(source, R.id.tv_pic_title, "field 'tv_pic_title'", TextView.class);
    target.tv_pic_tip = Utils.findRequiredViewAsType(source, R.id.tv_pic_tip, "field 'tv_pic_tip'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
    // The tagview id must name a TagListView in the layout for the type check to pass.
    target.tagview = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagview'", TagListView.class);
    target.rl_tag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'rl_tag'", RelativeLayout.class);
    // Each EditText lookup here requires an EditText, or a subclass of it, in the layout; a plain
    // TextView with the same id would fail.
    target.et_coment = Utils.findRequiredViewAsType(source, R.id.et_coment, "field 'et_coment'", EditText.class);
    // gv_photo must be declared as a MyGridView, not a plain grid.
    target.gv_photo = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gv_photo'", MyGridView.class);
    target.fl_adr = Utils.findRequiredViewAsType(source, R.id.fl_adr, "field 'fl_adr'", FrameLayout.class);
    target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.fl_goods = Utils.findRequiredViewAsType(source, R.id.fl_goods, "field 'fl_goods'", FrameLayout.class);
    target.ll_goods_item = Utils.findRequiredViewAsType(source, R.id.ll_goods_item, "field 'll_goods_item'", LinearLayout.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    target.iv_red_tip = Utils.findRequiredViewAsType(source, R.id.iv_red_tip, "field 'iv_red_tip'", ImageView.class);
    target.et_amount_id = Utils.findRequiredViewAsType(source, R.id.et_amount_id, "field 'et_amount_id'", EditText.class);
    target.et_rps_count_id = Utils.findRequiredViewAsType(source, R.id.et_rps_count_id, "field 'et_rps_count_id'", EditText.class);
    target.tv_redp_tip = Utils.findRequiredViewAsType(source, R.id.tv_redp_tip, "field 'tv_redp_tip'", TextView.class);
    target.tv_redp_a = Utils.findRequiredViewAsType(source, R.id.tv_redp_a, "field 'tv_redp_a'", TextView.class);
    target.et_rps_note_id = Utils.findRequiredViewAsType(source, R.id.et_rps_note_id, "field 'et_rps_note_id'", EditText.class);
    target.ll_red = Utils.findRequiredViewAsType(source, R.id.ll_red, "field 'll_red'", LinearLayout.class);
    target.tv_quan_tip = Utils.findRequiredViewAsType(source, R.id.tv_quan_tip, "field 'tv_quan_tip'", TextView.class);
    target.tv_loc_title = Utils.findRequiredViewAsType(source, R.id.tv_loc_title, "field 'tv_loc_title'", TextView.class);
    target.tv_loc_desc = Utils.findRequiredViewAsType(source, R.id.tv_loc_desc, "field 'tv_loc_desc'", TextView.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.et_link_content = Utils.findRequiredViewAsType(source, R.id.et_link_content, "field 'et_link_content'", EditText.class);
    target.et_link_title = Utils.findRequiredViewAsType(source, R.id.et_link_title, "field 'et_link_title'", EditText.class);
    target.tv_check_to_video = Utils.findRequiredViewAsType(source, R.id.tv_check_to_video, "field 'tv_check_to_video'", TextView.class);
    target.ll_check_video = Utils.findRequiredViewAsType(source, R.id.ll_check_video, "field 'll_check_video'", LinearLayout.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // After this last lookup, every field above refers to a view inside source.
    target.tv_video_tip = Utils.findRequiredViewAsType(source, R.id.tv_video_tip, "field 'tv_video_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views.
    CreateTwAct target = this.target;
    // A second call throws here, because the first has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this binding no longer holds the screen.
    this.target = null;

    // The screen's view fields are null from here on and must not be used after unbind.
    target.tv_pic_title = null;
    target.tv_pic_tip = null;
    target.iv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_right = null;
    target.tv_summit = null;
    target.tv_look = null;
    target.tagview = null;
    target.rl_tag = null;
    target.et_coment = null;
    target.gv_photo = null;
    target.fl_adr = null;
    target.tv_adr = null;
    target.iv_cancel = null;
    target.ll_goods = null;
    target.fl_goods = null;
    target.ll_goods_item = null;
    target.tv_goods_title = null;
    target.iv_red_tip = null;
    target.et_amount_id = null;
    target.et_rps_count_id = null;
    target.tv_redp_tip = null;
    target.tv_redp_a = null;
    target.et_rps_note_id = null;
    target.ll_red = null;
    target.tv_quan_tip = null;
    target.tv_loc_title = null;
    target.tv_loc_desc = null;
    target.ll_location = null;
    target.ll_link = null;
    target.et_link_content = null;
    target.et_link_title = null;
    target.tv_check_to_video = null;
    target.ll_check_video = null;
    target.iv_check = null;
    target.iv_arrow = null;
    // All fields the constructor set have now been cleared, in the same order.
    target.tv_video_tip = null;
  }
}
