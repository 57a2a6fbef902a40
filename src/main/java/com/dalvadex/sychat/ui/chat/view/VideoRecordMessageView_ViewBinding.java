/*
 * Connects VideoRecordMessageView's fields to views in an inflated row and releases them. The
 * constructor looks up each layout id in the source view and stores it in the matching field of
 * the target. unbind clears the binding's own reference first and then every field, so it can be
 * called once.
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

public class VideoRecordMessageView_ViewBinding implements Unbinder {

    /**
     * Non-null while the binding is active; null means unbind has already run.
     */
    private VideoRecordMessageView target;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the requested
     * class; the quoted field text is used in that error message.
     */
    public VideoRecordMessageView_ViewBinding(VideoRecordMessageView target, View source) {
        this.target = target;

        //主布局
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
        target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
        target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
        target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
        target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_left_msg'", LinearLayout.class);
        target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_right_msg'", LinearLayout.class);
        target.ll_con_l = Utils.findRequiredViewAsType(source, R.id.ll_con_l, "field 'll_con_l'", LinearLayout.class);
        target.ll_con_r = Utils.findRequiredViewAsType(source, R.id.ll_con_r, "field 'll_con_r'", LinearLayout.class);
        target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
        target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
        //左边音频布局
        target.ll_left_audio_id = Utils.findRequiredViewAsType(source, R.id.ll_left_audio_id, "field 'll_left_audio_id'", FrameLayout.class);
        target.iv_left_audio_speeker_id = Utils.findRequiredViewAsType(source, R.id.iv_left_audio_speeker_id, "field 'iv_left_audio_speeker_id'", ImageView.class);
        target.iv_left_audio_new = Utils.findRequiredViewAsType(source, R.id.iv_left_audio_new, "field 'iv_left_audio_new'", ImageView.class);
        target.tv_left_time_id = Utils.findRequiredViewAsType(source, R.id.tv_left_time_id, "field 'tv_left_time_id'", TextView.class);
        target.ll_left_audio_play = Utils.findRequiredViewAsType(source, R.id.ll_left_audio_play, "field 'll_left_audio_play'", ImageView.class);

        //右边音频布局
        target.ll_right_audio_id = Utils.findRequiredViewAsType(source, R.id.ll_right_audio_id, "field 'll_right_audio_id'", FrameLayout.class);
        target.iv_right_audio_speeker_id = Utils.findRequiredViewAsType(source, R.id.iv_right_audio_speeker_id, "field 'iv_right_audio_speeker_id'", ImageView.class);
        target.iv_right_audio_new = Utils.findRequiredViewAsType(source, R.id.iv_right_audio_new, "field 'iv_right_audio_new'", ImageView.class);
        target.tv_right_time_id = Utils.findRequiredViewAsType(source, R.id.tv_right_time_id, "field 'tv_right_time_id'", TextView.class);
        target.ll_right_audio_play = Utils.findRequiredViewAsType(source, R.id.ll_right_audio_play, "field 'll_right_audio_play'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoRecordMessageView target = this.target;
        // A second unbind fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer counts as active.
        this.target = null;
        //主布局
        target.ll_main = null;
        target.tv_date = null;
        target.iv_head_left_f = null;
        target.iv_head_right_f = null;
        target.tv_name_left = null;
        target.tv_name_right = null;
        target.ll_left_msg = null;
        target.ll_right_msg = null;
        target.ll_con_l = null;
        target.ll_con_r = null;
        target.tv_d_iden_right = null;
        target.tv_d_iden_left = null;
        //左边音频
        target.ll_left_audio_id = null;
        target.iv_left_audio_speeker_id = null;
        target.iv_left_audio_new = null;
        target.tv_left_time_id = null;
        target.ll_left_audio_play = null;
        //右边音频
        target.ll_right_audio_id = null;
        target.iv_right_audio_speeker_id = null;
        target.iv_right_audio_new = null;
        target.tv_right_time_id = null;
        // After this the holder's fields are null, so fillData must not be called on it again.
        target.ll_right_audio_play = null;
    }
}
