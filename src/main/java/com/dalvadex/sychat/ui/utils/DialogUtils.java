/*
 * Builds and shows the app's modal dialogs: a toast shortcut, progress spinners, confirm boxes, a
 * two-avatar payment prompt, a photo source chooser and a full-screen incoming video call screen.
 * Most builders create an AlertDialog, show it, then swap in a custom layout from resources and
 * wire its views. The confirm, payment and chooser dialogs are stored in the shared static
 * myDialog, and the progress builders store theirs in progressDialog, so each call replaces the
 * previous reference. Default button handlers dismiss whatever those fields hold at click time.
 * The video call dialog keeps its own local reference and reports the user's choice through a
 * callback.
 */
package com.dalvadex.sychat.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.view.MyProgressDialog;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.videocall.VideoCallModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.io.IOException;

public class DialogUtils {

    /**
     * Holds the last dialog built by showConfirmDialog, showAddAdminDialog or showChooseDialog;
     * only one is tracked, so an earlier dialog still on screen can no longer be reached through
     * this field.
     */
    public static AlertDialog myDialog;
    /**
     * Holds the last progress dialog built by either progress builder; disProgress dismisses only
     * this one.
     */
    public static MyProgressDialog progressDialog;

    /**
     * Delegates to ToastUtil, so the message appears as a toast rather than a dialog.
     */
    public static void showMessage(Context context, String message) {
        ToastUtil.show(context, message);
    }


    /**
     * Unlike showProgressWithContent, this sets no key listener and does not call
     * setCancelable(false), so back-key behavior is whatever MyProgressDialog has by default; the
     * transparent background is applied before show().
     */
    public static MyProgressDialog showSecProgressWithContent(String title, Context context, String content, boolean touchFinish) {
        progressDialog = new MyProgressDialog(context, content);


        progressDialog.setCanceledOnTouchOutside(touchFinish);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Both overloads dismiss the last stored progress dialog if one was ever created; the field is
     * not cleared, so a second call dismisses the same instance again.
     */
    public static void disProgress(String title){
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    public static void disProgress(){
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Thin wrapper; the returned dialog is dropped here but stays reachable through
     * progressDialog.
     */
    public static void showProgress(String title, Context context, String content, boolean _is_dismiss) {
        showProgressWithContent(title, context, content, _is_dismiss);
    }

    /**
     * Builds a blocking spinner: setCancelable(false) plus the key listener keep the back key from
     * closing it, so it normally stays until disProgress or a dismiss on the returned dialog.
     */
    public static MyProgressDialog showProgressWithContent(String title, Context context, String content, boolean touchFinish) {
        progressDialog = new MyProgressDialog(context, content);

        progressDialog.setCanceledOnTouchOutside(touchFinish);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes the back press; every other key falls
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false; // 默认返回 false
            }
        });
        // A fully transparent window background means only the MyProgressDialog content is drawn.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        progressDialog.show();
        return progressDialog;

    }

    /**
     * Content-only confirm box. The varargs title supplies button labels: title[0] replaces the
     * confirm text and title[1] the cancel text; with no labels the layout's own texts stay, and
     * extra entries are ignored. A null listener installs a handler that only dismisses myDialog.
     */
    public static void showConfirmDialog(Context context, String content, boolean hide_cancel, View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                         String... title) {
        myDialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView so the custom layout replaces the content AlertDialog
        // installs when first shown, and the findViewById calls below search that layout.
        myDialog.show();

        myDialog.getWindow().setContentView(R.layout.layout_confirm_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        myDialog.setCanceledOnTouchOutside(false);
        // Not cancelable and no outside-touch close: the user has to press one of the buttons, and
        // the key listener below also swallows back.
        myDialog.setCancelable(false);

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false; // 默认返回 false
            }
        });

        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);

        // Hiding cancel leaves a single confirm button, which the short overload relies on.
        if (hide_cancel) tv_cancel.setVisibility(View.GONE);
        else tv_cancel.setVisibility(View.VISIBLE);

        // A null content keeps whatever text the layout defines.
        if (content != null) {
            tv_content.setText(content);
        }

        if (title.length > 0) tv_confirm.setText(title[0]);
        if (title.length > 1) tv_cancel.setText(title[1]);

        if (cancelListener != null) tv_cancel.setOnClickListener(cancelListener);
        else tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at click time, so it dismisses the most recently created
                // shared dialog, which is this one unless another shared builder ran since.
                myDialog.dismiss();
            }
        });
        if (confirmListener != null) tv_confirm.setOnClickListener(confirmListener);
        else tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });


    }

    /**
     * Same as the content-only overload plus a title row: a title that StringUtils.isEmpty rejects
     * hides the title view instead of showing blank text. Button labels come from but_title in the
     * same order, confirm then cancel.
     */
    public static void showConfirmDialog(Context context, String title, String content, boolean hide_cancel, View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                         String... but_title) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();

        myDialog.getWindow().setContentView(R.layout.layout_confirm_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false; // 默认返回 false
            }
        });

        TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);

        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        if (hide_cancel) tv_cancel.setVisibility(View.GONE);
        else tv_cancel.setVisibility(View.VISIBLE);

        if (content != null) {
            tv_content.setText(content);
        }

        if (but_title.length > 0) tv_confirm.setText(but_title[0]);
        if (but_title.length > 1) tv_cancel.setText(but_title[1]);

        if (cancelListener != null) tv_cancel.setOnClickListener(cancelListener);
        else tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        if (confirmListener != null) tv_confirm.setOnClickListener(confirmListener);
        else tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });


    }

    /**
     * Single-button notice: cancel is hidden, no labels are passed, and confirm only dismisses.
     */
    public static void showConfirmDialog(Context context, String content) {
        showConfirmDialog(context, content, true, null, null);
    }


    /**
     * Builds the two-avatar prompt on layout_add_fri_dialog: head holds up to three ##-separated
     * parts for title, content and tip, usrName is appended to a fixed prefix on the confirm
     * button, and afterListener handles the close icon.
     */
    public static void showAddAdminDialog(Context mContext, String head, String usrName, MsgModel msg, View.OnClickListener confirmListener, View.OnClickListener afterListener) {

        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();

        myDialog.getWindow().setContentView(R.layout.layout_add_fri_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false; // 默认返回 false
            }
        });

        TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);
        ImageView iv_cancel = (ImageView) myDialog.getWindow().findViewById(R.id.iv_cancel);

        LinearLayout ll_me = (LinearLayout) myDialog.getWindow().findViewById(R.id.ll_me);
        RoundAngleFImageView iv_me = (RoundAngleFImageView) myDialog.getWindow().findViewById(R.id.iv_me);
        TextView tv_m_nm = (TextView) myDialog.getWindow().findViewById(R.id.tv_m_nm);

        LinearLayout ll_fri = (LinearLayout) myDialog.getWindow().findViewById(R.id.ll_fri);
        RoundAngleFImageView iv_fri = (RoundAngleFImageView) myDialog.getWindow().findViewById(R.id.iv_fri);
        TextView tv_fri_nm = (TextView) myDialog.getWindow().findViewById(R.id.tv_fri_nm);

        TextView tv_tip = (TextView) myDialog.getWindow().findViewById(R.id.tv_tip);
        View v_line = (View) myDialog.getWindow().findViewById(R.id.v_line);

        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the UI thread. One second after showing, ll_me moves right by 50
        // dp and ll_fri left by 50 dp, each over 1.5 s with an accelerating curve, and both stay
        // at the end position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation translateAnimation = new TranslateAnimation(0, DisplayUtil.dip2px(mContext, 50f), 0, 0);
                translateAnimation.setDuration(1500);//设置动画持续时间
                translateAnimation.setRepeatCount(0);
                //用于保持动画结束时的状态
                translateAnimation.setFillAfter(true);
                translateAnimation.setFillEnabled(true);
                translateAnimation.setInterpolator(mContext, android.R.anim.accelerate_interpolator);

                // clearAnimation drops any animation still attached to the panel before the new
                // one starts.
                ll_me.clearAnimation();
                ll_me.startAnimation(translateAnimation);

                Animation translateAnimation2 = new TranslateAnimation(0, DisplayUtil.dip2px(mContext, -50f), 0, 0);
                translateAnimation2.setDuration(1500);//设置动画持续时间
                translateAnimation2.setRepeatCount(0);
                //用于保持动画结束时的状态
                translateAnimation2.setFillAfter(true);
                translateAnimation2.setFillEnabled(true);
                translateAnimation2.setInterpolator(mContext, android.R.anim.accelerate_interpolator);

                ll_fri.clearAnimation();
                ll_fri.startAnimation(translateAnimation2);

            }

        }, 1000);


        // Own display name comes from the stored login user; with no stored user or no name, the
        // layout's default text remains.
        LoginUserModel loginUser = UserDao.getLoginUserInfo(AppConfig.getDb());
        if (loginUser != null) {
            if (loginUser.getNm() != null)
                tv_m_nm.setText(loginUser.getNm());
            loginUser.getImg();
        }


        // head is split on "##": "A##B" sets title A and content B, hides the tip and shows
        // v_line; "A##B##C" also sets tip C. Without a separator the whole string becomes the
        // title and content and tip are hidden. split drops trailing empty parts, so "A##" yields
        // one part and the title shows "A##" unchanged. A null head leaves all three texts at
        // their layout defaults.
        if (head != null) {
            String[] values = head.split("##");
            if (values != null && values.length > 1) {
                if (values.length > 0)
                    tv_title.setText(values[0]);
                if (values.length > 1)
                    tv_content.setText(values[1]);
                else tv_content.setVisibility(View.GONE);
                if (values.length > 2)
                    tv_tip.setText(values[2]);
                else {
                    tv_tip.setVisibility(View.GONE);
                    v_line.setVisibility(View.VISIBLE);
                }

            } else {
                tv_title.setText(head);
                tv_content.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
            }
        }

        // The button shows a fixed prefix followed by usrName as given; a null usrName appears as
        // "null".
        tv_confirm.setText("请付费￥" + usrName);

        // The close icon runs afterListener when given; otherwise it just dismisses.
        if (afterListener != null) iv_cancel.setOnClickListener(afterListener);
        else iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        if (confirmListener != null) tv_confirm.setOnClickListener(confirmListener);
        else tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });


    }

    /**
     * Source chooser on dialog_photograph: a null title hides that option together with its
     * divider, v_f for the photo entry and v_s for the album entry. Unlike the confirm dialogs it
     * keeps the default cancelable behavior, and tv_return always just dismisses.
     */
    public static void showChooseDialog(Context context, String photographTitle, String album_title, View.OnClickListener photographLis, View.OnClickListener albumLis) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();

        myDialog.getWindow().setContentView(R.layout.dialog_photograph);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));

        TextView tv_photo = (TextView) myDialog.getWindow().findViewById(R.id.tv_photograph);
        TextView tv_album = (TextView) myDialog.getWindow().findViewById(R.id.tv_album);
        TextView tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);

        View v_f = (View) myDialog.getWindow().findViewById(R.id.v_f);
        View v_s = (View) myDialog.getWindow().findViewById(R.id.v_s);

        if (photographTitle != null) tv_photo.setText(photographTitle);
        else {
            tv_photo.setVisibility(View.GONE);
            v_f.setVisibility(View.GONE);
        }

        if (album_title != null) tv_album.setText(album_title);
        else {
            tv_album.setVisibility(View.GONE);
            v_s.setVisibility(View.GONE);
        }

        // A supplied listener replaces the dismiss handler, so it has to close myDialog itself if
        // the chooser should go away.
        if (photographLis != null) tv_photo.setOnClickListener(photographLis);
        else tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        if (albumLis != null) tv_album.setOnClickListener(albumLis);
        else tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }

    /**
     * Full-screen incoming call screen: sets ValUtils.isShowVideoCall, plays a looping asset
     * sound, vibrates in a repeating pattern and shows the caller's name and avatar. Either button
     * stops sound and vibration and dismisses; reject then calls acceptLis.onFailure with empty
     * strings and clears the flag, while accept calls onSuccess("Y") and leaves the flag set. The
     * dialog is local, so myDialog is not touched.
     */
    public static void showVideoCallDialog(Context context, VideoCallModel model, ActionCallbackListener<String> acceptLis) {
        ValUtils.isShowVideoCall = true;
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // requestWindowFeature has to run before show(), because a window feature cannot be
        // requested once the content has been created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.fl_video_call);
        dialog.setCancelable(false);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // View.setBackground exists only from API 16, so older devices keep the default decor
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialog.getWindow().getDecorView().setBackground(context.getResources().getDrawable(R.drawable.bc_call_video));
        }

        Window window = dialog.getWindow();
        // Bottom gravity, zero decor padding and MATCH_PARENT width and height make the window
        // fill the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        TextView tv_name = dialog.findViewById(R.id.tv_name);
        ImageView iv_header = dialog.findViewById(R.id.iv_header);
        ImageView iv_reject = dialog.findViewById(R.id.iv_reject);
        ImageView iv_accept = dialog.findViewById(R.id.iv_accept);

        // The sound comes from the bundled asset audio_wait.mp3; on IOException the error is
        // logged, playback never starts, and the call screen still shows without sound.
        MediaPlayer player = new MediaPlayer();
        AssetManager am = context.getAssets(); //获得该应用的AssetManager
        try {
            AssetFileDescriptor afd = am.openFd("audio_wait.mp3");

            try {
                player.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength()
                );
            } finally {
                // The asset descriptor is closed in finally whether or not setDataSource succeeds.
                afd.close();
            }
            player.prepare();

            // Looping keeps the sound playing until one of the buttons stops it.
            player.setLooping(true);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("MediaPlayer", "MediaPlayer=====：" + e.toString());
        }
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates 1 s off and 1 s on; repeat index 0 restarts it from the beginning
        // until cancel() runs in a button handler.
        vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);

        // A null model, user, name or image leaves the matching view at its layout default; Glide
        // loads the avatar asynchronously.
        if (model != null) {
            if (model.getUsr() != null) {
                if (model.getUsr().getNm() != null) tv_name.setText(model.getUsr().getNm());
                if (model.getUsr().getImg() != null)
                    Glide.with(context).load(model.getUsr().getImg()).into(iv_header);
            }
        }

        iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop then release ends the sound and frees the player, which cannot be restarted
                // afterwards.
                if (player != null) {
                    player.stop();
                    player.release();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                ValUtils.isShowVideoCall = false;
                dialog.dismiss();
                // acceptLis is called without a null check after the dismiss, so callers have to
                // pass one.
                acceptLis.onFailure("", "");
            }
        });

        iv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                    player.release();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                dialog.dismiss();
                acceptLis.onSuccess("Y");
            }
        });
    }


}
