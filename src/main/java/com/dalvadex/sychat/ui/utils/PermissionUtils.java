package com.dalvadex.sychat.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dalvadex.sychat.R;

/**
 * Asks Android whether the app holds a permission or a setting is on.
 */
public class PermissionUtils {
    /** getRecordState: the microphone records. */
    private static final int STATE_SUCCESS = 1;
    /** getRecordState: the microphone can't be opened (no permission, or it is busy). */
    private static final int STATE_NO_PERMISSION = -2;
    /** ACTION_NO_PERMISSION "pms" for the microphone (AudioRecordService). */
    private static final int PMS_RECORD_AUDIO = 10;

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app may read the pictures, clips and files it keeps. From Android 13 these live
     * in the app's own folder (FileUitl.getTempFilePath), which needs no permission.
     */
    public static boolean checkReadPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkLocationPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * True when location is not granted and the user has already turned the request down once.
     */
    public static boolean checkLocationDeniedPermission(Context context) {
        return !checkLocationPermission(context) && context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the microphone for a moment: STATE_SUCCESS when it records, STATE_NO_PERMISSION (-2)
     * when it can't be opened.
     */
    public static int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 10);
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        }
        try {
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return STATE_NO_PERMISSION;
            }
            short[] point = new short[minBuffer];
            if (audioRecord.read(point, 0, point.length) < 0) {
                return STATE_NO_PERMISSION;
            }
            audioRecord.stop();
            return STATE_SUCCESS;
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        } finally {
            audioRecord.release();
        }
    }

    public static boolean hasCanRecordAudio(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Whether location (GPS or network) is switched on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Tells the user which permission is missing (pms as sent in ACTION_NO_PERMISSION).
     */
    public static void showPermissionMsg(Context context, int pms) {
        if (pms == PMS_RECORD_AUDIO) {
            ToastUtil.show(context, context.getString(R.string.lb_permission_record_audio));
        }
    }

    /**
     * Whether the app may use Bluetooth (connect to paired devices from Android 12).
     */
    public static boolean checkBt(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(context, Manifest.permission.BLUETOOTH);
    }
}
