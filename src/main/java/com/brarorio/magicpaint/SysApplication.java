/*
 * Application entry point that stores itself in AppGlobals.app, then configures, initialises and
 * starts the Pangle ad SDK (TTAdSdk) before any activity runs.
 */
package com.brarorio.magicpaint;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.brarorio.magicpaint.data.AppGlobals;

import app.ads.CustomController;
import app.ads.SdkStartCallback;

public class SysApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before TTAdSdk.init, which is handed AppGlobals.app as its context.
        AppGlobals.app = this;
        //开始初始化穿山甲SDK
        String str = "BytedanceAdHelper";
        Log.d(str, "开始初始化穿山甲SDK");
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId("YOUR_APP_ID");
        builder.appName("SomeOne");
        builder.titleBarTheme(1);
        builder.allowShowNotify(false);
        builder.debug(false);
        builder.themeStatus(0);
        builder.supportMultiProcess(false);
        builder.useMediation(true);
        builder.customController(new CustomController());
        TTAdSdk.init(AppGlobals.app, builder.build());

        // start is called only after init has received the built configuration.
        TTAdSdk.start(new SdkStartCallback());

    }


}
