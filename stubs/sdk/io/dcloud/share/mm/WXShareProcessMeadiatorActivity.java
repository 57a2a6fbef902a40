// Stand-in for the uni-app SDK: its share mediator screen (the app only tests for this type).
package io.dcloud.share.mm;

import android.app.Activity;

public class WXShareProcessMeadiatorActivity extends Activity {
}
