/*
 * A Runnable posted to a MagicPaintActivity's main thread, whose constructor sets its kind. An
 * Exception gives kind 0, which closes the progress dialog and shows a GIF failure toast. A String
 * path gives kind 1, which decodes that image file and installs it as the native background.
 * payload holds either value and is cast back in run according to taskKind.
 */
package app.paint.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import config.BackgroundType;
import app.media.MediaUtils;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.widget.dialog.ProgressLoadingDialogFragment;
import com.brarorio.somechat.R;

import java.io.File;
import java.io.Serializable;

public final class MainThreadTask implements Runnable {
    public final int taskKind;
    public final MagicPaintActivity activity;
    public final Serializable payload;

    public MainThreadTask(MagicPaintActivity activity, Exception ex) {
        this.taskKind = 0;
        this.activity = activity;
        this.payload = ex;
    }

    public MainThreadTask(MagicPaintActivity activity, String payload) {
        this.taskKind = 1;
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskKind) {
            case 0: {
                Exception ex = (Exception) payload;
                MagicPaintActivity act = activity;
                // Dismissing a DialogFragment after the activity's state is saved throws
                // IllegalStateException, so the task does nothing once the activity is saved,
                // finishing or destroyed.
                if (act.instanceStateSaved || act.isFinishing() || act.isDestroyed()) return;
                ((ProgressLoadingDialogFragment) act.progressDialogHolder.get()).dismiss();
                Toast.makeText(act, "GIF 生成失败: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                String pathStr = (String) payload;
                MagicPaintActivity act = activity;
                // The flag is cleared before decoding, whether or not the decode succeeds.
                MediaUtils.initialized = false;
                // An empty path, a missing file or a file BitmapFactory cannot decode all leave
                // source null, so the background and config stay unchanged.
                File imgFile = pathStr.isEmpty() ? null : new File(pathStr);
                Bitmap source = null;
                if (imgFile != null && imgFile.exists()) {
                    source = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                }
                if (source != null) {
                    ((TextView) act.findViewById(R.id.tv_auto_stroke_progress)).setText(MediaUtils.getStyleName());
                    // The config is updated only after the bitmap reaches the native side, so the
                    // stored file URI matches what is shown.
                    MagicPaintNative.glSetBackgroundBmp(source);
                    act.backgroundConfig.imagePath = Uri.fromFile(imgFile).toString();
                    act.backgroundConfig.type = BackgroundType.ImageCenter;
                }
                break;
            }
        }
    }
}
