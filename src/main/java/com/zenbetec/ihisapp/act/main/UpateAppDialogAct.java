/*
 * Shows an app-update prompt built from a JSON "val" extra that is parsed into UpdateVerModel.
 * Confirming hides the content, checks storage permission, then shows a non-cancellable progress
 * dialog and starts DownloadAppService with the version, URL and that dialog. If permission is
 * refused, a confirm dialog offers the app's system settings page and then finishes this activity.
 */
package com.zenbetec.ihisapp.act.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.common.model.UpdateVerModel;
import com.zenbetec.ihisapp.act.common.view.dialog.DialogUtils;
import com.zenbetec.ihisapp.service.DownloadAppService;

public class UpateAppDialogAct extends Activity {
    private Context context;
    private UpdateVerModel model;
    /**
     * Created in loadApk and handed to DownloadAppService, which drives its progress.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upate_app);
        context=this;
        final LinearLayout ll_content=findViewById(R.id.ll_content);
        TextView tv_content=findViewById(R.id.tv_content);

        TextView tv_cancel=findViewById(R.id.tv_cancel);
        TextView tv_sure=findViewById(R.id.tv_sure);
        tv_sure.setText(getString(R.string.lb_update_now));
        Intent intent = getIntent();
        String valStr = intent.getStringExtra("val");
        // Without the extra, the layout's default text stays and model stays null, so confirming
        // just finishes.
        if(valStr!=null){
            model = UpdateVerModel.fromJson(valStr);
            StringBuilder content = new StringBuilder();
            // For version "2.1" with description "fixes", the text reads: new-version label,
            // "2.1", a blank line, update-content label, then "fixes". With no description, the
            // fallback experience text takes its place.
            if (model != null && !StringUtils.isEmpty(model.getVer())) {
                content.append(getResources().getString(R.string.lb_new_version)).append(model.getVer()).append("\n\n");
            }
            content.append(getResources().getString(R.string.lb_update_content));
            if (model != null && !StringUtils.isEmpty(model.getDesc())) {
                content.append(model.getDesc());
            } else {
                content.append(getResources().getString(R.string.lb_update_experience));
            }
            tv_content.setText(content.toString());
        }



        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model!=null){
                    // The content is hidden before the permission prompt or the progress dialog
                    // appears.
                    ll_content.setVisibility(View.GONE);
                    gPermiision();
                }else{
                    finish();
                }
            }
        });
    }

    private void gPermiision(){
        // Request code 2 is matched in onRequestPermissionsResult. Below Android M, runtime
        // requests do not exist, so the user is sent to settings instead. The return means the
        // download starts only once permission is already held.
        if (!PermissionUtils.checkReadPermissions(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                toPermissionSettingDialog(context, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }

        loadApk(model.getVer(),model.getDownloadUrl());
    }

    private void loadApk(String ver,String url){
        pd = new ProgressDialog(context);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.lb_down_new_apk_ing));
        // The format shows the current progress and the maximum, both labelled KB.
        pd.setProgressNumberFormat("%dKB / %dKB");
        pd.show();
        new DownloadAppService(ver, context, pd, url).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, WRITE_EXTERNAL_STORAGE as listed in the request, decides between
        // downloading and the settings prompt.
        if (grantResults.length > 0 && requestCode == 2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toPermissionSettingDialog(context, getString(R.string.lb_permission_read_external_storage));
            } else {
                loadApk(model.getVer(),model.getDownloadUrl());
            }

        }
    }

    public void toPermissionSettingDialog(final Context mContext, String content) {
        if (mContext == null) {
            return;
        }

        DialogUtils.showConfirmDialog(mContext,
                content, true, new View.OnClickListener() {

                    public void onClick(View v) {
                        // DialogUtils.myDialog is the dialog that showConfirmDialog displayed. It
                        // is dismissed before leaving for settings.
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // These branches cover every SDK level. Level 9 and above use the
                        // application-details settings action with a package URI, and lower levels
                        // target the InstalledAppDetails component with a package-name extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                            startActivity(intent);
                        }

                        // The update prompt closes once the settings screen has been started.
                        finish();
                    }

                }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }
}
