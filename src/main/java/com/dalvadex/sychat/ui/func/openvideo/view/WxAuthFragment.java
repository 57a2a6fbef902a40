/*
 * Shows a full-width dialog with three authorization rows (wx, notification, location) and a check
 * mark on each row that authModel reports as granted. onCreateView binds the views, wires the
 * clicks and registers a receiver for three broadcast actions that set or clear the uploading
 * flag. While that flag is set, every row and the cancel button ignore clicks. onResume reloads
 * the model from WxAuthUtils, refreshes the marks and calls hideFragment, which reports "GETRED"
 * and closes the dialog once both wx and notification are authorized. Denied permission requests
 * (codes 2 and 128) lead to prompts that open this app's system settings page.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.func.openvideo.utils.WxAuthUtils;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.sydal.model.openpic.WxAuthModel;

public class WxAuthFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Null when the system recreates the dialog; hideFragment then skips the callback.
     */
    private IOnClickActionListener onClickActionListener;

    /**
     * Set from getContext in onCreateView and used to register the receiver; onDestroy unregisters
     * through the same context.
     */
    public Context mContext;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;


    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.tv_wx)
    TextView     tv_wx;
    @BindView(R.id.iv_wx)
    ImageView    iv_wx;

    @BindView(R.id.ll_noti)
    LinearLayout ll_noti;
    @BindView(R.id.tv_noti)
    TextView     tv_noti;
    @BindView(R.id.iv_noti)
    ImageView    iv_noti;

    @BindView(R.id.ll_loc)
    LinearLayout ll_loc;
    @BindView(R.id.tv_loc)
    TextView     tv_loc;
    @BindView(R.id.iv_loc)
    ImageView    iv_loc;


    /**
     * True after an ACTION_WX_LOGIN broadcast carries a non-empty code, and cleared by either
     * relogin result broadcast; while true, onClick returns before handling any row or cancel.
     */
    private boolean        uploading;
    /**
     * Created lazily by the first showNomalDelDialog call and reused on later calls.
     */
    AlertDialog            nomalDialog;
    private MyReceive      myReceive;
    /**
     * Supplied by the constructor, then replaced in every onResume by WxAuthUtils.isAuth;
     * updateBtn and hideFragment read it.
     */
    private WxAuthModel    authModel;

    /**
     * Leaves authModel and the listener null; if authModel is still null when updateBtn runs in
     * onCreateView, the caught exception dismisses the dialog.
     */
    public WxAuthFragment(){
    }

    public WxAuthFragment(WxAuthModel authModel,IOnClickActionListener onClickActionListener){
        this.onClickActionListener = onClickActionListener;
        this.authModel             = authModel;
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy, so it only receives broadcasts
     * while the fragment exists.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_WX_LOGIN".equals(intent.getAction())) {
                // A non-empty "code" extra means the login step returned a code; clicks stay
                // blocked until ACTION_D_RELOGIN_WX or ACTION_D_RELOGIN_WX_ERRO clears the flag.
                if( !StringUtils.isEmpty( intent.getStringExtra( "code" ) ) ) {
                    uploading = true;
                }else{
                    uploading = false;
                    ToastUtil.show( mContext, getString(R.string.msg_wx_fail) );
                }
            }else if( "ACTION_D_RELOGIN_WX".equals(intent.getAction()) ){
                uploading = false;

                DialogUtils.showMessage(context, "成功绑定微信");
                // The 1500 ms delay keeps the success message on screen before the wx mark appears
                // and hideFragment may close the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        authModel.setAuthWx( true );
                        updateBtn();
                        hideFragment();
                    }
                }, 1500);
            }else if( "ACTION_D_RELOGIN_WX_ERRO".equals(intent.getAction()) ){
                // The error result only clears the flag; the marks and authModel stay as they
                // were.
                uploading = false;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, so it comes before
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View                  view = inflater.inflate(R.layout.fmt_wx_auth, container );
        DisplayMetrics dm   = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the full screen width in pixels, and the height stays whatever the
        // window attributes already hold.
        getDialog().getWindow().setLayout((int) (dm.widthPixels), getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        mContext = getContext();
        // Binding fills the view fields, so it must come before updateBtn and the click wiring
        // below.
        ButterKnife.bind(this, view);


        updateBtn();


        ll_wx.setOnClickListener( this );
        ll_loc.setOnClickListener( this );
        ll_noti.setOnClickListener( this );
        iv_cancel.setOnClickListener( this );


        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "ACTION_WX_LOGIN" );
        intentFilter.addAction( "ACTION_D_RELOGIN_WX" );
        intentFilter.addAction( "ACTION_D_RELOGIN_WX_ERRO" );
        intentFilter.setPriority( Integer.MAX_VALUE );
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the receiver.
        ContextCompat.registerReceiver( mContext, myReceive, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED );


        return view;
    }


    /**
     * 微信登录
     */
    public void wxLogin(){}


    //拒绝权限询问框
    public void toPermissionSettingDialog(final Context context, String text) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        DialogUtils.showConfirmDialog(context, text,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From SDK 9 on, this opens the system app-details page for this package;
                        // older releases use the InstalledAppDetails activity with the package
                        // name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        startActivity(intent);
                    }
                },
                null,
                context.getString(R.string.lb_ts_pull_adialog_ok));
    }


    /**
     * This class only calls it with the action "GETRED" and a null taskId.
     */
    public interface IOnClickActionListener {
        void onClick(String action, String taskId);
    }


    /**
     * INVISIBLE rather than GONE hides an unchecked mark but keeps its space, so the rows do not
     * shift when marks change.
     */
    private void updateBtn() {
        try {
            if (authModel.isAuthWx()) {
                iv_wx.setVisibility( View.VISIBLE );
            } else {
                iv_wx.setVisibility( View.INVISIBLE );
            }

            if (authModel.isAuthNoti()) {
                iv_noti.setVisibility( View.VISIBLE );
            } else {
                iv_noti.setVisibility( View.INVISIBLE );
            }

            if (authModel.isAuthLoc()) {
                iv_loc.setVisibility( View.VISIBLE );
            } else {
                iv_loc.setVisibility( View.INVISIBLE );
            }
        }catch (Exception e){
            // Any failure, such as a null authModel or unbound views, closes the dialog instead of
            // leaving it half updated.
            dismiss();
        }
    }


    /**
     * Location does not count toward closing. For example, wx true, noti true and loc false still
     * fires "GETRED" and dismisses.
     */
    private void hideFragment() {
        if (authModel.isAuthWx()  && authModel.isAuthNoti() ) {
            //点击回调
            if( onClickActionListener != null )
                onClickActionListener.onClick( "GETRED", null );
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if( i == R.id.ll_wx ){
            if( uploading )return;
            //检测权限
            if( !PermissionUtils.checkReadPermissions(getActivity() )){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                }
                return;
            }

            if( !authModel.isAuthWx() ) {
                wxLogin();
            }
        }else if( i == R.id.ll_noti ){
            if( uploading )return;
            // The notification row only opens the app's settings page; onResume re-reads authModel
            // when the user comes back.
            if( !authModel.isAuthNoti() ) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                }
                startActivity(intent);
            }
        }else if( i == R.id.ll_loc ){
            if( uploading )return;
            Log.d("ll_loc", "======1="+authModel.isAuthLoc() );
            if( !authModel.isAuthLoc() ) {
                Log.d("ll_loc", "======2" );
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A location permission that was denied earlier goes straight to the settings
                    // prompt; otherwise both location permissions are requested under code 128.
                    if (PermissionUtils.checkLocationDeniedPermission( mContext )) {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location) );
                    } else {
                        requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 128);
                    }
                } else {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location) );
                }
            }
        }else if( i == R.id.iv_cancel ){
            if( uploading )return;
            dismiss();
        }
    }


    //通用Dialog
    public void showNomalDelDialog(Context context, String msg,
                                   View.OnClickListener listenerConfirm,
                                   View.OnClickListener listenerCancle) {
        // setCancelable(false) leaves the two bound buttons as the only way to close the dialog.
        if( nomalDialog == null ) nomalDialog = new android.app.AlertDialog.Builder(context).create();
        nomalDialog.setCancelable(false);
        nomalDialog.show();

        nomalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after show(), and the views are then looked up in it, so
        // dialog_confirm must contain tv_content, tv_cancel and tv_sure.
        nomalDialog.getWindow().setContentView(R.layout.dialog_confirm);
        ((TextView) nomalDialog.findViewById(R.id.tv_content)).setText(msg);
        TextView tv1 = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv2 = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_sure);
        tv1.setOnClickListener(listenerCancle);
        tv2.setOnClickListener(listenerConfirm);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here catches changes made on the settings page, so the marks refresh and the
        // dialog can close when the user returns.
        authModel = WxAuthUtils.isAuth( mContext );
        updateBtn();
        hideFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if( myReceive != null )
            mContext.unregisterReceiver( myReceive );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults is ignored, and only the first result is checked; under code 2,
        // the read permission alone does not decide.
        if (grantResults.length > 0) {
            if (requestCode == 321) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_canmra_permmision));
                }
            }else if( requestCode == 2 ) {
                if( grantResults[0] != PackageManager.PERMISSION_GRANTED ){
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                }
            }else if( requestCode == 128 ){
                if( grantResults[0] != PackageManager.PERMISSION_GRANTED ){
                    // A location denial opens a confirm dialog: the sure button opens app
                    // settings, and the cancel button only closes it.
                    showNomalDelDialog( mContext, getString(R.string.lb_permission_location),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nomalDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                                    }
                                    startActivity(intent);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nomalDialog.dismiss();//隐藏Dialog
                                }
                            });
                }
            }
        }
    }

}
