/*
 * Reacts to the MediaProjection stopping by releasing the helper's virtual display and image
 * reader and clearing its projection. It then stops FloatingWindowService and shows a toast.
 */
package com.brarorio.magicpaint.floatview;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.widget.Toast;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final ScreenCaptureHelper helper;

    public ProjectionStopCallback(ScreenCaptureHelper h) {
        super();
        this.helper = h;
    }

    @Override
    public final void onStop() {
        Log.d("ScreenCaptureHelper", "MediaProjection stopped from onStop callback to set mediaProjection = null");
        // 当MediaProjection停止时，停止悬浮服务
        if (helper.virtualDisplay != null) {
            helper.virtualDisplay.release();
            helper.virtualDisplay = null;
        }
        if (helper.imageReader != null) {
            helper.imageReader.close();
            helper.imageReader = null;
        }
        // With the projection null, the next tap opens the activity to ask for permission instead
        // of trying to capture.
        helper.projection = null;
        helper.service.stopService(new Intent(helper.service, FloatingWindowService.class));
        Toast.makeText(helper.service, "服务已停止", Toast.LENGTH_SHORT).show();
    }
}
