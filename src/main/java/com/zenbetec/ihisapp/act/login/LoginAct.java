/*
 * Runs the phone-number login screen: the user enters a mobile number, requests an SMS code, ticks
 * the agreement box and logs in. A login goes through a fixed chain of asynchronous calls:
 * loginTask, then didRefreshtoken, then loginSuccessful, then loadUserInfo, then toMainView. The
 * next step runs only when the one before it succeeds. The isLoading flag is set when a request
 * starts and is cleared on every branch that ends the chain, so a second request is refused while
 * one is still running. A 60-second PhoneCount timer blocks repeat code requests through
 * isPhoneCount. The text watcher on the phone field keeps isPhone current.
 */
package com.zenbetec.ihisapp.act.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.base.BaseAct;
import com.zenbetec.ihisapp.act.common.dao.PrivacyDao;
import com.zenbetec.ihisapp.act.common.view.dialog.DialogUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.ihisapp.act.common.view.progressdialog.MyProgressDialog;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.DateUtil;
import com.zenbetec.wetool.tool.FormatUitl;
import com.zenbetec.wetool.tool.Tool;

import java.util.Date;

/**
 * Activity that shares its request state across the click handler, the text watcher, the countdown
 * timer and the network callbacks; all of them run on the UI thread.
 */
public class LoginAct extends BaseAct {
    private static final String TAG = "LoginAct";

    @BindView(R.id.ll_phone_login)
    LinearLayout ll_phone_login;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.tv_get_code_phone)
    TextView tv_get_code_phone;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_user_protocol)
    TextView tv_user_protocol;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.iv_agree)
    ImageView iv_agree;
    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;

    //控制输入法弹出
    private InputMethodManager inputMethodManager;
    /**
     * Decor view of the window, used only for its window token when the soft keyboard is requested
     * in initView.
     */
    private View pdView;

    /**
     * Only the most recent timer is kept here; cancelPhoneCount and toMainView stop it through
     * this field.
     */
    private PhoneCount phoneCount; // 计时对象
    /**
     * True from the start of a code or login request until its callback chain ends; while set,
     * both request methods only show a toast and return.
     */
    private boolean isLoading = false;
    /**
     * Set by InputTextWatcher only when the phone field holds 11 characters that
     * Tool.isMobilePhone accepts; getCodeForPhoneLogin requires it.
     */
    private boolean isPhone = false;
    /**
     * True while the 60-second countdown runs; the click handler skips code requests while it is
     * set.
     */
    private boolean isPhoneCount = false;
    /**
     * Toggled by the ll_agree row; both request methods stop with a message until it is true.
     */
    private boolean isAgree = false;

    private MyProgressDialog myProgressDialog;
    /**
     * "Y" means the previous session was ended, and initView then shows the notice with the
     * current HH:MM time instead of raising the keyboard.
     */
    private String logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this, this);

        Intent intent = getIntent();
        logout = intent.getStringExtra("ex_logout");

        // Status bar styling is applied before initView so the layout already extends under the
        // transparent bar.
        changeStatus();
        initView();
    }

    public void initView(){
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        //设置SpannableString
        String labShow = "已阅读并同意 用户协议 和 隐私政策";//需要在TextView里面显示的内容
        // Start of the clickable "用户协议" span; splitting the label gives "已阅读并同意 " as the first
        // part, so startIndex is 7 and the span covers characters 7 to 11.
        int startIndex = 0;
        String[] splitKey = labShow.split("用户协议");
        if(splitKey.length > 1){
            startIndex = splitKey[0].length();
        }

        // Start of "隐私政策": the text before it, "已阅读并同意 用户协议 和 ", is 14 characters long, so the
        // span covers 14 to 18, the end of the 18-character label.
        int startIndex1 = 0;
        String[] splitKey1 = labShow.split("隐私政策");
        if(splitKey1.length > 0){
            startIndex1 = splitKey1[0].length();
        }

        //建立SpannableStringBuilder对象
        SpannableStringBuilder spUserTitle = new SpannableStringBuilder("已阅读并同意 用户协议 和 隐私政策");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2F80ED));
        // Each link gets both a color span and a ClickableSpan over the same 4-character range;
        // updateDrawState sets the same color again and leaves the underline from the base drawing
        // in place.
        spUserTitle.setSpan(colorSpan, startIndex, startIndex + 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", getString(R.string.lb_user_protocol_url));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_2F80ED));
            }
        };
        spUserTitle.setSpan(clickableSpan,startIndex,startIndex + 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2F80ED));
        spUserTitle.setSpan(colorSpan1, startIndex1, startIndex1 + 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", mContext.getString(R.string.privacy_plicy));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_2F80ED));
            }
        };
        spUserTitle.setSpan(clickableSpan1,startIndex1,startIndex1 + 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置LinkMovementMethod才能处理ClickableSpan的点击事件
        tv_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the pressed link from flashing a background color; the
        // movement method set above is what delivers taps to the ClickableSpans.
        tv_user_protocol.setHighlightColor(Color.TRANSPARENT);
        tv_user_protocol.setText(spUserTitle);

        // Both fields get a watcher, but only the phone field's id triggers any work in
        // afterTextChanged.
        et_phone.addTextChangedListener(new InputTextWatcher(et_phone));
        et_phone_code.addTextChangedListener(new InputTextWatcher(et_phone_code));
        tv_get_code_phone.setOnClickListener(new onViewClick());
        tv_login.setOnClickListener(new onViewClick());
        ll_agree.setOnClickListener(new onViewClick());

        // getVersion returns null when the package lookup fails, so the version label keeps its
        // layout text in that case.
        if(!Tool.isEmpty(getVersion())) {
            tv_version.setText(getString(R.string.lb_app_version,getVersion()));
        }

        pdView = getWindow().peekDecorView();
        // Any failure while showing the notice is swallowed so that the login screen still opens.
        if("Y".equals(logout)){
            try{
                DialogUtils.showConfirmDialog(mContext, getResources().getString(R.string.lb_login_other_device, FormatUitl.getTime_HHMM(new Date())));
            }catch (Exception e){

            }
        }else{
            inputMethodManager.showSoftInputFromInputMethod(pdView.getWindowToken(), 0);
        }

        showPrivacyPolicy();
    }

    /**
     * On KitKat only the translucent-status flag is applied. On Lollipop and later that flag is
     * cleared again and replaced by a fully transparent bar that the layout is drawn under.
     */
    private void changeStatus() {
        Window window;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window = getWindow();
            setTranslucentStatusBar(getWindow());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 布局延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 设置状态栏透明
     * @param window
     */
    public static void setTranslucentStatusBar(Window window) {
        // A null window is ignored. Below KitKat nothing is changed.
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Window window) {
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * 设置半透明状态栏
     * @param window
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 个人信息获取提示
     */
    public void showPrivacyPolicy(){
        // The privacy dialog appears only while no privacy config row exists in the database; its
        // callbacks do nothing here, so recording the user's choice is up to DialogUtils.
        if(PrivacyDao.getConfig(AppConfig.getDb()) == null){
            DialogUtils.showPrivacyPolicyDialog(mContext, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * 获取短信验证码
     */
    public void getCodeForPhoneLogin(){
        // Busy, offline or not-a-valid-number all share one guard. The toast then picks a cause:
        // an empty field comes first, then a number Tool.isMobilePhone rejects, and otherwise the
        // msg_err_600 string is shown.
        if(isLoading || !Tool.isNetworkConnected(mContext) || !isPhone){
            if(et_phone.getText().length() == 0){
                ToastUtil.show(mContext, getString(R.string.lb_tel_no_empty));
            }else{
                if(!Tool.isMobilePhone(et_phone.getText().toString())) {
                    ToastUtil.show(mContext, getString(R.string.lb_tel_err));
                }else {
                    ToastUtil.show(mContext, getString(R.string.msg_err_600));
                }
            }
            return;
        }
        // The agreement check comes after the input check, so an invalid number is reported before
        // a missing tick.
        if(!isAgree){
            DialogUtils.showMessage(mContext, "请勾选页面下面的\"已阅读并同意 用户协议 和 隐私政策\"");
            return;
        }

        // The progress dialog is keyed by TAG, so every later disProgress(TAG) closes this same
        // dialog.
        isLoading = true;
        DialogUtils.showProgress(TAG, mContext, "正在获取中...",false);
        LoginUtils.getCodeForPhoneLogin(mContext,et_phone.getText().toString(),new ActionCallbackListener<Message>() {
            @Override
            public void onSuccess(Message message) {
                DialogUtils.disProgress(TAG);

                EntityData responseData = EntityData.fromJson(message.obj.toString());
                // Only error "0" starts the countdown. Error "-2" shows the server's own
                // description when it has one. Any other result, or a body EntityData cannot
                // parse, shows the generic failure text.
                if(responseData != null && "0".equals(responseData.getError())){
                    ToastUtil.show(mContext, getString(R.string.msg_code_success));
                    //获取验证码成功,倒计时60秒
                    startPhoneCount();
                }else if(responseData != null && "-2".equals(responseData.getError())){
                    if(responseData.getError_description() != null){
                        ToastUtil.show(mContext, responseData.getError_description());
                    }else{
                        ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                    }
                }else{
                    ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                }
                // Cleared after the toast on every success-path branch so the button can be used
                // again. If the code was sent, isPhoneCount still blocks it.
                isLoading = false;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
            }
        });
    }

    /**
     * 获取验证码计时开始
     */
    public void startPhoneCount() {
        // 60000 ms in 1000 ms steps, so onTick updates the button text about once a second until
        // onFinish restores it.
        phoneCount = new PhoneCount(60000, 1000);
        phoneCount.start();
        isPhoneCount = true;
    }

    /**
     * 获取验证码计时结束
     */
    public void cancelPhoneCount() {
        // Safe to call before any timer has been started; the flag is cleared either way.
        if (null != phoneCount) {
            phoneCount.cancel();
        }
        isPhoneCount = false;
    }

    /**
     * 登陆请求
     */
    public void loginTask(){
        // Unlike getCodeForPhoneLogin, this guard does not check isPhone, so the field contents
        // are checked here only when busy or offline. In that branch, if none of the listed causes
        // matches, no toast is shown.
        if(isLoading || !Tool.isNetworkConnected(mContext)){
            if (et_phone.getText().length() == 0) {
                ToastUtil.show(mContext, mContext.getString(R.string.lb_tel_no_empty));
            } else if (!Tool.isMobilePhone(et_phone.getText().toString())) {
                ToastUtil.show(mContext, mContext.getString(R.string.lb_tel_err));
            } else if(et_phone_code.getText().toString().length() == 0){
                ToastUtil.show(mContext, mContext.getString(R.string.lb_identify_no_empty));
            } else if(!Tool.isNetworkConnected(mContext)) {
                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            }
            return;
        }

        // Every exit before isLoading is set leaves the state untouched, so the user can simply
        // tap again.
        if(!isAgree){
            DialogUtils.showMessage(mContext, "请勾选页面下面的\"已阅读并同意 用户协议 和 隐私政策\"");
            return;
        }
        isLoading = true;
        DialogUtils.showProgress(TAG,mContext,"正在登陆中...",false);
        LoginUtils.loginTask(mContext, et_phone.getText().toString(), et_phone_code.getText().toString(), new ActionCallbackListener<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                // The login type is tagged before the error check so that the model passed on to
                // the token refresh already carries it.
                if(loginModel != null) {
                    loginModel.setLoginType("LOGIN_TYPE_PHONE");
                    // Only error "0" continues to the token refresh. Any other code shows the
                    // invalid-code dialog and ends the chain.
                    if("0".equals(loginModel.getError())) {
                         didRefreshtoken(loginModel);

                    }else{
                        isLoading = false;
                        DialogUtils.disProgress(TAG);
                        DialogUtils.showConfirmDialog(mContext,getString(R.string.msg_identify_invalid_tips));
                    }
                }else{
                    isLoading = false;
                    DialogUtils.disProgress(TAG);
                    ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    /**
     * 刷新token
     * @param loginResponse
     */
    public void didRefreshtoken(LoginModel loginResponse){
        // The refresh token from the login response is exchanged for new tokens, and the original
        // loginResponse object is carried forward with them.
        LoginUtils.refreshtoken(mContext,loginResponse.getRefresh_token(), new ActionCallbackListener<LoginModel>() {
            @Override
            public void onSuccess(LoginModel data) {
                // The new tokens and bind flag are copied before the error check; on a non-"0"
                // result loginResponse is simply dropped with the failure toast.
                loginResponse.setLoginType("LOGIN_TYPE_PHONE");
                loginResponse.setAccess_token(data.getAccess_token());
                loginResponse.setRefresh_token(data.getRefresh_token());
                loginResponse.setIsBindWxQm(data.getIsBindWxQm());
                if("0".equals(data.getError())){
                    loginSuccessful(loginResponse);
                }else{
                    isLoading = false;
                    DialogUtils.disProgress(TAG);
                    ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    /**
     * 登陆成功
     * @param loginResponse
     */
    private void loginSuccessful(LoginModel loginResponse){
        // Stored user info is cleared before the new session's user info is fetched and saved in
        // toMainView.
        UserDao.deleteLoginInfo(AppConfig.getDb());
        inputHidden();

        // The login time is stamped in seconds just before the model is persisted by toMainView.
        loginResponse.setLoginTimeStamp(DateUtil.getSysTimeSecond());

        loadUserInfo(loginResponse);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(final LoginModel requestData){
        LoginUtils.loadUserInfo(mContext, requestData.getAccess_token(), new ActionCallbackListener<LoginUserModel>() {
            @Override
            public void onSuccess(LoginUserModel userModel) {
                toMainView(requestData,userModel);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Saved login info is deleted when the user-info fetch fails, and the progress
                // dialog and busy flag are released.
                LoginDao.deleteLoginInfo(AppConfig.getDb());
                isLoading = false;
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    /**
     * 跳转主页面
     */
    private void toMainView(LoginModel requestData, LoginUserModel userModel){
        // A null user model is replaced by an empty one, so a user record is always written.
        LoginUserModel loginUserModel = userModel == null ? new LoginUserModel() : userModel;
        UserDao.saveLoginUserInfo(AppConfig.getDb(),loginUserModel);

        LoginDao.saveLoginInfo(AppConfig.getDb(),requestData);

        // The countdown is stopped and the retry label restored, so no timer callback touches this
        // activity's views after it finishes.
        if(phoneCount != null){
            phoneCount.cancel();
            tv_get_code_phone.setText(getString(R.string.lb_get_retry));
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_0694d6));
        }

        isLoading = false;
        DialogUtils.disProgress(TAG);
        Intent intent = new Intent(mContext,MainAct.class);
        // CLEAR_TOP together with finish() below removes the login screen from the back stack once
        // the main screen opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 隐藏输入框
     */
    void inputHidden(){
        // Both fields are hidden by their window tokens, and only while the input method reports
        // itself active.
        if(inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(et_phone_code.getWindowToken(), 0);
        }
    }

    /**
     * 验证码倒计时60秒
     */
    class PhoneCount extends CountDownTimer {
        /**
         * Countdown that shows the remaining seconds on the code button and clears isPhoneCount
         * when it ends.
         */
        public PhoneCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_get_code_phone.setText(getString(R.string.lb_get_retry));
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_0694d6));
            isPhoneCount = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division floors the remaining time, so a tick at 42500 ms left shows 42, and
            // the button turns grey while counting.
            tv_get_code_phone.setText(String.format(getString(R.string.lb_count_format),millisUntilFinished / 1000+""));
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_a8a8a8));
        }
    }

    /**
     * 输入监听
     */
    class InputTextWatcher implements TextWatcher {
        /**
         * The field this watcher was attached to; its id decides whether afterTextChanged does
         * anything.
         */
        EditText et;
        public InputTextWatcher(EditText et){
            this.et = et;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(et.getId() == R.id.et_phone){
                // A valid 11-character number moves focus to the code field. Any edit that breaks
                // the rule clears isPhone again.
                if(s != null && s.length() == 11 && Tool.isMobilePhone(s.toString())) {
                    isPhone = true;
                    et_phone_code.requestFocus();
                }else{
                    isPhone = false;
                }
                // The get-code button is hidden for input starting with "123" and shown for
                // everything else, including an empty field.
                if(s != null && s.toString().startsWith("123")){
                    tv_get_code_phone.setVisibility(View.INVISIBLE);
                }else{
                    tv_get_code_phone.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * 点击事件
     */
    class onViewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_user_protocol:
                    inputHidden();
                    Intent intent = new Intent(mContext, WebAct.class);
                    intent.putExtra("url", getString(R.string.lb_user_protocol_url));
                    startActivity(intent);
                    break;
                case R.id.tv_get_code_phone://获取验证码
                    // Taps during the countdown are ignored without any message.
                    if(!isPhoneCount){
                        getCodeForPhoneLogin();
                    }
                    break;
                case R.id.tv_login:
                    loginTask();
                    break;
                case R.id.ll_agree:
                    // Each tap flips isAgree and swaps the checkbox icon so the picture matches
                    // the flag.
                    if(isAgree){
                        isAgree = false;
                        iv_agree.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_login_gx));
                    }else{
                        isAgree = true;
                        iv_agree.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_login_gx_a));
                    }
                    break;
            }
        }
    }

    /**
     * 获取版本号
     * @return
     */
    private String getVersion(){
        // Stays null if the package lookup throws, and callers treat that as "no version".
        String localVersion = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }

        return localVersion;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume.
        isShowScan = false;
    }

    /**
     * 是否套扫码
     */
    public boolean isShowScan = false;//是否弹出扫码界面
    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        inputHidden();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks cannot update views of a destroyed activity.
        cancelPhoneCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back never closes this screen directly; onExit decides, and returning true consumes the
       // event.
       if(keyCode==KeyEvent.KEYCODE_BACK){
            onExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean isExit = false;
    private void onExit() {
        // The first back press only arms isExit and shows a hint. isExit is never cleared, so
        // every later press sends the user to the home screen and ends the process.
        if (!isExit) {
            isExit = true; // 准备退出
            DialogUtils.showMessage(mContext, getString(R.string.msg_exit_click_again));
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showMyProgressWithContent(final String taskID,Context activityContext,
                                          String content,final boolean isTouchClick) {
        // The dialog is created once and then reused, so the content text of the first call stays
        // on later calls.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activityContext,
                    content, true);
        }
        //点击窗口外的区域，窗口是否消失。
        myProgressDialog.setCanceledOnTouchOutside(isTouchClick);
        //点击返回键是否消失
        myProgressDialog.setCancelable(false);
        //拦截返回键
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses are swallowed while the dialog is up; only the dismiss calls can
                // close it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        Window mWindows = myProgressDialog.getWindow();
        ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
        mWindows.setBackgroundDrawable(mColorDrawable);
        // show() is skipped when the dialog is already visible, so repeated calls do not stack
        // dialogs.
        if(!myProgressDialog.isShowing()){
            myProgressDialog.show();
        }
    }

    public void disMyProgress(String taskID) {
        // Dismisses the one shared dialog if it was ever created, whatever taskID is passed.
        if(myProgressDialog != null){
            myProgressDialog.dismiss();
        }
    }
}
