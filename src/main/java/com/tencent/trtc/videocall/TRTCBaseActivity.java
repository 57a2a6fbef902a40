/*
 * Checks camera and microphone access when a call screen is created and requests only what is
 * missing. When the system answers with this class's request code and every requested permission
 * is granted, the subclass's onPermissionGranted runs. A refusal, an empty answer or a different
 * request code leaves it uncalled. If both permissions were already held, nothing is requested and
 * onPermissionGranted is not called from here; checkPermission's true result is the only sign.
 */
package com.tencent.trtc.videocall;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and microphone when a call screen opens; once the user grants what was
 * missing, the screen is told through onPermissionGranted().
 */
public abstract class TRTCBaseActivity extends AppCompatActivity {
    private static final int REQ_PERMISSION_CODE = 0x1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    /**
     * Returns true when both permissions are held. Otherwise it requests just the missing ones,
     * for example only RECORD_AUDIO when the camera is already granted, and returns false while
     * the answer is pending.
     */
    protected boolean checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[0]), REQ_PERMISSION_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request reports an empty grantResults array, so an empty answer is not
        // treated as consent.
        if (requestCode != REQ_PERMISSION_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionGranted();
    }

    protected abstract void onPermissionGranted();
}
