// Stand-in for the ad SDK's com.bytedance.msdk.api.activity.TTDelegateActivity (the SDK's own helper activity).
package com.bytedance.msdk.api.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
