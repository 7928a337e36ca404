/*
 * Receives the ad SDK's start result and only logs success or failure; the failure code and
 * message are not logged.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class SdkStartCallback implements TTAdSdk.Callback {
    @Override
    public void fail(int code, String message) {
        Log.d("BytedanceAdHelper","穿山甲SDK-start-fail");
    }

    @Override
    public void success() {
        Log.d("BytedanceAdHelper","穿山甲SDK-start-success");
    }
}
