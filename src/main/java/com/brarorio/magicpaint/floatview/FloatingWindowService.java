/*
 * Runs as a foreground service that owns the floating button overlay, the styled-result overlay
 * and the screen capture state shared by the floatview tasks and listeners. onCreate sets up the
 * notification channel, a ScreenCaptureHelper sized to the real display, a main-thread handler and
 * the draggable button. onStartCommand enters the foreground and turns the projection grant
 * carried in the intent into a MediaProjection. The public fields are read and written directly by
 * the helper classes from worker threads and the main thread, and onDestroy removes the overlays
 * and releases the virtual display, projection and image reader.
 */
package com.brarorio.magicpaint.floatview;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.brarorio.magicpaint.processor.ImageStyleEffector.IStyleImageCallback;
import com.brarorio.somechat.R;

public class FloatingWindowService extends Service {
    public WindowManager windowManager;
    public View floatingButton;
    public View resultView;
    public WindowManager.LayoutParams resultParams;
    public ScreenCaptureHelper projectionHelper;
    public Handler mainHandler;
    /**
     * Last decoded styled result; ImageSaveTask compresses it below Android O, and while it is
     * null, save and apply show a tip instead.
     */
    public Bitmap styledBitmap;
    /**
     * File path of that styled result, copied by ImageSaveTask on Android O and later;
     * PROCESS_IMAGE clears it before each new capture.
     */
    public String savedPath;
    public WindowManager.LayoutParams buttonParams;
    public boolean resultShown = false; // 防止重复添加
    public boolean processing = false; // 防止重复处理
    /**
     * Most recent capture; RANDOM_PROCESS restyles it rather than capturing again, while a tap
     * always replaces it.
     */
    public Bitmap screenshot;
    /**
     * Display size from getMetrics, used to snap and clamp the button; capture size comes
     * separately from the real metrics.
     */
    public int screenWidth, screenHeight;
    public static final int DEFAULT_CODE = 0;
    public IStyleImageCallback styleCallback;
    public ProgressBar progressBar;
    public View loadingView;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The channel id must match the one given to the notification builder in onStartCommand;
        // below Android O there are no channels and NotificationCompat ignores the id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel notifyChannel1 = new NotificationChannel("MagicPaint", "MagicPaint", NotificationManager.IMPORTANCE_LOW);
            // 注册渠道到通知管理器
            NotificationManager mManager = getSystemService(NotificationManager.class);
            if (mManager != null) {
                mManager.createNotificationChannel(notifyChannel1);
            }
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        ScreenCaptureHelper helper = new ScreenCaptureHelper();
        helper.service = this;
        helper.projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        WindowManager captureWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics realMetrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so captures cover the whole physical display.
        captureWindowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        helper.width = realMetrics.widthPixels;
        helper.height = realMetrics.heightPixels;
        helper.densityDpi = realMetrics.densityDpi;
        // The stop callback is registered later, once onStartCommand obtains a projection.
        helper.stopCallback = new ProjectionStopCallback(helper);
        projectionHelper = helper;
        mainHandler = new Handler(Looper.getMainLooper());

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        floatingButton = LayoutInflater.from(this).inflate(R.layout.floating_button, null);
        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O on; older versions use
        // TYPE_PHONE.
        int layoutType = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        buttonParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With top-start gravity, x and y are offsets from the top-left corner, which the touch
        // listener's snap arithmetic relies on; on a 1080 pixel wide screen the button starts at x
        // 880.
        buttonParams.gravity = Gravity.TOP | Gravity.START;
        // 启动时默认放最右面
        buttonParams.x = screenWidth - 200;
        buttonParams.y = 320;
        windowManager.addView(floatingButton, buttonParams);
        windowManager.updateViewLayout(floatingButton, buttonParams);
        floatingButton.setOnTouchListener(new FloatingTouchListener(this, buttonParams, floatingButton));
        // 图像风格化结果回调
        styleCallback = new ServiceStyleCallback(this);
    }

    public final void showTip(@StringRes int resId) {
        // Posting to the main handler lets worker threads request a tip.
        mainHandler.post(new ToastOrSaveTask(this, resId, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 释放资源
        if (floatingButton != null) windowManager.removeView(floatingButton);
        if (resultView != null) windowManager.removeView(resultView);
        if (loadingView != null) {
            if(loadingView.getParent() != null){
                ((ViewGroup)loadingView.getParent()).removeView(loadingView);
            }
        }
        Log.d("ScreenCaptureHelper", "service-onDestroy()");
        if (projectionHelper != null) {
            if (projectionHelper.virtualDisplay != null) {
                projectionHelper.virtualDisplay.release();
                projectionHelper.virtualDisplay = null;
            }
            Log.d("ScreenCaptureHelper", "MediaProjection stop - release()");
            if (projectionHelper.projection != null) {
                // Unregistering before stop keeps ProjectionStopCallback.onStop from running its
                // teardown, stopService call and toast during this destroy.
                projectionHelper.projection.unregisterCallback(projectionHelper.stopCallback);
                projectionHelper.projection.stop();
                projectionHelper.projection = null;
            }
            if (projectionHelper.imageReader != null) {
                projectionHelper.imageReader.close();
                projectionHelper.imageReader = null;
            }
        }
    }

    // 启动截屏录制
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // 检查前台服务媒体投影权限 (the permission exists from Android 14 on)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Without this permission the service stops itself and asks not to be restarted.
            if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e("FloatingWindowService", "Missing FOREGROUND_SERVICE_MEDIA_PROJECTION permission");
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        
        // 创建通知
        Notification notification = new NotificationCompat.Builder(this, "MagicPaint")
                .setContentTitle("SomeOne")
                .setContentText("服务运行中")
                .setSmallIcon(R.drawable.ic_animate_logo)
                .setOngoing(true)
                .build();

        // 启动前台服务
        try {
            // startForeground comes before getMediaProjection, which on recent Android needs a
            // running media projection foreground service; any exception here stops the service.
            startForeground(1, notification);
            if (intent != null) {
                // A missing result code defaults to 0, which is not RESULT_OK, so no projection is
                // taken; a sticky restart delivers a null intent and also leaves the projection
                // unset.
                int resultCode = intent.getIntExtra("media_projection_result_code", 0);
                Intent data = intent.getParcelableExtra("media_projection_data");
                if (resultCode == Activity.RESULT_OK && data != null) {
                    MediaProjection mediaProjection = projectionHelper.projectionManager.getMediaProjection(resultCode, data);
                    projectionHelper.projection = mediaProjection;
                    if (mediaProjection == null) {
                        Log.e("ScreenCaptureHelper", "startProjection: mediaProjection is null");
                    } else {
                        mediaProjection.registerCallback(projectionHelper.stopCallback, null);
                        Log.d("ScreenCaptureHelper", "MediaProjection started");
                    }
                }
            }
            return START_STICKY;
        } catch (Exception e) {
            Log.e("FloatingWindowService", "Failed to start foreground service: " + e.getMessage());
            stopSelf();
            return START_NOT_STICKY;
        }
    }
}
