/*
 * Drives the app's start through Robolectric with native graphics, so views really draw into
 * bitmaps. start resolves the launch intent from the package manager and hands it to the intent
 * overload. That overload builds MagicPaintActivity, drains the main looper, gives the
 * whiteboard's TextureView a surface by calling its listener directly, and drains again. Other
 * tests reuse both start methods and writeScreen to picture the screens they reach.
 */
package com.brarorio.magicpaint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as Android would do it (README: the start command): the application from the manifest,
 * its launcher activity, the display handing the whiteboard its surface, and the screen written to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Launches the launcher activity of the manifest and gives the whiteboard a surface, as the display would. */
    public static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry; the overload below still
        // builds MagicPaintActivity, whatever component the intent names.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The main screen opened by intent, its whiteboard given a surface as the display would. */
    public static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(MagicPaintActivity.class, intent).setup().get();
        // Runs what creation posted to the main thread, so the whiteboard has its measured width
        // and height before they are passed on.
        shadowOf(Looper.getMainLooper()).idle();
        TextureView whiteboard = activity.findViewById(R.id.white_view);
        TextureView.SurfaceTextureListener listener = whiteboard.getSurfaceTextureListener();
        // A whiteboard without a listener gets no surface, and the activity is returned as it is.
        if (listener != null) {
            // The listener is called by hand because no display creates the surface here; the
            // view's own size is passed as the surface size.
            listener.onSurfaceTextureAvailable(new SurfaceTexture(0), whiteboard.getWidth(), whiteboard.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Draws the activity and any dialog over it into target/NAME, and returns that picture. */
    public static Bitmap writeScreen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Same size as the decor view, so the activity must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // A dialog has its own window, so decor.draw misses it; the latest dialog Robolectric saw
        // is drawn on top, but only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog. With a 480-wide screen and a 300-wide dialog, it is shifted (480
            // - 300) / 2 = 90 pixels right, and likewise down.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // Relative to the working directory; the target folder must exist, because
        // FileOutputStream does not create folders.
        File out = new File("target", name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }

    @Test
    public void startOpensTheMainScreenThroughSysApplication() throws Exception {
        Activity activity = start();
        assertTrue(activity.getApplication() instanceof SysApplication);
        assertTrue(activity instanceof MagicPaintActivity);
        assertNotNull(activity.findViewById(R.id.touch_view));
        // The start shows a dialog at once; writeScreen then draws it over the board.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        writeScreen(activity, "screen.png");
    }
}
