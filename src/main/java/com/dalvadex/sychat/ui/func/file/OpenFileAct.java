/*
 * Shows one file attachment, passed as a FileModel in the "file" extra, and lets the user download
 * and open it. onCreate binds the name and icon and registers a local broadcast receiver for the
 * FileCont download actions. Once storage permission is available it calls getWordData, which
 * either finds the local copy named by gFile or starts DownloadFileService. The receiver moves
 * progress, finish and error into statusEnum, and changeDownBtnStatus redraws the progress area
 * and action button from that state. downBtnAction decides whether a tap opens the file or
 * retries, and the receiver is unregistered in onDestroy.
 */
package com.dalvadex.sychat.ui.func.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.service.DownloadFileService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.sydal.model.group.FileModel;

import java.io.File;

/**
 * 文件详情
 */

public class OpenFileAct extends BaseAct implements View.OnClickListener {
    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_right;
    private ImageView iv_left;
    private ImageView tv_image;
    private TextView tv_name;
    private TextView tv_size;
    private TextView tv_down;
    private ProgressBar pb_percent;
    private ImageView tv_stop;
    private RelativeLayout rl_pb;
    private FileModel file;
    private MyReceive myReceiver;// 广播接受者
    /**
     * Set only by getWordData, the finish and error broadcasts and the stop button; null until
     * one of them runs.
     */
    private StatusEnum statusEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_file);
        file = (FileModel) getIntent().getSerializableExtra("file");
        // initView must run first: it assigns mContext, which registerReceive and the permission
        // check below use.
        initView();
        bindData();
        setListener();
        registerReceive();

        if (!PermissionUtils.checkReadPermissions(mContext)) {
            // 版本判断是否检查权限
            if (Build.VERSION.SDK_INT >= 23) {
                // Request code 2 is the one onRequestPermissionsResult answers; a grant there
                // calls getWordData.
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
            } else {
                // Below API 23 there is no runtime request, so a dialog offers the app settings
                // instead.
                toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
            }
        } else {
            getWordData();
        }
    }

    /**
     * 去权限设置
     */
    public void toPermissionSettingDialog(final Context mContext, String msg) {
        // Shows a confirm dialog whose OK button dismisses the shared DialogUtils.myDialog and
        // opens this package's app details screen. The two version branches together cover every
        // API level.
        if (mContext == null) return;
        DialogUtils.showConfirmDialog(mContext, msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(mIntent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    mIntent.setAction(Intent.ACTION_VIEW);
                    mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    startActivity(mIntent);
                }
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is cancelled, does nothing. Only the
                // first result, the write permission, decides the outcome.
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    } else {
                        getWordData();
                    }
                }
        }
    }

    void initView() {
        mContext = this;
        ll_bg = findViewById(R.id.ll_bg);
        tv_title = findViewById(R.id.tv_title);
        iv_right = findViewById(R.id.iv_right);
        iv_left = findViewById(R.id.iv_left);
        tv_title.setText("File");
        tv_image = findViewById(R.id.tv_image);
        tv_name = findViewById(R.id.tv_name);
        tv_size = findViewById(R.id.tv_size);
        tv_down = findViewById(R.id.tv_down);
        pb_percent = findViewById(R.id.pb_percent);
        tv_stop = findViewById(R.id.tv_stop);
        rl_pb = findViewById(R.id.rl_pb);
        tv_stop.setVisibility(View.GONE);
    }

    private void bindData() {
        if (file.getNm() != null) {
            tv_name.setText(file.getNm());
        }

        if (file.getIcon() != null) {
            ImageLoader.getInstance().displayImage(file.getIcon(), tv_image, ImageUtil.getImageOptionsInstance());
        }
    }

    private void setListener() {
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_stop.setOnClickListener(this);
        tv_down.setOnClickListener(this);
    }

    private void getWordData() {

        // An existing local copy is treated as finished without downloading. Otherwise the
        // download starts from the FileModel URL and progress arrives through MyReceive. A retry
        // after an error comes through here again.
        if (gFile().exists()) {
            setStatusEnum(StatusEnum.FINISHDOWNLOAD);


        } else {
            setStatusEnum(StatusEnum.STARTDOWNLOAD);
            new DownloadFileService(mContext, file.getUrl()).execute();//启动下载服务

        }
        // The status is set before this call because changeDownBtnStatus switches on it.
        changeDownBtnStatus();

    }
    /**
     * 注册广播
     */
    private void registerReceive() {
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FileCont.ACTION_DOWN_UPDATE);// 下载进度
        filter.addAction(FileCont.ACTION_DOWN_STOP);// 下载停止
        filter.addAction(FileCont.ACTION_DOWN_FINISH);// 下载完成
        filter.addAction(FileCont.ACTION_DOWN_ERRO);// 下载发生错误
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the handler can update views directly.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FileCont.ACTION_DOWN_UPDATE.equals(intent.getAction())){//更新下载进度
                // The "now" extra is the percentage shown both as text and as the bar position,
                // e.g. 42 shows "42%".
                int now=(Integer) intent.getSerializableExtra("now");
                tv_size.setText(now+"%");
                pb_percent.setProgress(now);
            }else if (FileCont.ACTION_DOWN_STOP.equals(intent.getAction())){//下载停止，不做处理
            }else if (FileCont.ACTION_DOWN_FINISH.equals(intent.getAction())){//下载完成
                tv_size.setText("100%");
                pb_percent.setProgress(100);
                setStatusEnum(StatusEnum.FINISHDOWNLOAD);
                changeDownBtnStatus();
                File file = gFile();

                // Finishing opens the file at once with the FileModel's type code, which
                // FileCont.openFile maps to a MIME type.
                FileCont.openFile(mContext,file.getPath(),OpenFileAct.this.file.getTp());
            }else if (FileCont.ACTION_DOWN_ERRO.equals(intent.getAction())){//下载发生错误
                setStatusEnum(StatusEnum.ERRODOWNLOAD);
                changeDownBtnStatus();
                ToastUtil.show(mContext,"下载文档出错！");
            }
        }
    }

    private void changeDownBtnStatus() {
        switch (getStatusEnum()){
            case ERRODOWNLOAD:
                tv_size.setVisibility(View.INVISIBLE);
                rl_pb.setVisibility(View.INVISIBLE);
                tv_down.setVisibility(View.VISIBLE);

                tv_down.setText(getString(R.string.tv_redown));
                break;
            case FINISHDOWNLOAD:
                tv_size.setVisibility(View.INVISIBLE);
                rl_pb.setVisibility(View.INVISIBLE);
                tv_down.setVisibility(View.VISIBLE);

                tv_down.setText(getString(R.string.tv_open_file));

                break;
            // The stop state keeps the progress area visible and hides the action button.
            case STOPDOWNLOAD:
                tv_size.setVisibility(View.VISIBLE);
                rl_pb.setVisibility(View.VISIBLE);
                tv_down.setVisibility(View.INVISIBLE);

                tv_down.setText(getString(R.string.tv_down));

                break;
            // Starting leaves tv_down's text as it was, since the button stays hidden until a
            // later state sets new text.
            case STARTDOWNLOAD:
                tv_size.setVisibility(View.VISIBLE);
                rl_pb.setVisibility(View.VISIBLE);
                tv_down.setVisibility(View.INVISIBLE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_down:
                downBtnAction();
                break;
            case R.id.tv_stop:
                // A stop tap changes only this screen's state and layout.
                setStatusEnum(StatusEnum.STOPDOWNLOAD);
                changeDownBtnStatus();
                break;
        }
    }

    private void downBtnAction() {
        switch (getStatusEnum()){
            // Only the finished and error states respond; taps in any other state are ignored.
            case FINISHDOWNLOAD:
                File file = gFile();
                FileCont.openFile(mContext,file.getPath(),this.file.getTp());
                break;
            case ERRODOWNLOAD:
                getWordData();
                break;
        }
    }

    private File gFile() {
        String[] split = file.getUrl().split("/");
        String fn="";
        if (split!=null&&split.length>0){
            fn=split[split.length-1];
        }
        return new File(FileUitl.getTempFilePath(mContext), fn);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching the views of a
        // destroyed screen.
        if (null != myReceiver) LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        super.onDestroy();
    }


    /**
     * STARTDOWNLOAD and STOPDOWNLOAD show progress, FINISHDOWNLOAD offers opening and ERRODOWNLOAD
     * offers a new download.
     */
    public enum StatusEnum{STARTDOWNLOAD,STOPDOWNLOAD,FINISHDOWNLOAD,ERRODOWNLOAD}

    public StatusEnum getStatusEnum() {
        return statusEnum;
    }

    /**
     * Setting the state does not redraw; callers follow it with changeDownBtnStatus.
     */
    public void setStatusEnum(StatusEnum statusEnum) {
        this.statusEnum = statusEnum;
    }
}
