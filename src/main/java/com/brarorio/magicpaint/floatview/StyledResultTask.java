/*
 * Runs on the main thread after a style run finishes, ending the loading state and showing the
 * result. A readable result file is decoded and stored on the service as styledBitmap and
 * savedPath. Then either the open result overlay is updated in place, or a full-screen overlay is
 * built with save, random, apply and hide listeners. An empty, missing or undecodable result shows
 * a failure tip instead.
 */
package com.brarorio.magicpaint.floatview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.MediaUtils;
import com.brarorio.somechat.R;

import java.io.File;

public final class StyledResultTask implements Runnable{

    public final String imagePath;
    public final ServiceStyleCallback callback;

    public StyledResultTask(ServiceStyleCallback callback, String result) {
        this.callback = callback;
        this.imagePath = result;
    }


    @Override
    public void run(){
        FloatingWindowService service = callback.service;
        // Loading is hidden and processing cleared before decoding, so a failed result still frees
        // the button for another tap.
        service.mainHandler.post(new FloatingStateTask(service, FloatingStateTask.HIDE_LOADING));
        service.processing = false;
        File file;
        Bitmap bitmap;
        // Null, empty or nonexistent paths skip decoding; decodeFile also returns null for an
        // unreadable image, so both cases end in the failure tip.
        if (imagePath != null && !imagePath.isEmpty() && (file = new File(imagePath)).exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            service.styledBitmap = bitmap;
            service.savedPath = imagePath;
            // While the overlay is up, a new result such as a random restyle only swaps the image
            // and style name, so no second window is added.
            if (service.resultShown && service.resultView != null) {
                ImageView imageView = service.resultView.findViewById(R.id.styledImageView);
                imageView.setImageBitmap(bitmap);
                TextView styleView = service.resultView.findViewById(R.id.tx_effect_style_name);
                String styleName = MediaUtils.getStyleName();
                styleView.setText(styleName);
                return;
            }
            service.resultView = LayoutInflater.from(service).inflate(R.layout.styled_image_result, null);
            int layoutType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics size the overlay to the full physical display, and the
            // layout-in-screen, no-limits and translucent-bar flags let it extend behind the
            // status and navigation bars.
            service.windowManager.getDefaultDisplay().getRealMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            service.resultParams = new WindowManager.LayoutParams(
                    width,
                    height,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    ,
                    PixelFormat.TRANSLUCENT
            );
            service.resultParams.gravity = Gravity.TOP | Gravity.START;
            service.resultParams.x = 0;
            service.resultParams.y = 0;

            ImageView imageView = service.resultView.findViewById(R.id.styledImageView);
            ImageButton btnDownload = service.resultView.findViewById(R.id.btnDownload);
            ImageButton btnRandom = service.resultView.findViewById(R.id.btnRandom);
            ImageButton btnApply = service.resultView.findViewById(R.id.btnApply);
            TextView styleView = service.resultView.findViewById(R.id.tx_effect_style_name);
            String styleName = MediaUtils.getStyleName();
            styleView.setText(styleName);
            // FIT_XY stretches the result to the view regardless of aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);

            // 设置事件
            btnDownload.setOnClickListener(new FloatingButtonListener(service, FloatingButtonListener.SAVE_IMAGE));
            btnRandom.setOnClickListener(new FloatingButtonListener(service, FloatingButtonListener.RANDOM_PROCESS));
            btnApply.setOnClickListener(new FloatingButtonListener(service, FloatingButtonListener.APPLY_IMAGE));
            // Tapping the image hides the overlay through the listener's default branch.
            imageView.setOnClickListener(new FloatingButtonListener(service, FloatingButtonListener.HIDE_RESULT_VIEW));
            service.windowManager.addView(service.resultView, service.resultParams);
            // Marks the overlay as shown; the button listeners reset this when they remove it.
            service.resultShown = true;
        } else {
            service.showTip(R.string.effect_tips_failed_process);
        }
    }
}
