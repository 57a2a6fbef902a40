/*
 * Holds one row's name text and round image, bound by id through ButterKnife, and fills them from
 * a contact model each time the adapter binds the row.
 */
package com.dalvadex.sychat.ui.chat.atperson;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.model.contact.ContactModel;

public class AtPersonView extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_con)
    TextView tv_con;
    @BindView(R.id.iv_image)
    RoundAngleFImageView iv_image;

    public AtPersonView(View view) {
        super(view);
        ButterKnife.bind(AtPersonView.this, view);
    }

    public void fillData(Context mContext, ContactModel model, int position) {
        // A null name clears whatever text the view already shows.
        if (model.getNm() != null) {
            tv_con.setText(model.getNm());
        } else {
            tv_con.setText("");
        }
        // pic wins over img when both are set; either one being non-null starts a Glide load with
        // icon_empty shown until the image arrives.
        if (model.getPic() != null || model.getImg() != null) {
            String headUrl = model.getPic() != null? model.getPic(): model.getImg();
            iv_image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(headUrl).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_image);
        } else {
            iv_image.setVisibility(View.VISIBLE);
            // Clearing cancels any load started earlier for this recycled row, so a late image
            // cannot land over the placeholder.
            Glide.with(mContext).clear(iv_image);
            iv_image.setImageDrawable(mContext.getDrawable(R.drawable.icon_empty));
        }
    }
}
