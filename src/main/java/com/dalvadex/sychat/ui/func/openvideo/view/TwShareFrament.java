/*
 * Presents a full-screen share sheet for one post. onCreateView fills a preview card from the
 * TwContentResp and bitmap given to the constructor: first image, name, text, avatar, group
 * number, the red marker, the play icon and an optional picture. About 200 ms later it draws a QR
 * code built from the post's mid and gno. onClick routes each row: report opens ReportWebAct with
 * the mid, and save renders ll_content into a bitmap and stores it in the album when FileUitl
 * reports enough space. A denied result for permission request code 2 opens a dialog that leads to
 * the app's settings page.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.CameraUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.web.ReportWebAct;
import com.zenbetec.sydal.model.openpic.TwContentResp;

import java.io.File;

/**
 * 分享弹框
 */
public class TwShareFrament extends DialogFragment implements View.OnClickListener {

    @BindView(R2.id.iv_pic)
    ImageView iv_pic;
    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_desc)
    TextView tv_desc;
    @BindView(R2.id.iv_qr)
    ImageView iv_qr;
    @BindView(R2.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R2.id.ll_pyq)
    LinearLayout ll_pyq;
    @BindView(R2.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R2.id.ll_zone)
    LinearLayout ll_zone;
    @BindView(R2.id.ll_report)
    LinearLayout ll_report;
    @BindView(R2.id.ll_save)
    LinearLayout ll_save;
    @BindView(R2.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R2.id.ll_content)
    LinearLayout ll_content;
    @BindView(R2.id.iv_play)
    ImageView iv_play;
    @BindView(R2.id.tv_gno)
    TextView tv_gno;
    @BindView(R2.id.iv_pro)
    ImageView iv_pro;
    @BindView(R2.id.fl_pro)
    FrameLayout fl_pro;
    @BindView(R2.id.iv_qr_pro)
    ImageView iv_qr_pro;
    @BindView(R2.id.iv_red_right)
    ImageView iv_red_right;
    private TwContentResp twContent;
    /**
     * Optional picture for iv_pro; when it is null, both iv_pro and its frame fl_pro are hidden.
     */
    private Bitmap bitmap;
    private Bitmap proBt;
    private IOnClickActionListener onClickActionListener;

    public interface IOnClickActionListener {
        void onClick(String action, String info);
    }

    /**
     * Stores the arguments for onCreateView to read; none of them is checked here.
     */
    public TwShareFrament(TwContentResp twContent, Bitmap bitmap, Bitmap proBt, IOnClickActionListener onClickActionListener) {
        this.twContent = twContent;
        this.bitmap = bitmap;
        this.proBt = proBt;
        this.onClickActionListener = onClickActionListener;
    }

    public TwShareFrament() {
    }

    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_share_tw, container);
        // The flag is set on the host activity's window, not only on this dialog, and this class
        // never clears it.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //自适应宽和高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This sizing is only provisional: onStart runs later and sets both width and height to
        // MATCH_PARENT.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContext = getContext();
        ButterKnife.bind(this, view);
        if (twContent != null && twContent.getTxt() != null) {
            tv_desc.setText(twContent.getTxt());
        }
        if (twContent != null && twContent.getuNm() != null) {
            // The name gets a leading "@", so "abc" is shown as "@abc".
            tv_name.setText("@" + twContent.getuNm());
        }
        // Only the first image is shown.
        if (twContent != null && twContent.getImgs() != null && twContent.getImgs().size() > 0) {
            // Glide loads the image asynchronously and shows icon_empty_h until it arrives; a null
            // or empty image list leaves iv_pic at its layout default.
            Glide.with(mContext).load(twContent.getImgs().get(0)).centerCrop().dontAnimate().placeholder(R.drawable.icon_empty_h).into(iv_pic);
        }
        if (bitmap != null) {
            iv_pro.setImageBitmap(bitmap);
            iv_pro.setVisibility(View.VISIBLE);
            fl_pro.setVisibility(View.VISIBLE);
        } else {
            iv_pro.setVisibility(View.GONE);
            fl_pro.setVisibility(View.GONE);
        }
        if (twContent != null && twContent.getExt() != null) {
            // iv_red_right is shown only for an ext type of exactly "red"; a null ext or any other
            // type hides it.
            if ("red".equals(twContent.getExt().getTp())) {
                iv_red_right.setVisibility(View.VISIBLE);
            } else {
                iv_red_right.setVisibility(View.GONE);
            }
        } else {
            iv_red_right.setVisibility(View.GONE);
        }
        if (twContent != null && twContent.getuHead() != null) {
            Glide.with(mContext).load(twContent.getuHead()).centerCrop().dontAnimate().placeholder(R.drawable.icon_empty_h).into(iv_qr_pro);
            iv_qr_pro.setVisibility(View.VISIBLE);
        } else {
            iv_qr_pro.setVisibility(View.GONE);
        }
        // The QR code is drawn on this thread's Handler after about 200 ms, once onCreateView has
        // returned and the dialog is being shown; createQr needs the bound view iv_qr.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createQr();
            }
        }, 200);
        // There is no else branch, so when there is no video the play icon keeps the visibility
        // set in the layout.
        if (twContent != null && twContent.getVideo() != null) {
            iv_play.setVisibility(View.VISIBLE);
        }
        if (twContent != null && twContent.getGno() != null) {
            tv_gno.setVisibility(View.VISIBLE);
            // When gno is present, it is shown after a fixed label; otherwise the whole line is
            // hidden.
            tv_gno.setText("社群号：" + twContent.getGno());
        } else {
            tv_gno.setVisibility(View.GONE);
        }
        ll_wx.setOnClickListener(this);
        ll_pyq.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_zone.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        return view;
    }

    /**
     * 创建二维码
     */
    private void createQr() {
        // The QR text is the share page address with a mid query parameter. When gno is non-null,
        // "&no=" plus gno is appended, so mid 42 and gno 7 end in "?mid=42&no=7".
        if (twContent != null) {
            String queryString = "http://www.share-host.example/down_qm.html?mid=" + twContent.getMid();
            if (twContent.getGno() != null) {
                queryString = "http://www.share-host.example/down_qm.html?mid=" + twContent.getMid() + "&no=" + twContent.getGno();
            }
            if (!StringUtils.isEmpty(queryString)) {
                Bitmap mBitmap = BitmapUtil.createQRCodeByString(queryString);
                // If the QR helper returns null, iv_qr keeps whatever image it already had.
                if (mBitmap != null) {
                    iv_qr.setDrawingCacheEnabled(true);
                    iv_qr.buildDrawingCache();
                    iv_qr.setImageBitmap(mBitmap);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row id maps to one action. Cancel dismisses the sheet. The save row, matched last,
        // captures ll_content through getPic and passes the bitmap to saveQRToAblum.
        if (id == R.id.ll_wx) {
            shareWx();
        } else if (id == R.id.ll_pyq) {
            sharePqy();
        } else if (id == R.id.ll_qq) {
            shareQq();
        } else if (id == R.id.ll_zone) {
            shareZone();
        } else if (id == R.id.ll_report) {
            shareReport();
        } else if (id == R.id.tv_cancel) {
            myDismiss();
        } else if (id == R.id.ll_save) {
            //保存图像
            saveQRToAblum(getPic());
        }
    }

    private void shareQq() {

    }

    private void shareZone() {

    }


    /**
     * Returns without saving or showing anything when FileUitl.spaceEnough reports too little
     * space; otherwise FileUitl writes the bitmap to the album.
     */
    public void saveQRToAblum(Bitmap bitmap) {
        if (!FileUitl.spaceEnough(mContext)) {
            return;
        }
        FileUitl.savePicToAlbum(mContext, bitmap);
    }

    private void myDismiss() {
        dismiss();
    }

    /**
     * Captures ll_content's drawing cache as the saved image, turning the cache on only for this
     * capture and off again right after. The measure call uses UNSPECIFIED specs, so the view is
     * measured at its natural size.
     */
    private Bitmap getPic() {
        ll_content.setDrawingCacheEnabled(true);
        ll_content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap qr_bitmap = Bitmap.createBitmap(ll_content.getDrawingCache());
        ll_content.setDrawingCacheEnabled(false);
        return qr_bitmap;
    }

    private String saveQr(Bitmap qr_bitmap) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + StringUtils.getPhotoFileName();
        File mNewPhotoFile = new File(filePath);
        CameraUtil.saveBitmap(mNewPhotoFile.getAbsolutePath(), qr_bitmap);
        MediaScannerConnection.scanFile(mContext, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("MediaScanWork", "mNewPhotoFile " + path
                                + " was scanned seccessfully: " + uri);
                    }
                });
        return filePath;
    }

    private boolean getPermition() {
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //动态申请
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                showPermitionDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * Shows a confirm dialog with the storage-permission message. Its button closes
     * DialogUtils.myDialog and opens this package's system settings page.
     */
    private void showPermitionDialog() {
        DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_read_external_storage), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                // NEW_TASK lets the settings screen start as its own task, separate from this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The two branches cover every SDK value, so one always runs: API 9 and later use
                // the app-details settings action with a package URI, and older versions name the
                // InstalledAppDetails component with a package extra.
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
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    private void shareWx() {
        dismiss();

    }

    private void sharePqy() {
        dismiss();

    }

    private void shareReport() {
        //跳转举报页面
        Intent intent = new Intent(mContext, ReportWebAct.class);
        // twContent must be non-null here, because getMid is called on it without a check.
        intent.putExtra("mid", twContent.getMid());
        startActivity(intent);
        // The report page is started first, and the sheet is dismissed afterward.
        dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        // onStart runs after onCreateView, so setting MATCH_PARENT here replaces the earlier
        // width-only sizing and makes the dialog fill the screen. The dialog and its window are
        // null-checked first.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 with a denied first entry opens the settings dialog. An empty
        // grantResults array, as from a cancelled request, does nothing.
        if (grantResults.length > 0 && requestCode == 2 &&
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermitionDialog();
        }
    }

    private void logShareAction(String result, String share_channel, String share_num) {
        if (StringUtils.isEmpty(result)) {
            return;
        }
    }
}
