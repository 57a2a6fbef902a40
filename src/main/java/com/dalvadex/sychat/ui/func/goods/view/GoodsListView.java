/*
 * Binds one product row of a RecyclerView list. The constructor lets ButterKnife fill the view
 * fields, then fillData maps a ProdsModel onto them, choosing images and visibility from the
 * model's tp, st, cnt and saleCnt and from the goodsTp argument. Stock counts as available when
 * cnt is greater than saleCnt, and that test gates the checkbox, the marquee panel, the sold-out
 * badge and tap-to-toggle. The click listener set on ll_content either flips the model's chosen
 * flag in selection mode or shows a dialog and calls clickGoodBarAction.
 */
package com.dalvadex.sychat.ui.func.goods.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.func.goods.GoodsViewAdapter;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.ValRoundAngleFImageView;
import com.zenbetec.sydal.model.group.ProdsModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsListView extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_goods)
    ScrollTextView marqueeText;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_pic)
    ValRoundAngleFImageView iv_pic;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_choose)
    ImageView tv_choose;
    @BindView(R.id.ll_goods)
    FrameLayout ll_goods;
    @BindView(R.id.tv_old_price)
    TextView tv_old_price;
    @BindView(R.id.tv_old)
    TextView tv_old;
    @BindView(R.id.tv_tp)
    ImageView tv_tp;
    @BindView(R.id.tv_goods_1)
    TextView tv_goods_1;
    @BindView(R.id.tv_goods_2)
    TextView tv_goods_2;
    @BindView(R.id.ll_content)
    FrameLayout ll_content;
    @BindView(R.id.iv_sell_out)
    ImageView iv_sell_out;
    @BindView(R.id.tv_goods_one)
    TextView tv_goods_one;
    @BindView(R.id.iv_st)
    ImageView iv_st;
    /**
     * Overwritten by every fillData call and read later by the click listener and dialogs through
     * GoodsListView.this.context.
     */
    private Context context;

    public GoodsListView(View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView; the required-view lookups throw if an id is
        // missing or has the wrong type.
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, ProdsModel prodsModel, int postion, boolean isChoose, boolean b, String chatFrom, String goodsTp, String feedId, String toId, GoodsViewAdapter.OnItemOnClickListener onItemOnClickListener) {
        this.context = context;

        // The image is set in both branches so a recycled holder never keeps the previous row's
        // picture; icon_empty also shows while Glide loads.
        if (!StringUtils.isEmpty(prodsModel.getProdPic())) {
            Glide.with(this.context).load(StringUtils.getThumbBmpUrl(prodsModel.getProdPic())).centerCrop().dontAnimate().placeholder(R.drawable.icon_empty).into(iv_pic);
        } else {
            iv_pic.setImageResource(R.drawable.icon_empty);
        }
        // A null name clears the title rather than leaving the text from an earlier bind.
        if (prodsModel.getNm() != null) {
            tv_title.setText(prodsModel.getNm());
        } else {
            tv_title.setText("");
        }

        if (prodsModel.getoPrice() != null) {
            tv_old_price.setText("￥" + prodsModel.getoPrice());
            // setFlags replaces all paint flags with exactly strike-through and anti-alias.
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_old_price.setVisibility(View.VISIBLE);
            tv_old.setVisibility(View.VISIBLE);
        } else {
            tv_old_price.setVisibility(View.GONE);
            tv_old.setVisibility(View.GONE);
        }
        // Only tp "R" picks icon_goods_tp; any other value, null included, picks
        // icon_goods_tp_exp.
        if ("R".equals(prodsModel.getTp())) {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_goods_tp));
        } else {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_goods_tp_exp));
        }
        if ("N".equals(prodsModel.getSt())) {
            iv_st.setVisibility(View.VISIBLE);
        }else{
            iv_st.setVisibility(View.GONE);
        }
        //是否需要选中
        if (isChoose) {
            // With stock left, the checkbox shows whatever the model's chosen flag is. Example:
            // cnt 10, saleCnt 10 falls to the else branch, where only st "R" keeps the checkbox.
            if (prodsModel.getCnt()>prodsModel.getSaleCnt()) {
                tv_choose.setVisibility(View.VISIBLE);
                if (prodsModel.isChoose()) {
                    tv_choose.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_c));
                } else {
                    tv_choose.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_u_c));
                }
            }else {
                if ("R".equals(prodsModel.getSt())) {
                    tv_choose.setVisibility(View.VISIBLE);
                    if (prodsModel.isChoose()) {
                        tv_choose.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_c));
                    } else {
                        tv_choose.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_u_c));
                    }
                } else {
                    tv_choose.setVisibility(View.GONE);
                }
            }
        } else {
            tv_choose.setVisibility(View.GONE);
        }
        tv_amount.setText(prodsModel.getPrice()+"");

        // A fresh list per bind, so the scrolling view gets its own copy of the marquee strings.
        List<String> list = new ArrayList<>();
        // The panel needs at least one marquee string and stock left. Example: cnt 5, saleCnt 5
        // hides it even with strings present.
        if (prodsModel.getMaquees() != null && prodsModel.getMaquees().size() > 0 && prodsModel.getCnt()>prodsModel.getSaleCnt()) {
            ll_goods.setVisibility(View.VISIBLE);
            // goodsTp "R" replaces the marquee with a fixed review-pending message.
            if ("R".equals(goodsTp)) {
                marqueeText.setVisibility(View.GONE);
                tv_goods_one.setVisibility(View.VISIBLE);
                tv_goods_one.setText("内容审核中…");
            } else {
                // A single string is shown statically after StringUtils.decode; two or more go to
                // the scrolling view as they are.
                if (prodsModel.getMaquees().size() == 1) {
                    marqueeText.setVisibility(View.GONE);
                    tv_goods_one.setVisibility(View.VISIBLE);
                    tv_goods_one.setText(StringUtils.decode(prodsModel.getMaquees().get(0)));
                } else {
                    marqueeText.setVisibility(View.VISIBLE);
                    tv_goods_one.setVisibility(View.GONE);
                    list.addAll(prodsModel.getMaquees());
                    marqueeText.setList(list);
                    // Math.random() is in [0,1), so ranTime is 1 to 10 and the scroll starts 500
                    // to 5000 ms later, staggering rows. new Handler() posts to the calling
                    // thread's looper.
                    int ranTime = (int) (Math.random() * 10 + 1);
                    new Handler().postDelayed(new Runnable() {//延时启动
                        @Override
                        public void run() {
                            marqueeText.startScroll();// 开始滚动效果
                        }
                    }, ranTime * 500);
                }
            }
            if (prodsModel.getProdTips1() != null) {
                tv_goods_1.setText(prodsModel.getProdTips1());
                tv_goods_1.setVisibility(View.VISIBLE);
            } else {
                tv_goods_1.setVisibility(View.GONE);
            }

            if (prodsModel.getProdTips2() != null) {
                tv_goods_2.setText(prodsModel.getProdTips2());
                tv_goods_2.setVisibility(View.VISIBLE);
            } else {
                tv_goods_2.setVisibility(View.GONE);
            }
        } else {
            ll_goods.setVisibility(View.GONE);
        }
        // Review status wins over sold out. Example: st "R" with cnt 3 and saleCnt 3 shows the
        // review badge.
        if ("R".equals(prodsModel.getSt())) {
            iv_sell_out.setVisibility(View.VISIBLE);
            iv_sell_out.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_d_goods_review));
        } else if (prodsModel.getCnt() <=  prodsModel.getSaleCnt()) {
            iv_sell_out.setVisibility(View.VISIBLE);
            iv_sell_out.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_sell_out));
        } else {
            iv_sell_out.setVisibility(View.GONE);
        }
        // Replaced on each bind; it captures this call's model and arguments, so taps act on the
        // row's current data.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择
                if (isChoose) {
                    // Only in-stock items toggle. The flag is written to the model, so a later
                    // rebind shows the same state. The return keeps selection mode from reaching
                    // the viewing path.
                    if (prodsModel.getCnt()>prodsModel.getSaleCnt()) {
                        if (prodsModel.isChoose()) {
                            prodsModel.setChoose(false);
                            tv_choose.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_u_c));
                        } else {
                            prodsModel.setChoose(true);
                            tv_choose.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_c));
                        }
                    }
                    return;
                }
                //查看

                if ("R".equals(goodsTp)) {
                    // goodsTp "R" blocks viewing entirely, before the status checks.
                    DialogUtils.showMessage(GoodsListView.this.context, "审核中，暂不能操作！");
                    return;
                }

                if ("N".equals(prodsModel.getSt())) {
                    // Both buttons only dismiss DialogUtils.myDialog. With no return here, the tap
                    // still reaches clickGoodBarAction.
                    DialogUtils.showConfirmDialog(GoodsListView.this.context, "该促销品已抢完，下次你还想要吗？", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                        }
                    }, "是的，还想要", "不想要");
                } else if (prodsModel.getCnt()>prodsModel.getSaleCnt()) {
                    if (prodsModel.getMaquees() != null) {
                        int ranTime = prodsModel.getMaquees().size();
                    }
                }
                // Reached on every tap outside selection mode unless goodsTp is "R"; feedId is
                // passed as the target id.
                clickGoodBarAction(GoodsListView.this.context, prodsModel.getProdId(), chatFrom, feedId);
            }

        });

    }

    private void logShareAction(Context context, String chatFrm, String targetId) {
        if (StringUtils.isEmpty(chatFrm)) {
        } else {
        }
    }

    private void clickGoodBarAction(final Context context, final String productId, final String chatFrom, final String targetId) {}

}
