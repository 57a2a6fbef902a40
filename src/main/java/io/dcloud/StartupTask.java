/*
 * Runs startup work for an AppActivity in a fixed order: initializes device paths and image
 * loaders, reports an event, handles the activity's intent, builds a log tag from the app id,
 * starts the splash, then passes a Callback wrapping itself to postInit.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashHelper;

class StartupTask implements Runnable {
  final AppActivity appActivity;
  final Bundle bundle;

  StartupTask(AppActivity appActivity, Bundle bundle) {
    this.appActivity = appActivity;
    this.bundle = bundle;
  }

  @Override
  public void run() {
    DeviceInfo.initPath(appActivity.that);
    ImageLoaderUtil.initImageLoader(appActivity.that);
    ImageLoaderUtil.initImageLoaderL(appActivity.that);

    EventReporter.report(appActivity, null, "ba_pull", null);

    AppActivity.handleIntent(appActivity, appActivity.getIntent());
    // Built after handleIntent; an appId of "abc" gives the tag "Main_Path_abc".
    appActivity.mainPath = "Main_Path_" + appActivity.appId;
    SplashHelper.begin("Main_App");
    Logger.d(appActivity.mainPath, "onCreate appid=" + appActivity.appId);
    appActivity.postInit(new Callback(this));
  }
}
