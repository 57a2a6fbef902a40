// Stand-in for RxPermissions: permission requests as an RxJava Observable<Boolean>. request()
// emits true at once when every permission is already granted (ContextCompat.checkSelfPermission).
// Otherwise it asks through Activity.requestPermissions; the system's permission screen pauses the
// activity, and when the activity resumes after that pause the permissions are checked again and
// the Observable emits whether all of them are now granted (under Robolectric: grant or deny, then
// pause and resume the activity). It completes after its one value.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    // The request code the activity sees in onRequestPermissionsResult (no caller uses it).
    static final int REQUEST_CODE = 4242;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                final Application app = activity.getApplication();
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    // Only a resume after a pause ends the request (not the first resume of an
                    // activity that asks while it is being created).
                    private boolean paused;

                    @Override
                    public void onActivityResumed(Activity a) {
                        if (a == activity && paused) {
                            app.unregisterActivityLifecycleCallbacks(this);
                            emitter.onNext(allGranted(permissions));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        if (a == activity) {
                            app.unregisterActivityLifecycleCallbacks(this);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                        if (a == activity) {
                            paused = true;
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }
                });
                activity.requestPermissions(permissions, REQUEST_CODE);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
