/*
 * Records voice messages from the microphone into AMR-NB files in the temp directory when local
 * broadcasts ask it to record, finish or cancel, and reports start, a near-limit warning and the
 * result to the UI through local broadcasts. record() sets up the MediaRecorder, names the file
 * with a random key, and starts the recorder and a 60 s countdown whose ticks update ms, the
 * elapsed seconds. A recording ends in finish(), which can come from a user finish, the
 * maximum-duration event, the countdown, a recorder error or a setup failure, and broadcasts the
 * key, duration and group number; it can also end in cancel(). isRecord is set once recording
 * begins and cleared by finish and cancel, and finish broadcasts only while it is set.
 */
package com.dalvadex.sychat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;

import java.io.File;
import java.util.UUID;

public class AudioRecordService extends Service {
    private Context mContext;
    private static final String TAG = "AudioMsgRecorderService";
    /**
     * One recorder is reused; finish resets it after each recording.
     */
    private MediaRecorder audioMessageRecord;
    /**
     * File name inside the temp directory; it is also what the "amrUri" extra carries.
     */
    private String key;
    /**
     * Whole seconds elapsed, set by the countdown and capped at 60 when reported.
     */
    private int ms = 0;
    private RecorderCountDown recorderCountDown;
    private boolean isRecord = false;
    private MyReceiver myReceiver;
    /**
     * Group number of the latest record request, kept for the countdown, which cannot see
     * record()'s parameter.
     */
    private String forGno;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter iF = new IntentFilter();
            iF.addAction("ACTION_GP_AUDIO_R_RECORD");
            iF.addAction("ACTION_GP_AUDIO_R_FINISH");
            iF.addAction("ACTION_GP_AUDIO_R_CANCEL");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, iF);
        }
        // 60000 ms total in 1000 ms ticks, matching the recorder's setMaxDuration limit.
        recorderCountDown = new RecorderCountDown(60000, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MSG", "AudioMsgRecorderService#onStartCommand");
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioMessageRecord != null) {
            audioMessageRecord.release();
            audioMessageRecord = null;
        }
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        if (recorderCountDown != null) {
            // Cancelled so no onTick callback reaches finish after the service is gone.
            recorderCountDown.cancel();
            recorderCountDown = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MSG", "AudioMsgRecorderService#onBind");
        return null;
    }

    private void record(final String gno) {
        forGno = gno;
        try {
            // Cleared before the permission check so a denied attempt leaves no stale key or
            // duration.
            key = null;
            ms = 0;
            boolean flag = PermissionUtils.hasCanRecordAudio(mContext);
            if (!flag) {
                // Sends ACTION_NO_PERMISSION with pms = 10 and returns before isRecord is set, so
                // no finish broadcast follows.
                cancel(10, null);
                return;
            }
            if (audioMessageRecord == null)
                audioMessageRecord = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then encoder.
            audioMessageRecord.setAudioSource(MediaRecorder.AudioSource.MIC);//音频输入源
            audioMessageRecord.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置输出格式
            audioMessageRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置音频编码
            audioMessageRecord.setAudioSamplingRate(8000);//采样频率
            audioMessageRecord.setAudioEncodingBitRate(16);//16音频编码比特率
            audioMessageRecord.setMaxDuration(60000);//设置最大录制时间：1分钟

            File audioMsgTmpFile = new File(FileUitl.getTempFilePath(mContext));
            // The key is the UUID's 32 hex digits with the hyphens removed, followed by
            // StringUtils.getRandomString(4); no extension is added.
            key = UUID.randomUUID().toString().replaceAll("-", "") + StringUtils.getRandomString(4);
            File file = new File(audioMsgTmpFile, key);
            if (file.exists()) file.delete();
            Intent intent1 = new Intent("ACTION_GP_AUDIO_R_UI_START");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            // Set once the start broadcast is out, so a later step that throws, prepare or start
            // included, still goes through finish's broadcast and reset.
            isRecord = true;
            audioMessageRecord.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // A recorder error ends the recording with whatever ms the countdown had
                    // reached.
                    finish(gno);
                }
            });
            audioMessageRecord.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
                        if (recorderCountDown != null)
                            recorderCountDown.cancel();
                        // On hitting the recorder's own limit the duration is reported as exactly
                        // 60, and the timer is stopped first so it cannot finish a second time.
                        ms = 60;
                        finish(gno);
                    }
                }
            });
            audioMessageRecord.setOutputFile(file.getAbsolutePath());//设置输出文件
            audioMessageRecord.prepare();
            audioMessageRecord.start();
            // The countdown starts only after the recorder has started without throwing.
            recorderCountDown.start();
        } catch (Exception e) {
            Log.i(TAG, "", e);
            finish(gno);
        }
    }

    /**
     * While isRecord is set, broadcasts the key, the duration and (if non-empty) the group number,
     * stops the countdown and resets the recorder; isRecord is cleared whenever a recorder exists.
     */
    private void finish(String gno) {
        if (audioMessageRecord != null) {
            if (isRecord) {
                Intent intent1 = new Intent("ACTION_GP_AUDIO_R_UI_FINISH");
                intent1.putExtra("amrUri", key);
                if (ms > 60)
                    ms = 60;

                intent1.putExtra("amrTime", ms);
                if (!StringUtils.isEmpty(gno)) intent1.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                if (recorderCountDown != null)
                    recorderCountDown.cancel();
                audioMessageRecord.reset();
            }
            isRecord = false;
        }
    }

    /**
     * A positive pms sends only a permission broadcast and leaves the recorder alone; otherwise it
     * stops a running recording and, when cacel is "Y", reports a cancelled result.
     */
    private void cancel(int pms, String cacel) {
        Log.i(TAG, "cancel");
        if (pms > 0) {
            Intent intent1 = new Intent("ACTION_NO_PERMISSION");
            intent1.putExtra("pms", pms);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
        } else {
            if (audioMessageRecord != null) {
                if (isRecord) {
                    if (recorderCountDown != null)
                        recorderCountDown.cancel();
                    try {
                        // stop() throws RuntimeException when it is called with no valid audio
                        // yet, e.g. right after start; the recorder is then reset instead.
                        audioMessageRecord.stop();
                    } catch (RuntimeException e) {
                        Log.i(TAG, "", e);
                        audioMessageRecord.reset();
                    }
                }
                if ("Y".equals(cacel)) {
                    // Same action as a normal finish, but with "cancel" = "Y" and "amrTime" = 0,
                    // so the UI can tell the result apart.
                    Intent intent1 = new Intent("ACTION_GP_AUDIO_R_UI_FINISH");
                    intent1.putExtra("cancel", "Y");
                    intent1.putExtra("amrUri", key);
                    intent1.putExtra("amrTime", 0);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                }
                isRecord = false;
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // gno is read for every action but used only by record and finish.
                String gno = intent.getStringExtra("gno");
                if ("ACTION_GP_AUDIO_R_RECORD".equals(intent.getAction())) {
                    record(gno);
                } else if ("ACTION_GP_AUDIO_R_CANCEL".equals(intent.getAction())) {
                    cancel(0, "Y");
                } else if ("ACTION_GP_AUDIO_R_FINISH".equals(intent.getAction())) {
                    // A finish request is ignored unless recording; a cancel request has no such
                    // check.
                    if (isRecord)
                        finish(gno);
                }
            } catch (Exception e) {
                Log.i(TAG, "", e);
            }
        }
    }

    private class RecorderCountDown extends CountDownTimer {
        public RecorderCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds from the time left: 49500 ms left gives 60 - 49 = 11.
            ms = 60 - (int) (millisUntilFinished / 1000);
            // Warns the UI when about 10 s remain (ms = 50).
            if (ms == 50) {
                Intent intent = new Intent("ACTION_GP_AUDIO_R_UI_COUNTDOWN");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            if (ms >= 60)
                finish(forGno);
        }

        @Override
        public void onFinish() {
        }
    }
}
