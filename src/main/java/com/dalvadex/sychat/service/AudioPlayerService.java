/*
 * Plays voice-message audio in response to local play and pause broadcasts, and reports playback
 * start and end to the UI through local broadcasts that carry the message id "gmid". onCreate
 * registers the receiver and a proximity-sensor listener. The receiver sends play requests to
 * play() and pause requests to didPause(). play() either toggles or resumes the current message or
 * loads a new one, resolving the source to a temp-directory file or the remote URL itself, then
 * prepares asynchronously and starts in onPrepared unless a pause has cleared startWhenPrepared.
 * currentId and localUri are shared by play, the player callbacks, the download thread and the
 * pause and finish paths, while the sensor switches the audio mode between normal and in-call.
 */
package com.dalvadex.sychat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioPlayerService extends Service implements SensorEventListener {
    private static final String TAG = "AudioMsgPlayerService";

    private Context mContext;
    private MyReceiver myReceiver;
    private MediaPlayer mediaPlayer;

    /**
     * Id of the message loaded in the player; didFinish sets it to null, and notifyUIFinish
     * broadcasts nothing while it is null.
     */
    private String currentId;
    /**
     * Resolved playback source; MyThread reads it on another thread at run time, so the download
     * uses whatever value it holds then.
     */
    private String localUri;
    // Cleared by a pause that arrives while prepareAsync is still running.
    private boolean startWhenPrepared;

    // 距离感应器
    private SensorManager _sensorManager = null;
    private Sensor mProximiny = null;
    /**
     * Last proximity reading, compared with the sensor's maximum range in onSensorChanged.
     */
    private float f_proximiny;

    private AudioManager audioManager = null;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Registers the receiver only once per service instance; onDestroy unregisters it.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter iF = new IntentFilter();
            iF.addAction("ACTION_GP_AUDIO_PLAY");
            iF.addAction("ACTION_GP_AUDIO_PAUSE");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, iF);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        _sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        _sensorManager.registerListener(this, mProximiny,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MSG", "AudioMsgPlayerService#onStartCommand");

        // Returns 0 (START_STICKY_COMPATIBILITY); all work arrives through the broadcast receiver,
        // not through start intents.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Calls didPause before release so the current message gets a stopped ("beStop" = "Y")
            // broadcast and any pending prepared-start is cancelled.
            didPause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        }
        if (_sensorManager != null) {
            _sensorManager.unregisterListener(this);
        }

        if (audioManager != null) {
            // Puts the audio mode back to normal, because the proximity sensor may have left it in
            // in-call mode.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        audioManager = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MSG", "AudioMsgPlayerService#onBind");
        return null;
    }

    private void play(Intent intent) {
        Log.i(TAG, "play");
        // Without read permission the request is dropped and no UI broadcast is sent.
        boolean flag = PermissionUtils.checkReadPermissions(mContext);
        if (!flag) {
            return;
        }
        try {
            // One player is created lazily and reused for every later request.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            String gmid = intent.getStringExtra("gmid");
            String amrUri = intent.getStringExtra("amrUri");
            // A request for the message that is already playing pauses it; currentId is kept, so
            // the next request for the same id takes the resume branch below.
            if (gmid != null && currentId != null && currentId.equals(gmid) && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                notifyUIFinish(true);
                return;
            }
            // Resumes only if playback has advanced (position > 0); a same-id request at position
            // 0 falls through and reloads the source from the start.
            if (gmid != null && currentId != null && currentId.equals(gmid) && !mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
                Intent intent1 = new Intent("ACTION_GP_AUDIO_UI_START");
                intent1.putExtra("gmid", currentId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                mediaPlayer.start();
                return;
            }

            // On a switch to another message the old one is stopped and finished first; this must
            // happen before currentId is overwritten, since notifyUIFinish reports the old id.
            if (gmid != null && currentId != null && !currentId.equals(gmid)) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                }
                notifyUIFinish(true);
            }

            // A null gmid is accepted; currentId then becomes null and no later finish broadcast
            // is sent for this request.
            currentId = gmid;
            localUri = amrUri;
            // An empty source ends the request at once with a stopped broadcast for the new id.
            if (localUri == null || localUri.length() == 0) {
                notifyUIFinish(true);
                return;
            }
            File audioMsgTmpFile = new File(FileUitl.getTempFilePath(mContext));
            if (!audioMsgTmpFile.exists()) audioMsgTmpFile.mkdirs();

            // For a URL, the cache key is the text after the last '/'; a URL ending in "/ab12"
            // maps to the file "ab12" in the temp directory.
            if (localUri.startsWith("http")) {
                int ind = localUri.lastIndexOf("/");
                if (ind < 0) {
                    Log.i(TAG, "key not found1");
                    notifyUIFinish(true);
                    return;
                }
                String key = localUri.substring(ind + 1);
                if (key != null && key.length() != 0) {
                    File file = new File(audioMsgTmpFile, key);
                    boolean b = file.exists();
                    if (!b) {
                        // Starts a background download and keeps going: this request plays
                        // straight from the URL, and only later requests find the cached file.
                        new Thread(new MyThread()).start();
                    } else {
                        // The cached copy is played instead of the URL.
                        localUri = file.getAbsolutePath();
                    }
                } else {
                    Log.i(TAG, "key not found2");
                    notifyUIFinish(true);
                    return;
                }
            } else {
                // A bare name with no '/' is taken as a file in the temp directory, e.g. "ab12"
                // becomes tempdir/ab12; any other path is used as given.
                if (localUri.lastIndexOf("/") < 0) {
                    localUri = new File(audioMsgTmpFile, localUri).getAbsolutePath();
                }
            }

            // The UI start is broadcast before preparation; if setDataSource or prepareAsync
            // throws, the catch calls didFinish, which sends the matching finish.
            Intent intent1 = new Intent("ACTION_GP_AUDIO_UI_START");
            intent1.putExtra("gmid", currentId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            // Resetting returns the player to its idle state, so setDataSource works whatever
            // state the previous message left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(localUri);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 设置一个OnCompletionListener监听
                @Override
                public void onCompletion(MediaPlayer mp) {
                    didFinish();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    didFinish();
                    // Returning false makes MediaPlayer also call onCompletion, so didFinish runs
                    // twice; the second call broadcasts nothing because currentId is already null.
                    return false;
                }
            });
            // prepareAsync returns at once; playback starts when the player is prepared, unless a
            // pause came in first.
            startWhenPrepared = true;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The flag is consumed here, so a later prepare cannot start playback through
                    // a stale true.
                    if (startWhenPrepared) {
                        startWhenPrepared = false;
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.i(TAG, "", e);
            didFinish();
        }
    }

    /**
     * Cancels any pending start and always reports a stop; currentId and the position are kept, so
     * a later play with the same id can resume.
     */
    private void didPause() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            notifyUIFinish(true);
        }
    }

    /**
     * Natural end or error: reports "beStop" = "N" and clears currentId and localUri, so the next
     * request for the same id starts from scratch. The reset here only happens if still playing;
     * play() resets before loading anything anyway.
     */
    private void didFinish() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            notifyUIFinish(false);
            currentId = null;
            localUri = null;
        }
    }

    /**
     * beStop becomes the string extra "Y" (paused or interrupted) or "N" (finished); nothing is
     * sent when no message is loaded.
     */
    private void notifyUIFinish(boolean beStop) {
        if (currentId != null) {
            Intent intent1 = new Intent("ACTION_GP_AUDIO_UI_FINISH");
            intent1.putExtra("gmid", currentId);
            if (beStop) intent1.putExtra("beStop", "Y");
            else intent1.putExtra("beStop", "N");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
        }
    }

    /**
     * Downloads the remote source into the temp directory under the same key that play() checks,
     * so later requests play the local copy; it sends no UI broadcast, and all errors are
     * swallowed.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                // localUri may have been cleared by didFinish before this thread runs.
                if (localUri == null) return;
                File audioMsgTmpFile = new File(FileUitl.getTempFilePath(mContext));
                if (!audioMsgTmpFile.exists()) audioMsgTmpFile.mkdirs();
                int ind = localUri.lastIndexOf("/");
                if (ind < 0) {
                    Log.i(TAG, "key not found1");
                    return;
                }
                String key = localUri.substring(ind + 1);
                if (key != null && key.length() != 0) {
                    File file = new File(audioMsgTmpFile, key);
                    boolean b = file.exists();
                    // Checks again, since the file may have appeared between play() and this run.
                    if (!b) {
                        //下载文件
                        URL url = new URL(localUri);
                        URLConnection connection = url.openConnection();
                        InputStream is = connection.getInputStream();
                        byte[] byte_len = new byte[2048];
                        int len;
                        OutputStream os = null;
                        boolean done = false;
                        try {
                            os = new FileOutputStream(file);
                            while ((len = is.read(byte_len)) != -1) {
                                os.write(byte_len, 0, len);
                            }
                            // Closes inside the try and nulls the reference so the finally block
                            // does not close it twice; done is set only after the data is fully
                            // written.
                            os.close();
                            os = null;
                            done = true;
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (Exception ignored) {
                                }
                            }
                            try {
                                is.close();
                            } catch (Exception ignored) {
                            }
                            // Removes a partial file so play()'s exists() check does not treat it
                            // as cached.
                            if (!done) {
                                file.delete();
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "key not found2");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignores empty events before reading the first value.
        if (event != null && event.values != null && event.values.length > 0) {
            f_proximiny = event.values[0];
            if (audioManager != null) {
                // A reading exactly equal to the maximum range counts as far and selects normal
                // mode; any other reading selects in-call mode.
                if (f_proximiny == mProximiny.getMaximumRange()) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Routes by action; exceptions are logged here so a bad intent does not escape
                // onReceive.
                if ("ACTION_GP_AUDIO_PLAY".equals(intent.getAction())) {
                    play(intent);
                } else if ("ACTION_GP_AUDIO_PAUSE".equals(intent.getAction())) {
                    didPause();
                }
            } catch (Exception e) {
                Log.i(TAG, "", e);
            }
        }
    }
}
