/*
 * Lets the user compose a link card (URL, title, summary, cover image, optional tags) for a group
 * chat and submit it. Tapping rl_imag runs doPickPhoto, which requests permissions and opens the
 * Matisse picker. onActivityResult then compresses the chosen image into a temp file and records
 * picPath and picKey. Tapping tv_right runs commitNews, which validates the form, sets
 * isPublishing and uploads the cover on a background executor through sendImgOssRunnable. The
 * runnable reports back through one of three Handlers, and the success handler saves the message
 * with saveSubNew when subsidiaryMsgId is set or with uploadMsg otherwise. Tags arrive from
 * another screen as a local "selectedLable" broadcast; isPublishing blocks a second submit until a
 * callback clears it.
 */
package com.dalvadex.sychat.ui.func.link;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.utils.GetMsgUtils;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadFuncUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.tagview.Tag;
import com.dalvadex.sychat.ui.view.tagview.TagListView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.Tool;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 添加链接Act
 */

public class CreateLinkAct extends BaseAct {

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.et_news_url)
    EditText et_url;

    @BindView(R.id.ll_click)
    LinearLayout ll_click;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.rl_imag)
    RelativeLayout rl_imag;

    @BindView(R.id.iv_img)
    ImageView iv_img;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.ll_tag)
    LinearLayout ll_tag;

    @BindView(R.id.rl_tag)
    RelativeLayout rl_tag;

    /**
     * Handles "selectedLable" broadcasts; it is registered in initView and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private LocalReceive myReceive;

    /**
     * Obtained in onCreate and used by onPause to close the keyboard opened for et_url.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Also passed to DialogUtils.disProgress as a tag by the image-resize and OSS error handlers.
     */
    public static final String TAG = "CreateLrAct";

    /**
     * Set true in commitNews just before the upload starts, and commitNews returns at once while
     * it is true, so a double tap on submit cannot start a second upload; the failure paths and
     * both save callbacks set it back to false.
     */
    private boolean isPublishing;

    /**
     * Group number from the "gno" extra; commitNews refuses to submit while it is empty, and it is
     * sent with the saved message.
     */
    private String gno;

    private GroupModel gp;

    /**
     * Absolute path of the compressed cover written in onActivityResult; commitNews requires it to
     * be non-null, so a cover is mandatory.
     */
    private String picPath;
    /**
     * File name of the compressed cover; the upload uses the same name as the OSS object key, and
     * both save calls pass it to refer to the uploaded image.
     */
    private String picKey;
    /**
     * "tmpMid_" followed by the epoch-millisecond time, regenerated on each submit attempt and
     * passed to both save calls.
     */
    private String tempMark;

    /**
     * Any non-null value switches the title and hints to article wording, but only the exact value
     * "Y" hides the tag row and drops the summary requirement.
     */
    private String isSendSubsidiaryMsg;

    /**
     * When non-null, the cover-upload success path calls saveSubNew with this id instead of
     * uploadMsg, and the title changes to the sub-article wording.
     */
    private String subsidiaryMsgId;

    /**
     * Request code given to Matisse.forResult and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;

    @BindView(R.id.tagview)
    TagListView tagview;

    /**
     * Tag views shown in tagview; LocalReceive rebuilds the list from listTags on each selection
     * broadcast.
     */
    private List<Tag> tags = new ArrayList<Tag>();

    //存放选择的标签列表
    private List<Map<String, String>> listTags = null;

    /* 以下Handler是用于文件上传oss服务器时使用的*/
    public Handler ossSuccessHandler = new OssSuccessHandler();
    /**
     * These Handlers are built with no Looper argument while the activity is constructed on the
     * main thread, so messages sent from the background upload runnable are handled on the UI
     * thread, where dialogs and save calls can run.
     */
    public Handler ossFailHandler = new ossFailHandler();
    /**
     * Receives the ClientException and ServiceException outcomes of the upload.
     */
    public Handler ossErrorHandler = new OssErrorHandler();

    //图片处理完成后隐藏进度框
    protected Handler imageResizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the progress dialog registered under TAG.
            DialogUtils.disProgress(TAG);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ct_link);
        // Fills the @BindView fields through CreateLinkAct_ViewBinding; this must follow
        // setContentView and precede initView, which uses those views.
        ButterKnife.bind(this, this);
        gno = getIntent().getStringExtra("gno");
        isSendSubsidiaryMsg = getIntent().getStringExtra("isSendSubsidiaryMsg");
        subsidiaryMsgId = getIntent().getStringExtra("subsidiaryMsgId");
        gp = (GroupModel) getIntent().getSerializableExtra("gp");

        inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Runs after the extras are read, because initView chooses the title and hints from
        // isSendSubsidiaryMsg and subsidiaryMsgId.
        initView();
    }

    //初始化当前界面的内容
    public void initView() {

        tv_title.setText("创建链接");
        // These checks run in order, so when both extras are set the sub-article title set below
        // wins.
        if (isSendSubsidiaryMsg != null) {
            tv_title.setText("创建文章");
            et_url.setHint("请输入文章链接");
            et_content.setHint("请输入文章简介");
        }
        if (subsidiaryMsgId != null) {
            tv_title.setText("添加附属文章");
            et_url.setHint("请输入文章链接");
            et_content.setHint("请输入文章简介");
        }
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("提交");

        //如果是发文章,不需要发文章标签,则隐藏
        if ("Y".equals(isSendSubsidiaryMsg)) {
            // Hiding the row only removes the entry point; tags already in listTags would still be
            // sent.
            ll_tag.setVisibility(View.GONE);
        }

        //返回
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当输入框不为空,提示不保存退出
                if (!StringUtils.isEmpty(et_url.getText().toString())) {
                    // Only a non-empty URL triggers the discard prompt; a filled title, summary or
                    // cover alone exits without asking.
                    String msg = "确定取消已编辑的内容吗？";
                    DialogUtils.showConfirmDialog(mContext, msg,
                            false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the shared confirm dialog before leaving so it does
                                    // not outlive the activity.
                                    DialogUtils.myDialog.dismiss();
                                    finish();
                                }
                            }, null);
                } else {
                    finish();
                }
            }
        });

        //提交
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitNews();
            }
        });

        // Registering even an empty listener makes ll_click clickable, so taps on it are consumed
        // there.
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //添加封面
        rl_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPickPhoto();
            }
        });

        //选择标签
        rl_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks another component, by broadcast, to open tag selection; the current
                // selection travels as JSON under "val", and the result comes back as a
                // "selectedLable" broadcast handled by LocalReceive.
                Intent intent = new Intent("ACTION_TO_M_TAG");
                if (listTags != null && listTags.size() > 0) {
                    Gson gson = new Gson();
                    String val = gson.toJson(listTags);
                    Log.i("toUni", "val = " + val);
                    intent.putExtra("val", val);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        //选择到标签后来刷新界面
        myReceive = new LocalReceive();
        // Listens only for "selectedLable" through the app-local broadcast manager.
        IntentFilter filter = new IntentFilter();
        filter.addAction("selectedLable");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, filter);
    }

    //提交创建的链接
    protected void commitNews() {
        // Returns while an earlier submit is still uploading or saving.
        if (isPublishing) {
            return;
        }

        //如果群号为空，提示用户
        if (StringUtils.isEmpty(gno)) {
            // The checks run in order and the first one that fails shows its message and stops, so
            // at most one prompt appears per tap.
            DialogUtils.showMessage(mContext, "群号为空！");
            return;
        }

        //如果网页链接为空，提示用户
        if (StringUtils.isEmpty(et_url.getText().toString())) {
            DialogUtils.showMessage(mContext, "请输入网页链接");
            return;
        }

        //图片不能为空
        if (picPath == null) {
            // picPath stays null until onActivityResult has compressed a picked image.
            DialogUtils.showMessage(mContext, "请上传一张图片");
            return;
        }

        //标题不能为空
        if (et_title.getText().toString().length() == 0) {
            DialogUtils.showMessage(mContext, "请输入标题");
            return;
        }

        //如果简介为空，提示用户
        if (!"Y".equals(isSendSubsidiaryMsg)) {
            // The summary is required unless isSendSubsidiaryMsg is exactly "Y".
            if (et_content.getText().toString().length() == 0) {
                DialogUtils.showMessage(mContext, "请输入链接简介");
                return;
            }
        }


        //页面未关闭时显示进度框
        if (!this.isFinishing()) {
            // The progress dialog is not shown while the activity is finishing.
            DialogUtils.showProgress("", mContext, "", false);
        }
        // Set before the upload is queued so that further taps return at the top of this method.
        isPublishing = true;

        // A new marker is made for each attempt, so a retry after a failure does not reuse the
        // previous value.
        tempMark = "tmpMid_" + (new Date().getTime());

        //先上传文章封面
        uploadImage(picPath);
    }


    //保存图文卡片自定义消息
    private void uploadMsg() {
        // tagStr stays null when no tags were chosen, so saveUrl receives null rather than an
        // empty tag string.
        String tagStr = null;
        if (listTags != null && listTags.size() > 0) {
            tagStr = GetMsgUtils.getTagStr(listTags);
        }
        //保存图文卡片自定义消息
        LoadFuncUtils.saveUrl(mContext, et_url.getText().toString(), et_title.getText().toString(),
                et_content.getText().toString(), picKey, gno, tagStr, tempMark, new ActionCallbackListener<MsgModel>() {
                    // Clears the guard, broadcasts "ACTION_CHAT_GET_NEW_MSG" so chat listeners
                    // fetch the new message, then closes the progress dialog and the screen.
                    @Override
                    public void onSuccess(MsgModel data) {
                        isPublishing = false;
                        Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        DialogUtils.disProgress();
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        // The form stays filled, so the user can tap submit again; that repeats
                        // the validation and uploads the cover again.
                        isPublishing = false;
                        DialogUtils.disProgress();
                    }
                });
    }

    /**
     * Works like uploadMsg but calls addSubNew with subsidiaryMsgId and a null summary, so
     * et_content is ignored in this mode.
     */
    private void saveSubNew() {
        String tagStr = null;
        if (listTags != null && listTags.size() > 0) {
            tagStr = GetMsgUtils.getTagStr(listTags);
        }
        LoadFuncUtils.addSubNew(mContext, subsidiaryMsgId, et_url.getText().toString(),
                et_title.getText().toString(),
                null, picKey, gno, tagStr, tempMark, new ActionCallbackListener<MsgModel>() {
                    @Override
                    public void onSuccess(MsgModel data) {
                        // The local row for the returned gmid and gno is deleted and replaced with
                        // the returned model before the broadcasts are sent, so a reload they
                        // trigger reads the updated message.
                        isPublishing = false;
                        MsgDao.delMsgWithGmid(AppConfig.getDb(), data.getGmid(), data.getGno());
                        MsgDao.saveGmsg(AppConfig.getDb(), data);
                        //通知重新加载数据
                        Intent intent = new Intent("ACTION_RELOAD_DATA");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        //发送同步信息
                        Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                        //隐藏提示框
                        DialogUtils.disProgress();
                        //把当前页面删除
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        isPublishing = false;
                        DialogUtils.disProgress();
                    }
                });
    }


    //上传文章封面
    class sendImgOssRunnable implements Runnable {
        File file;

        public sendImgOssRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // Runs on HttpUtil's executor thread and reports only through the handlers, never by
            // touching views directly.
            PutObjectRequest put = null;// 创建上传请求
            try {
                // Uses the file name as the object key, which is the same value held in picKey.
                put = new PutObjectRequest(getString(R.string.oss_bucket_name),
                        file.getName(), file.getAbsolutePath());
                PutObjectResult result = ChatSelectionSpec.getInstance().oss.putObject(put);
                // Only status 200 counts as success; a null result or any other status goes to
                // ossFailHandler.
                if (result != null && 200 == result.getStatusCode()) {
                    // The file is attached as msg.obj, and OssSuccessHandler checks it for null.
                    ossSuccessHandler.obtainMessage(1, file).sendToTarget();
                } else {
                    ossFailHandler.obtainMessage(1, file).sendToTarget();
                }
            } catch (ClientException e) {
                // The guard is reset here on the worker thread, and OssErrorHandler resets it
                // again on the UI thread.
                isPublishing = false;
                ossErrorHandler.obtainMessage(1, file).sendToTarget();
            } catch (ServiceException e) {
                isPublishing = false;
                ossErrorHandler.obtainMessage(1, file).sendToTarget();
            }
        }
    }

    /*
    * @class : OssSuccessHandler
    * @Note: 文章封面上传到阿里云服务器成功，上传消息
    **/
    class OssSuccessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A message without an attached object is treated as a failed submit.
            if (msg.obj != null) {
                // Sub-article mode updates an existing message; otherwise a new link card is
                // saved.
                if (subsidiaryMsgId != null) {
                    saveSubNew();
                } else {
                    //先保存图文卡片自定义消息
                    uploadMsg();
                }
            } else {
                isPublishing = false;
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
            }
        }
    }


    /*
     * @class : ossFailHandler
     * @Note: 文章封面上传到阿里云服务器失败
     **/
    class ossFailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Reached when putObject returned null or a status other than 200.
            isPublishing = false;
            DialogUtils.disProgress();
            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
        }
    }

    /*
     * @class : OssErrorHandler
     * @Note: 文章封面上传到阿里云服务器出错
     **/
    class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Reached when putObject threw a client or service exception.
            isPublishing = false;
            DialogUtils.disProgress(TAG);
            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
        }
    }



    /* 以下Handler是用于文件上传oss服务器时使用的 END*/

    /*****************************************************图片选择相关 BEGIN *****************************************************/
    private void doPickPhoto() {
        RxPermissions mRxPermissions = new RxPermissions(this);
        // Below API 33 the camera and external-storage write permissions are requested; from API
        // 33 (Android 13) only READ_MEDIA_IMAGES is requested.
        String[] permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permissionArray = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        // RxPermissions emits a single Boolean for the whole array, true only when every requested
        // permission is granted.
        mRxPermissions.request(permissionArray)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The photo directory is created before the picker opens, and the picker
                        // allows one image, portrait only, with capture turned off.
                        if (aBoolean) {
                            //1、创建图片目录
                            StringUtils.createPhotoDir();
                            //2、选择图片
                            Matisse.from(CreateLinkAct.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .countable(false)//是否显示选中的数目
                                    .capture(false)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.dalvadex.sychat.fileprovider", "photo"))
                                    .maxSelectable(1)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(1f)
                                    .originalEnable(false)
                                    .maxOriginalSize(10)
                                    .autoHideToolbarOnSingleTap(true)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            // Only logs the checkbox state; selection handling
                                            // happens in onActivityResult.
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);//定义requestCode的值;
                        } else {
                            // On denial the user is offered a shortcut to the app's settings page
                            // instead of the picker.
                            toPermissionSettingDialog(mContext,
                                    "请前往手机设置，允许访问你设备上的照片和视频");
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 当权限被拒绝了，就弹出对话框,去设置,提示用户
     *
     * @param mContext
     * @param msg
     */
    public void toPermissionSettingDialog(final Context mContext, final String msg) {
        // Returns without showing anything when no context is given.
        if (mContext == null) return;
        DialogUtils.showConfirmDialog(mContext, msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                // NEW_TASK lets the settings screen start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //注意本行的FLAG设置
                // On API 9 and later this opens the application-details settings page for this
                // package; the other branch targets the settings component used on older
                // platforms.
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


    //选择图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled pick returns here and leaves picPath and picKey
        // unchanged.
        if (resultCode != -1) return;
        //相册照片
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<String> list = Matisse.obtainPathResult(data);
            if (list != null && list.size() > 0) {
                // Only the first path is used, matching maxSelectable(1).
                String path = list.get(0);
                try {
                    // The compressed copy goes to the app's temp directory under a generated photo
                    // file name.
                    File f = new File(FileUitl.getTempFilePath(mContext) + StringUtils.getPhotoFileName());
                    Bitmap imTemp = BitmapFactory.decodeFile(path);
                    // Writes the picked image at quality 50 into f; this copy, not the original,
                    // is previewed and uploaded.
                    BitmapUtil.qualityCompress(imTemp, f, 50);
                    // The full-size bitmap is freed once the compressed file has been written.
                    imTemp.recycle();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 decodes a quarter of the width and height, so a 4000×3000
                    // file previews as 1000×750, a sixteenth of the pixels; the uploaded file
                    // stays at full size.
                    options.inSampleSize = 4;//缩小4倍
                    Bitmap bit = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                    iv_img.setImageBitmap(bit);
                    //文件名称
                    picKey = f.getName();
                    // picKey and picPath are set only after compression and preview succeed, so an
                    // exception above keeps the previous cover.
                    picPath = f.getAbsolutePath();

                } catch (Exception e) {
                    // A failure here only logs, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * @Note: 上传文章封面
     **/
    private void uploadImage(String path) {
        // Reuses the compressed file from onActivityResult; its name becomes the object key.
        final File dp = new File(path);
        // When offline the upload is never queued, and the guard and progress dialog are reset
        // right away.
        if (Tool.isNetworkConnected(mContext)) {
            //上传文章封面
            HttpUtil.getInstance().getExecutorService().execute(new sendImgOssRunnable(dp));
        } else {
            isPublishing = false;
            DialogUtils.disProgress();
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }
    /*****************************************************图片选择相关 END *****************************************************/


    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in initView, so no broadcast reaches this activity after
        // it is destroyed.
        super.onDestroy();
        //解除广播接收器
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceive);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus and hiding the keyboard stops it from staying up while another screen,
        // such as the picker, is in front.
        et_url.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_url.getWindowToken(), 0);
    }

    //更新显示标签的类
    private class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // Only "selectedLable" is handled; other actions are ignored.
            if ("selectedLable".equals(intent.getAction())) {
                // A broadcast without "val" leaves the current tags unchanged.
                String listStr = intent.getStringExtra("val");
                if (listStr != null) {
                    Gson gson = new Gson();
                    // Parsed as a list of string maps; each map's "tagName" becomes a Tag title
                    // and its list index becomes the id, so
                    // [{"tagName":"news"},{"tagName":"tech"}] gives tag 0 "news" and tag 1 "tech".
                    listTags = gson.fromJson(listStr,
                            new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                    // Replaces the previous selection instead of appending to it.
                    tags.clear();
                    for (int i = 0; i < listTags.size(); i++) {
                        Tag tag = new Tag();
                        tag.setId(i);
                        tag.setTitle(listTags.get(i).get("tagName"));
                        tags.add(tag);
                    }
                    tagview.setTags(tags);
                    // tagview is made visible once a selection has arrived.
                    tagview.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back-arrow handler so the hardware back key also asks before discarding a
        // typed URL.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当输入框不为空,提示不保存退出
            if (!StringUtils.isEmpty(et_url.getText().toString())) {
                String msg = "确定取消已编辑的内容吗？";
                DialogUtils.showConfirmDialog(mContext, msg,
                        false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                                finish();
                            }
                        }, null);
            } else {
                finish();
            }

            // Returning true stops the default back handling from finishing the activity without
            // the prompt.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
