/*
 * Runs one step of the floating button's capture-and-style flow, chosen by the flag given at
 * construction. PROCESS_IMAGE and RANDOM_PROCESS run on worker threads: they capture the screen
 * into the service, post UI steps back through the service's main handler, and pass the screenshot
 * to MediaUtils.applyEffect with the service's style callback. SHOW_LOADING, HIDE_LOADING and
 * CAPTURE_FAILED are posted to the main thread. The processing flag is cleared here only on
 * failure; StyledResultTask clears it once a result arrives.
 */
package com.brarorio.magicpaint.floatview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.media.MediaUtils;
import com.brarorio.somechat.R;

public final class FloatingStateTask implements Runnable{
    public final FloatingWindowService service;
    public final int flag;
    static final int SHOW_LOADING = 0;
    static final int RANDOM_PROCESS = 1;
    static final int POST_SHOW_LOADING = 2;
    static final int PROCESS_IMAGE = 3;
    static final int HIDE_LOADING = 4;
    static final int CAPTURE_FAILED = 5;

    public FloatingStateTask(FloatingWindowService service, int flag) {
        this.flag = flag;
        this.service = service;
    }

    @Override
    public void run() {
        switch (flag) {
            case POST_SHOW_LOADING: {
                if (service.floatingButton != null)
                    service.mainHandler.post(new FloatingStateTask(service, SHOW_LOADING));
                break;
            }
            case RANDOM_PROCESS: {
                // Reuses the last screenshot so a random restyle works on the same capture; a
                // fresh capture happens only when none is held yet.
                if (service.screenshot == null) {
                    service.screenshot = service.projectionHelper.captureScreen();
                    if (service.screenshot == null) {
                        service.showTip(R.string.effect_tips_failed_screenshot);
                        service.processing = false;
                        return;
                    }
                }
                service.mainHandler.post(new FloatingStateTask(service, POST_SHOW_LOADING));
                // 启动风格化处理
                service.processing = true;
                // Advances the shared style index cyclically over 0 to 8 and offsets it by 100; an
                // index of 8 becomes 0, giving style 100, and 3 becomes 4, giving style 104.
                int currentStyle = 100 + (MediaUtils.styleIndex = (MediaUtils.styleIndex + 1) % 9);
                MediaUtils.applyEffect(service.screenshot, currentStyle, service.styleCallback);
                break;
            }
            case PROCESS_IMAGE: {
                // 截取当前屏幕
                service.screenshot = service.projectionHelper.captureScreen();
                if (service.screenshot == null) {
                    service.mainHandler.post(new FloatingStateTask(service, CAPTURE_FAILED));
                    return;
                }
                // Drops the previous result's path; StyledResultTask sets it again once the new
                // styled file loads.
                service.savedPath = null;
                // Unlike RANDOM_PROCESS, this uses the current style index without advancing it.
                MediaUtils.applyEffect(service.screenshot, 100 + MediaUtils.styleIndex, service.styleCallback);
                break;
            }
            // Handles CAPTURE_FAILED and any unlisted flag; where default sits among the case
            // labels does not affect matching.
            default: {
                service.mainHandler.post(new FloatingStateTask(service, HIDE_LOADING));
                service.showTip(R.string.effect_tips_failed_grant_screenshot_again);
                service.processing = false;
                break;
            }
            case HIDE_LOADING: {
                if(service.loadingView != null){
                    service.loadingView.setVisibility(View.GONE);
                }
                if(service.progressBar != null){
                    service.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            case SHOW_LOADING: {
                if(service.loadingView == null){
                    service.loadingView = LayoutInflater.from(service).inflate(R.layout.floating_loading, null);
                    service.progressBar = service.loadingView.findViewById(R.id.progressBar);
                }
                // Attaches the loading view only once, centred, and only when the button root is a
                // FrameLayout; otherwise only visibility changes below.
                if(service.loadingView.getParent() == null && (service.floatingButton instanceof FrameLayout)){
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity = Gravity.CENTER;
                    ((FrameLayout) service.floatingButton).addView(service.loadingView, layoutParams);
                }
                if(service.loadingView != null) service.loadingView.setVisibility(View.VISIBLE);
                if(service.progressBar != null) service.progressBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
