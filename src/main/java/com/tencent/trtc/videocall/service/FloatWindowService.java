/*
 * Runs an overlay window that shows one participant's video or, for audio calls, a call timer.
 * onCreate adds the window at the top-right corner. onBind reads remoteUserId, mUserId and
 * isAudioCall from the binding intent, takes the TRTCCloud held statically by
 * VideoCallingActivity, and fills the window. Bound clients use MyBinder to update the timer text
 * or switch which user is shown. Touches drag the window, and a short, nearly still press counts
 * as a tap that reopens VideoCallingActivity with "stopFloat" set to "Y". onDestroy removes the
 * window.
 */
package com.tencent.trtc.videocall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.videocall.R;
import com.tencent.trtc.videocall.VideoCallingActivity;

public class FloatWindowService extends Service implements View.OnTouchListener {

    private View mFloatingLayout;
    private WindowManager mWindowManager;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams wmParams;

    private TRTCCloud mTRTCCloud;
    private TextView tv_time;

    private String remoteUserId;
    private String mUserId;
    /**
     * Kept as a string; only the value "Y" selects the audio layout.
     */
    private String isAudioCall;

    /**
     * mTouchStart holds the last raw point seen during a drag and is advanced on every move.
     * mStart and mStop hold the down and up points used for the tap test.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    private boolean isMove;
    private int mStartX, mStartY;
    private int mStopX, mStopY;

    /**
     * 记录按下与抬起的时间，用于区分点击和拖拽
     */
    private long mCurrentTime;
    private long mLastTime;

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        //通信
        remoteUserId = intent.getStringExtra("remoteUserId");
        mUserId = intent.getStringExtra("mUserId");
        isAudioCall = intent.getStringExtra("isAudioCall");
        // VideoCallingActivity's static mTRTCCloud must be set before binding; every video call
        // below goes through it.
        mTRTCCloud = VideoCallingActivity.mTRTCCloud;
        initFloating();
        return new MyBinder(); //返回自定义的Binder对象
    }

    //自定义类，继承自Binder，可通过终端实现自身实例的引用。
    public class MyBinder extends Binder {

        public FloatWindowService getService() {
            return FloatWindowService.this; //返回当前的Service对象
        }

        /**
         * Null strings are ignored. tv_time is looked up in initFloating, so this works only after
         * onBind has run.
         */
        public void updateAudioTimeView(String timeStr) {
            if (timeStr != null) {
                tv_time.setText(timeStr);
            }
        }

        /**
         * Switches the window to another user with the same local/remote choice as initFloating. A
         * null mUserId always takes the remote branch.
         */
        public void updateVideoView(String remoteInfo) {
            remoteUserId = remoteInfo;
            Log.d("onUserVideoAvailable", " updateVideoView me=" + mUserId);
            Log.d("onUserVideoAvailable", " updateVideoView=" + remoteUserId);

            TXCloudVideoView trtc_view = (TXCloudVideoView) mFloatingLayout.findViewById(R.id.txcvv_view);
            if (mUserId != null && mUserId.equals(remoteUserId)) {
                mTRTCCloud.startLocalPreview(true, trtc_view);
                mTRTCCloud.startLocalAudio(1);
            } else {
                TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                params.fillMode = 0;
                mTRTCCloud.setRemoteRenderParams(remoteUserId, 1, params);
                mTRTCCloud.startRemoteView(remoteUserId, 1, trtc_view);
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a window never added or already removed. Nulling the field keeps a later
        // call from removing it twice.
        if (null != mFloatingLayout) {
            mWindowManager.removeView(mFloatingLayout);
            mFloatingLayout = null;
        }
    }


    /**
     * With TOP|RIGHT gravity, x is measured leftward from the right edge. x = 10, y = 280 places
     * the window 10px from the right and 280px from the top.
     */
    private void initWindow() {
        mWindowManager =
                (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        wmParams = getWindowParams();
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        //记录起始位置
        wmParams.x = 10;
        wmParams.y = 280;

        // A translucent format lets the rounded corners clipped below show what lies behind the
        // window.
        wmParams.format = PixelFormat.TRANSLUCENT;

        inflater = LayoutInflater.from(getApplicationContext());
        // 获取浮动窗口视图所在布局
        mFloatingLayout = inflater.inflate(R.layout.dlg_floatview, null);
        mFloatingLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20.0f);
            }
        });
        mFloatingLayout.setClipToOutline(true);
        // 添加mFloatingLayout
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    /**
     * Stores the new params in wmParams as well as returning them. Android O and later require
     * TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE; both need overlay permission. NOT_FOCUSABLE
     * and NOT_TOUCH_MODAL let touches outside the window, and key input, reach the app behind it.
     */
    private WindowManager.LayoutParams getWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /**
     * Needs mFloatingLayout from onCreate and mTRTCCloud from onBind, so it must run after both.
     */
    private void initFloating() {

        FrameLayout fl_container = (FrameLayout) mFloatingLayout.findViewById(R.id.fl_container);
        TXCloudVideoView trtc_view = (TXCloudVideoView) mFloatingLayout.findViewById(R.id.txcvv_view);

        FrameLayout fl_top = mFloatingLayout.findViewById(R.id.fl_top);
        FrameLayout fl_v_top = mFloatingLayout.findViewById(R.id.fl_v_top);
        FrameLayout fl_audio_tm = mFloatingLayout.findViewById(R.id.fl_audio_tm);
        tv_time = mFloatingLayout.findViewById(R.id.tv_time);

        fl_container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20.0f);
            }
        });

        fl_container.setClipToOutline(true);

        trtc_view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20.0f);
            }
        });
        trtc_view.setClipToOutline(true);
        Log.d("onUserVideoAvailable", " mUserId=" + mUserId);
        Log.d("onUserVideoAvailable", " remoteUserId=" + remoteUserId);

        // The audio layout shows the timer and hides the video container, with fl_v_top as the
        // drag and tap handle. The video layout renders into txcvv_view and uses fl_top instead.
        if ("Y".equals(isAudioCall)) {
            fl_audio_tm.setVisibility(View.VISIBLE);
            fl_container.setVisibility(View.GONE);
            // onTouch runs before the click listener. Only an ACTION_UP that returns false reaches
            // the view's own handling, which then fires onClick.
            fl_v_top.setOnTouchListener(this::onTouch);
            fl_v_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FloatWindowService.this, VideoCallingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("stopFloat", "Y");
                    startActivity(intent);
                }
            });
        } else {
            fl_audio_tm.setVisibility(View.GONE);
            fl_container.setVisibility(View.VISIBLE);
            if (mUserId != null && mUserId.equals(remoteUserId)) {
                mTRTCCloud.startLocalPreview(true, trtc_view);
                mTRTCCloud.startLocalAudio(1);
            } else {
                TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                params.fillMode = 0;
                mTRTCCloud.setRemoteRenderParams(remoteUserId, 1, params);
                mTRTCCloud.startRemoteView(remoteUserId, 1, trtc_view);
            }

            fl_top.setOnTouchListener(this::onTouch);
            fl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FloatWindowService.this, VideoCallingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("stopFloat", "Y");
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Returns isMove: true consumes the event, false passes it to the view. ACTION_DOWN always
     * returns false, so the view sees the press. Every ACTION_MOVE returns true.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** 捕获手指触摸按下动作 */
                isMove = false;
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                mLastTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                /** 捕获手指触摸移动动作*/
                isMove = true;
                mTouchCurrentX = (int) event.getRawX();
                mTouchCurrentY = (int) event.getRawY();

                // Because x counts from the right edge, it grows as the finger moves left. For
                // example, start 500 and current 480 gives x += 20, moving the window 20px left. y
                // grows downward with the finger.
                wmParams.x += mTouchStartX - mTouchCurrentX;
                wmParams.y += mTouchCurrentY - mTouchStartY;

                // 更新视图窗口位置
                mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                // 初始化
                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;
                break;
            case MotionEvent.ACTION_UP:
                /** 捕获手指触摸离开动作 */
                mStopX = (int) event.getRawX();
                mStopY = (int) event.getRawY();

                Log.e("ACTION_UP", "====" + (mStartX - mStopX));


                // 按下到抬起不足500毫秒且位移很小时视为点击
                mCurrentTime = System.currentTimeMillis();
                // A tap needs under 500 ms and under 10px of travel on both axes. For example,
                // down (300,400) and up (305,396) after 200 ms gives dx 5, dy 4, so isMove is
                // false and the click fires. Slower or farther releases return true, suppressing
                // the click.
                if (mCurrentTime - mLastTime < 500) {
                    /** 捕获检测点击抬起是在单击还是长按拖拽移动 */
                    if ((Math.abs((mStartX - mStopX)) < 10
                            && Math.abs((mStartY - mStopY)) < 10)) {
                        //设置 false 为点击事件
                        isMove = false;
                    } else {
                        //设置 true 为长按拖拽移动事件
                        isMove = true;
                    }
                } else {
                    //设置 true 为长按拖拽移动事件
                    isMove = true;
                }
                break;
        }
        return isMove;
    }
}
