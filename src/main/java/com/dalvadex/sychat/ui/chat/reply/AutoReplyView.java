/*
 * Renders one auto-reply entry: its keyword, a one-line content preview, and an optional thumbnail
 * with a type icon. When msg is present, it is parsed from JSON into a map, and msgTp picks which
 * keys supply the text and the image. If parsing fails, the raw msg is shown. With no msg, cont is
 * used, and with neither the text is empty. Visibility is reset on every bind because holders are
 * recycled.
 */
package com.dalvadex.sychat.ui.chat.reply;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.group.AutoReplyModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.tool.Tool;

import java.util.Map;

public class AutoReplyView extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_kw)
    TextView tv_kw;//关键字
    @BindView(R.id.tv_con)
    TextView tv_con;//内容
    @BindView(R.id.iv_image)
    ImageView iv_image;//小图标
    @BindView(R.id.ll_type)
    LinearLayout ll_type;//小图标类型
    @BindView(R.id.iv_type)
    ImageView iv_type;//小图标类型
    @BindView(R.id.fl_img)
    FrameLayout fl_img;

    public AutoReplyView(View view) {
        super(view);
        ButterKnife.bind(this, view);

    }

    /**
     * 填充数据
     */
    public void fillData(Context context, AutoReplyModel object, int position) {
        // A keyword always gets one leading slash. For example, "hi" shows as "/hi" and "/hi"
        // stays "/hi". An empty keyword hides the view.
        if (!StringUtils.isEmpty(object.getKeyword())) {
            tv_kw.setVisibility(View.VISIBLE);
            if (object.getKeyword().startsWith("/")) {
                tv_kw.setText(object.getKeyword());
            } else {
                tv_kw.setText("/" + object.getKeyword());
            }
        } else {
            tv_kw.setVisibility(View.GONE);
        }
        String image = null;
        String con = null;
        // The type icon is hidden first and shown again only by the image, location and share
        // branches. A reused row therefore drops an old icon.
        ll_type.setVisibility(View.GONE);
        String msgTp = object.getMsgTp();
        if (object.getMsg() != null)//图文
        {
            Map msgMap = null;
            // A parse failure is swallowed and leaves msgMap null, so the raw-string branch below
            // handles it.
            try {
                msgMap = DataGson.getInstance().fromJson(object.getMsg(), Map.class);
            } catch (Exception e) {
            }
            if (msgMap != null) {
                // Codes "80" and "801" share one branch. They read the "text" key and set no
                // image.
                if ("80".equals(msgTp) || "801".equals(msgTp))//文字信息
                {
                    con = (String) msgMap.get("text");
                } else if ("10".equals(msgTp))//图片信息
                {
                    con = (String) msgMap.get("con");
                    ll_type.setVisibility(View.VISIBLE);
                    // A non-empty "video" value selects the play icon. Otherwise the picture icon
                    // is shown.
                    if (!Tool.isEmpty((String) msgMap.get("video"))) {
                        iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_play));
                    } else {
                        iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_pic));
                    }
                    // The same JSON is parsed a second time as a PicModel, and only its first
                    // image feeds the thumbnail.
                    PicModel rm = PicModel.fromJson(object.getMsg());

                    if (rm != null && rm.getImgs().size() > 0) {
                        image = rm.getImgs().get(0);
                    }
                } else if ("30".equals(msgTp))//位置信息
                {
                    con = (String) msgMap.get("nm");
                    image = (String) msgMap.get("img");
                    ll_type.setVisibility(View.VISIBLE);
                    iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_location));
                } else if ("90".equals(msgTp))//分享信息
                {
                    con = (String) msgMap.get("title");
                    image = (String) msgMap.get("pic");
                    ll_type.setVisibility(View.VISIBLE);
                    iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_link));
                }
            } else {
                // When msg is not valid JSON, its string form is shown as the content.
                con = object.getMsg().toString();
            }
        } else if (object.getCont() != null)//文字
        {
            con = object.getCont();
        } else {
            con = "";
        }
        // con can still be null here, for instance when a key is missing or msgTp matches none of
        // the codes. In that case the text is cleared.
        if (con != null) {
            tv_con.setText(con);
        } else {
            tv_con.setText("");
        }

        // The thumbnail frame appears only when some branch produced a non-empty image string. The
        // image is loaded without animation, with a placeholder shown while it loads.
        if (!StringUtils.isEmpty(image)) {
            fl_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(StringUtils.getThumbBmpUrl(image)).dontAnimate()
                    .placeholder(R.drawable.icon_empty)
                    .into(iv_image);
        } else {
            fl_img.setVisibility(View.GONE);
        }

    }
}
