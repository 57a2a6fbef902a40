/*
 * Binding class for GoodsListView. The constructor finds each of its fifteen views by id in the
 * item view, checks the type, and writes it into the holder's package-visible fields. unbind
 * reverses this by nulling those fields and can run only once.
 */
package com.dalvadex.sychat.ui.func.goods.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.ValRoundAngleFImageView;

public class GoodsListView_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private GoodsListView target;

  public GoodsListView_ViewBinding(GoodsListView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted field name is used in that error.
    target.marqueeText = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'marqueeText'", ScrollTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ValRoundAngleFImageView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", ImageView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", FrameLayout.class);
    target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
    target.tv_old = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tv_old'", TextView.class);
    target.tv_tp = Utils.findRequiredViewAsType(source, R.id.tv_tp, "field 'tv_tp'", ImageView.class);
    target.tv_goods_1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_1, "field 'tv_goods_1'", TextView.class);
    target.tv_goods_2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_2, "field 'tv_goods_2'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", FrameLayout.class);
    target.iv_sell_out = Utils.findRequiredViewAsType(source, R.id.iv_sell_out, "field 'iv_sell_out'", ImageView.class);
    target.tv_goods_one = Utils.findRequiredViewAsType(source, R.id.tv_goods_one, "field 'tv_goods_one'", TextView.class);
    target.iv_st = Utils.findRequiredViewAsType(source, R.id.iv_st, "field 'iv_st'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads into a local so the field can be cleared first and a second unbind call fails fast.
    GoodsListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references lets the holder drop its views.
    target.marqueeText = null;
    target.tv_title = null;
    target.iv_pic = null;
    target.tv_amount = null;
    target.tv_choose = null;
    target.ll_goods = null;
    target.tv_old_price = null;
    target.tv_old = null;
    target.tv_tp = null;
    target.tv_goods_1 = null;
    target.tv_goods_2 = null;
    target.ll_content = null;
    target.iv_sell_out = null;
    target.tv_goods_one = null;
    target.iv_st = null;
  }
}
