/*
 * Shows a prompt to upgrade a bundled uni-app, built from a JSON "val" intent extra that is parsed
 * into UniAppVerModel. When the user confirms, the prompt panel is hidden and storage permission
 * is checked, or requested with request code 2. Once permission is held, a progress dialog is
 * shown and handed to DownLoadUniAppService along with the model's code, a fixed app id and the
 * download URL. If permission is refused, a confirm dialog offers to open this app's system
 * settings page and then closes the activity.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.common.model.UniAppVerModel;
import com.zenbetec.ihisapp.act.common.view.dialog.DialogUtils;
import com.zenbetec.ihisapp.service.DownLoadUniAppService;
import com.zenbetec.sydal.tool.Tool;

/*
 * 升级uniapp
 *
 * */
public class UpateUniAppDialogAct extends Activity {
    private Context context;
    /**
     * Parsed once in onCreate, then read again by gPermiision and onRequestPermissionsResult, so
     * both download paths get the same code, URL and description.
     */
    private UniAppVerModel model;
    /**
     * A new dialog is created on each loadApk call and handed to the service, and this class never
     * dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upate_app);
        context = this;
        final LinearLayout ll_content = findViewById(R.id.ll_content);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_sure = findViewById(R.id.tv_sure);
        // This is the default text, replaced below when the model carries non-empty content.
        tv_content.setText("部分功能需立即升级到新版本才能正常提供服务。");
        tv_sure.setText(getString(R.string.lb_update_now));
        String val = getIntent().getStringExtra("val");
        model = UniAppVerModel.fromJson(val);
        if (!Tool.isEmpty(model.getContent())) {
            tv_content.setText(model.getContent());
        }
        // A force-update flag of "Y" hides the cancel button, so confirm is the only button left
        // on the layout.
        if ("Y".equals(model.getForeUpdtate())) {
            tv_cancel.setVisibility(View.GONE);
        }
        // A missing code falls back to cont, so loadApk gets a value. For example, code null and
        // cont "105" gives code "105".
        if(model.getCode()==null&&model.getCont()!=null){
            model.setCode(model.getCont());
        }
        Log.e("openMP",val);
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
                    // Hides the prompt so that only the permission request or the progress dialog
                    // stays visible.
                    ll_content.setVisibility(View.GONE);
                    gPermiision();
                }else{
                    finish();
                }
            }
        });
    }

    private void gPermiision() {
        // On API 23 and above, both storage permissions are requested at runtime and the flow
        // resumes in onRequestPermissionsResult. Below 23 there is no runtime request, so the user
        // is sent to settings instead. The return keeps the download from starting before
        // permission is held.
        if (!PermissionUtils.checkReadPermissions(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 2);
            } else {
                this.toPermissionSettingDialog(context, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }
        // Reached only when the read permission is already granted.
        loadApk(model.getCode(),model.getDownloadUrl(),model.getDesc());
    }

    private void loadApk(String code, String url, String desc) {
        pd = new ProgressDialog(context);
        pd.setCancelable(false);// 必须一直下载完，不可取消
        pd.setCanceledOnTouchOutside(false);//点击外部不消失
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(desc);
        // A null format hides the "current/max" count, so only the percentage shows.
        pd.setProgressNumberFormat(null);
        pd.show();
        // The fixed id string is passed unchanged, and the service gets the dialog together with
        // the model fields.
        new DownLoadUniAppService(context, pd, code,"__UNI__ECAB3DA", url, true).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array is ignored, which leaves the screen with its content hidden and
        // no download started.
        if (grantResults.length > 0) {
            if (requestCode == 2) {
                // Only the first entry, WRITE_EXTERNAL_STORAGE by request order, decides whether
                // the download starts.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    this.toPermissionSettingDialog(context, getString(R.string.lb_permission_read_external_storage));
                    return;
                }
                loadApk(model.getCode(),model.getDownloadUrl(),model.getDesc());
            }
        }
    }

    public void toPermissionSettingDialog(final Context mContext, String alert) {
        // Without a context, no dialog can be shown, so nothing happens.
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, alert, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The two branches together cover every SDK level. API 9 and above use the
                // app-details settings action with a package URI, and older levels open the
                // InstalledAppDetails component with the package name as an extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            mContext.getPackageName());
                    startActivity(intent);
                }
                // Closes the prompt after settings is launched, so the upgrade has to be triggered
                // again after permission is granted.
                finish();
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }
}
