package com.brarorio.magicpaint.floatview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.media.MediaUtils;
import com.brarorio.somechat.R;

/**
 * One Runnable for several steps, selected by flag. RANDOM_PROCESS and PROCESS_IMAGE run on worker
 * threads. SHOW_LOADING and HIDE_LOADING touch views, so they must run on the main looper.
 */
public final class FloatingStateTask implements Runnable{
    public final FloatingWindowService s;
    public final int flag;
    static final int SHOW_LOADING = 0;
    static final int RANDOM_PROCESS = 1;
    static final int POST_SHOW_LOADING = 2;
    static final int PROCESS_IMAGE = 3;
    static final int HIDE_LOADING = 4;
    static final int CAPTURE_FAILED = 5;

    public FloatingStateTask(FloatingWindowService s, int flag) {
        this.flag = flag;
        this.s = s;
    }

    @Override
    public void run() {
        // Cases match by label, not by position, so the default placed before HIDE_LOADING and
        // SHOW_LOADING does not catch them.
        switch (flag) {
            // Hop used from a worker thread to queue SHOW_LOADING on the main looper.
            case POST_SHOW_LOADING: {
                if (s.floatingButton != null)
                    s.mainHandler.post(new FloatingStateTask(s, SHOW_LOADING));
                break;
            }
            case RANDOM_PROCESS: {
                // The existing screenshot is reused so the new style is applied to the same frame.
                // A capture happens only when none exists yet.
                if (s.screenshot == null) {
                    s.screenshot = s.projectionHelper.captureScreen();
                    if (s.screenshot == null) {
                        s.showTip(R.string.effect_tips_failed_screenshot);
                        s.processing = false;
                        return;
                    }
                }
                s.mainHandler.post(new FloatingStateTask(s, POST_SHOW_LOADING));
                // 启动风格化处理
                s.processing = true;
                // styleIndex cycles through 0..8 and style ids run from 100 to 108. For example,
                // index 8 becomes 0 and gives style 100.
                int currentStyle = 100 + (MediaUtils.styleIndex = (MediaUtils.styleIndex + 1) % 9);
                MediaUtils.applyEffect(s.screenshot, currentStyle, s.styleCallback);
                break;
            }
            // Always captures a fresh frame and replaces the stored screenshot.
            case PROCESS_IMAGE: {
                // 截取当前屏幕
                s.screenshot = s.projectionHelper.captureScreen();
                if (s.screenshot == null) {
                    s.mainHandler.post(new FloatingStateTask(s, CAPTURE_FAILED));
                    return;
                }
                // savedPath stays null until the new result arrives, and StyledResultTask sets it
                // again.
                s.savedPath = null;
                // Uses the current styleIndex without advancing it, so a new capture keeps the
                // last style.
                MediaUtils.applyEffect(s.screenshot, 100 + MediaUtils.styleIndex, s.styleCallback);
                break;
            }
            // Reached for CAPTURE_FAILED and any unknown flag. Clearing processing lets the next
            // tap start a new run.
            default: {
                s.mainHandler.post(new FloatingStateTask(s, HIDE_LOADING));
                s.showTip(R.string.effect_tips_failed_grant_screenshot_again);
                s.processing = false;
                break;
            }
            case HIDE_LOADING: {
                if(s.loadingView != null){
                    s.loadingView.setVisibility(View.GONE);
                }
                if(s.progressBar != null){
                    s.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            // The loading view is inflated once and reused. It is attached only if the button root
            // is a FrameLayout and the view has no parent yet; otherwise only its visibility
            // changes.
            case SHOW_LOADING: {
                if(s.loadingView == null){
                    s.loadingView = LayoutInflater.from(s).inflate(R.layout.floating_loading, null);
                    s.progressBar = s.loadingView.findViewById(R.id.progressBar);
                }
                if(s.loadingView.getParent() == null && (s.floatingButton instanceof FrameLayout)){
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity = Gravity.CENTER;
                    ((FrameLayout) s.floatingButton).addView(s.loadingView, layoutParams);
                }
                if(s.loadingView != null) s.loadingView.setVisibility(View.VISIBLE);
                if(s.progressBar != null) s.progressBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
