/*
 * Turns touches on the floating button window into drags, edge snapping, taps and long presses.
 * ACTION_DOWN records the window position, raw pointer position and time, and ACTION_MOVE shifts
 * the window by the pointer offset. ACTION_UP either snaps a dragged button to the nearer side or
 * treats the gesture as a tap or long press. A tap starts capture and styling through
 * FloatingStateTask when the service is idle and a projection exists; a missing projection or a
 * long press opens MagicPaintActivity.
 */
package com.brarorio.magicpaint.floatview;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

public final class FloatingTouchListener implements View.OnTouchListener {

    public final FloatingWindowService service;
    public final WindowManager.LayoutParams params;
    public final View floatingView;
    /**
     * Set once the pointer strays more than 10 pixels on either axis during this gesture, and
     * reset on each ACTION_DOWN.
     */
    public boolean moved;
    public float downRawX, downRawY;
    public int startX, startY;
    public long downTime;

    public FloatingTouchListener(FloatingWindowService service,
                                 WindowManager.LayoutParams params, View floatingView) {
        this.service = service;
        this.params = params;
        this.floatingView = floatingView;
        this.moved = false;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        WindowManager.LayoutParams lp = params;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = lp.x;
                startY = lp.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                moved = false;
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets use raw screen coordinates, which do not shift as the window moves under
                // the finger; the window follows even movements below the 10 pixel threshold.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) moved = true;
                lp.x = startX + (int) dx;
                lp.y = startY + (int) dy;
                service.windowManager.updateViewLayout(floatingView, lp);
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    //靠左右边界并贴边
                    // 判断距左、右边哪个更近，进行贴边
                    int btnWidth = service.floatingButton.getWidth();
                    if (btnWidth <= 0) {
                        // fallback
                        btnWidth = 56;
                    }
                    int btnHeight = service.floatingButton.getHeight();
                    if (btnHeight <= 0) {
                        // fallback
                        btnHeight = 56;
                    }
                    int centerX = lp.x + btnWidth / 2;
                    // The clamp keeps the top at 0 or below the top edge, and the bottom within
                    // screenHeight. With height 2000 and button 100, y 1950 becomes 1900.
                    int top = lp.y;
                    // Snaps by the button centre: on a 1080 pixel wide screen with a 150 pixel
                    // button, x 400 gives centre 475 and snaps left to 0, while x 600 gives 675
                    // and snaps right to 930.
                    if (centerX < service.screenWidth / 2) {
                        lp.x = 0; // 靠左
                    } else {
                        lp.x = service.screenWidth - btnWidth; // 靠右
                    }
                    // 限制Y轴，防止拖动到屏幕外
                    if (top < 0) lp.y = 0;
                    else if (top + btnHeight > service.screenHeight) lp.y = service.screenHeight - btnHeight;
                    service.windowManager.updateViewLayout(floatingView, lp);
                    moved = false;
                    handled = true;
                } else {
                    // 单击事件
                    if (System.currentTimeMillis() - downTime < 500) {
                        if (!service.processing) {
                            if (service.projectionHelper.projection != null) {
                                // Setting processing before starting the worker keeps a second
                                // quick tap from launching another capture.
                                service.processing = true;
                                if (service.floatingButton != null)
                                    service.mainHandler.post(new FloatingStateTask(service, FloatingStateTask.SHOW_LOADING));
                                // 开启工作线程
                                new Thread(new FloatingStateTask(service, FloatingStateTask.PROCESS_IMAGE)).start();
                                handled = true;
                                break;
                            } else {
                                // Without a projection no capture is possible, so the tip is shown
                                // and MagicPaintActivity is opened from the service as a new task.
                                service.showTip(R.string.effect_tips_grant_screenshot);
                                Intent intent = new Intent(service, MagicPaintActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                service.startActivity(intent);
                                handled = true;
                                break;
                            }
                        }
                        handled = true;
                        break;
                    } else {
                        // 长按打开 MagicPaintActivity
                        Intent intent = new Intent(service, MagicPaintActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                        handled = true;
                        break;
                    }
                }
                break;
        }
        return handled;
    }
}
