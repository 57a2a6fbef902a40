/*
 * Shows a group's QR code card. The group comes from the launching intent, and its name, number
 * and icon fill the card. A QR bitmap encoding a download link with the group number is drawn
 * shortly after the views are set up. The title bar's right-hand text acts as a save button: once
 * the storage permission and free-space checks pass, it renders the whole card to a bitmap and
 * stores it in the photo album. A permission denial leads to a dialog that opens the app's system
 * settings page. The QR bitmap lives in a field shared by drawing, saving and onDestroy, which
 * recycles it.
 */
package com.dalvadex.sychat.ui.chat.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.FileUitl;

public class LrCodeAct extends BaseAct {

    /**
     * Group passed under the "gp" extra. If it is null, the card keeps its layout defaults and no
     * QR is made.
     */
    GroupModel gp;
    private LinearLayout ll_bg, code_bg;
    private ImageView iv_left, iv_right, iv_qc_code,iv_head;
    private TextView tv_title, tv_sy_scan_qc_join_gp,tv_gp_num,tv_gp_name,tv_right;

    /**
     * Set only by createQr. While it is null, the save button does nothing.
     */
    private Bitmap bmpQc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lr_qc_code);
        gp = (GroupModel) this.getIntent().getSerializableExtra("gp");
        initView();
    }


    void initView(){
        ll_bg = findViewById(R.id.ll_bg);
        tv_title = findViewById(R.id.tv_title);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        tv_right = findViewById(R.id.tv_right);
        tv_title.setText(getString(R.string.lb_live_room_qc));
        // The right-side icon is replaced by a text button used for saving.
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LrCodeAct.this.finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bmpQc stays null until the delayed createQr succeeds. Taps before then, or when
                // no code could be built, are ignored.
                if (bmpQc != null){
                    saveQc();
                }
            }
        });

        iv_head = findViewById(R.id.iv_head);

        code_bg = findViewById(R.id.code_bg);
        tv_gp_name = findViewById(R.id.tv_gp_name);

        iv_qc_code = findViewById(R.id.iv_qc_code);
        tv_gp_num = findViewById(R.id.tv_gp_num);
        tv_sy_scan_qc_join_gp = findViewById(R.id.tv_sy_scan_qc_join_gp);
        SpannableString t1 = new SpannableString(getString(R.string.lb_sy_scan_qc_join_sq));
        tv_sy_scan_qc_join_gp.setText(t1);

        // This Handler binds to the main looper because it is created in onCreate. createQr
        // therefore runs on the UI thread about 300 ms after initView returns.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createQr();
            }
        },300);
    }

    private void createQr(){
        if (gp!=null){
            if (!StringUtils.isEmpty(gp.getNm())){
                tv_gp_name.setText(gp.getNm());
            }
            if (!StringUtils.isEmpty(gp.getGno())){
                // With gno "123" the label reads [群号：123].
                tv_gp_num.setText("["+"群号："+gp.getGno()+"]");
            }
            if (!StringUtils.isEmpty(gp.getIco())){
                ImageLoader.getInstance().displayImage(gp.getIco(), iv_head, ImageUtil.getHeadOptionsInstance());
            }else {
                iv_head.setImageResource(R.drawable.head_no_c);
            }
            // The QR needs a group number. Without one, bmpQc stays null and saving stays
            // disabled.
            if (!StringUtils.isEmpty(gp.getGno())){
                // For gno "123" and open id "abc" the text becomes serviceUrl +
                // "/down_fyyfw.html?gno=123&openId=abc". The openId part is left off when the
                // login store returns null.
                String qcText = ChatSelectionSpec.getInstance().serviceUrl + "/down_fyyfw.html?gno="+gp.getGno();
                if(LoginDao.getOpenId(AppConfig.getDb())!=null){
                    qcText+="&openId="+LoginDao.getOpenId(AppConfig.getDb());
                }
                if (!StringUtils.isEmpty(qcText)){
                    bmpQc = BitmapUtil.createQRCodeByString(qcText);
                    if (bmpQc!=null){
                        iv_qc_code.setDrawingCacheEnabled(true);
                        iv_qc_code.buildDrawingCache();
                        iv_qc_code.setImageBitmap(bmpQc);
                    }
                }
            }

        }
    }

    private void saveQc(){
        // When the permission is missing, API 23+ shows the system prompt with request code 2,
        // handled in onRequestPermissionsResult; older systems go to the settings dialog instead.
        // Either way this save attempt ends, and the user must tap again.
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, 2);
            } else {
                toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }
        // Returns without any message when FileUitl reports too little space.
        if (!FileUitl.spaceEnough(mContext)) {
            return;
        }
        // The card is measured with unspecified specs and then captured from its drawing cache.
        // shareBitmap is built from the cache before caching is turned off, because turning it off
        // discards the cache.
        code_bg.setDrawingCacheEnabled(true);
        code_bg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap shareBitmap = Bitmap.createBitmap(code_bg.getDrawingCache());
        code_bg.setDrawingCacheEnabled(false);
        FileUitl.savePicToAlbum(mContext,shareBitmap);
        DialogUtils.showMessage(mContext,"保存成功");
    }

    /**
     * 申请权限，提示前往设置权限
     *
     * @param mContext
     */
    public void toPermissionSettingDialog(Context mContext, String permission_name) {
        // Without a context nothing is shown.
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, permission_name,
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog held by DialogUtils before switching to the settings
                        // screen.
                        DialogUtils.myDialog.dismiss();
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From Gingerbread on, the app's own details page is opened through its
                        // package URI. The older branch names the legacy settings component by
                        // class.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                        }
                        startActivity(localIntent);
                    }
                }, null,
                mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 2:
                    // Only the first entry, WRITE_EXTERNAL_STORAGE, is checked. A grant does not
                    // resume the save; it only lets the next tap pass the check.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the QR pixels when the screen closes. Nulling the field also makes a
        // late tap on save skip the recycled bitmap.
        if (bmpQc!=null&&!bmpQc.isRecycled()){
            bmpQc.recycle();
            bmpQc = null;
        }
    }
}
