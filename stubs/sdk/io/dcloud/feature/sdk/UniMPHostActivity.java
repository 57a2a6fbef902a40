// Stand-in for the uni-app SDK: the screen a mini program runs on. It shows the mini program's id,
// page path and extraData, then the events exchanged. sendNativeEvent plays the mini program
// sending an event to the host app (IOnUniMPEventCallBack); Back closes the mini program.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;

public class UniMPHostActivity extends Activity {
    static final String EXTRA_APP_ID = "unimp_app_id";
    static final String EXTRA_PATH = "unimp_path";
    static final String EXTRA_DATA = "unimp_extra_data";

    private UniMP mp;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        mp = DCUniMPSDK.getInstance().opened.get(appId);
        if (mp == null) {
            finish();
            return;
        }
        if (mp.screen != null) {
            mp.screen.finish();
        }
        mp.screen = this;

        final FrameLayout root = new FrameLayout(this);
        ScrollView scroll = new ScrollView(this);
        text = new TextView(this);
        text.setId(android.R.id.text1);
        text.setPadding(32, 32, 32, 32);
        scroll.addView(text);
        root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        refresh();

        if (mp.splashClass != null) {
            try {
                final IDCUniMPAppSplashView splash = mp.splashClass.newInstance();
                // The splash gets a fixed version name instead of the SDK's own version. It is
                // closed by a task posted right after it is added, whereas the uni-app SDK closes
                // the splash only once the mini program has started.
                root.addView(splash.getSplashView(this, appId, DCUniMPSDK.getInstance().runPath(appId).getAbsolutePath(), "stand-in"));
                root.post(() -> splash.onCloseSplash(root));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void refresh() {
        StringBuilder sb = new StringBuilder();
        sb.append("mini program ").append(mp.appId)
                .append("\npath: ").append(getIntent().getStringExtra(EXTRA_PATH))
                .append("\nextraData: ").append(getIntent().getStringExtra(EXTRA_DATA));
        for (String line : mp.lines) {
            sb.append('\n').append(line);
        }
        text.setText(sb);
    }

    public void showLine(String line) {
        mp.show(line);
    }

    /** The mini program sends an event to the host app; the app's reply is shown. */
    public void sendNativeEvent(String event, Object data) {
        showLine("to app " + event + ": " + data);
        IOnUniMPEventCallBack callBack = DCUniMPSDK.getInstance().eventCallBack;
        if (callBack != null) {
            callBack.onUniMPEventReceive(mp.appId, event, data, reply -> showLine("app replied: " + reply));
        }
    }

    @Override
    public void onBackPressed() {
        if (!mp.closeUniMP()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null && mp.screen == this) {
            mp.screen = null;
        }
    }
}
