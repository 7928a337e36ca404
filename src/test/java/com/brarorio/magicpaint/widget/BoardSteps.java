/*
 * Static helpers that the main-screen tests call to act as a user and read back what happened.
 * They reset the process-wide brush and background holders, save through the save menu and decode
 * the file that was written, build taps and two-finger pinches as MotionEvents, read the resource
 * behind an ImageView, run Robolectric's main looper forward, and compare pixels within a
 * tolerance. Every touch helper ends with PaintSteps.idle(), so work the views post runs before
 * the test asserts.
 */
package com.brarorio.magicpaint.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.paint.BrushInfoConfig;
import com.brarorio.somechat.R;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.paint.ui.PaintSteps;
import config.BackgroundConfigHolder;
import config.BackgroundInfo;
import config.BackgroundType;
import config.BrushConfigHolder;

/** A user's steps on the whiteboard and its tools, shared by the main-screen tests. */
public final class BoardSteps {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private BoardSteps() {
    }

    /** The shared brush and background as a new process starts with them (tests share one process). */
    public static void freshProcess() {
        // The holder's object is changed field by field rather than replaced, so any code already
        // holding this reference sees the reset. The values come from a freshly constructed
        // BrushInfoConfig, so they follow whatever its constructor sets.
        BrushInfoConfig brush = BrushConfigHolder.config;
        BrushInfoConfig defaults = new BrushInfoConfig();
        brush.setRes(defaults.getRes());
        brush.setBrushWidth(defaults.getBrushWidth());
        brush.setCurrColorInt(defaults.getCurrColorInt());
        brush.setOutType(defaults.getOutType());
        // The background goes back to an opaque white colour fill with no image path; alpha 1f is
        // fully opaque.
        BackgroundInfo background = BackgroundConfigHolder.config;
        background.colorInt = Color.WHITE;
        background.imagePath = null;
        background.type = BackgroundType.ColorFill;
        background.alpha = 1f;
    }

    /** Saves the picture as the user does (tv_save, first option) and reads the PNG the app wrote. */
    public static Bitmap savePicture(MagicPaintActivity activity) {
        // The permission is granted first, so saving goes straight to writing the file instead of
        // stopping at a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PaintSteps.save(activity, 0);
        // The success toast is the dialog_save_succeed text followed directly by the file path.
        // The assertion shows the toast as its failure message and rules out null before substring
        // runs.
        String toast = ShadowToast.getTextOfLatestToast();
        String prefix = activity.getString(R.string.dialog_save_succeed);
        assertTrue(toast, toast != null && toast.startsWith(prefix));
        Bitmap picture = BitmapFactory.decodeFile(toast.substring(prefix.length()));
        // Clearing the recorded toasts keeps a later call from reading this save's toast again.
        ShadowToast.reset();
        return picture;
    }

    /** A tap (down and up) at (x, y) in the view's own coordinates. */
    public static void tap(View view, float x, float y) {
        // Both events share the same down time; the up event comes 50 ms later, making a short
        // press with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        PaintSteps.idle();
    }

    /** A touch event of one finger (pointer id 0) or of two (ids 0 and 1). */
    public static MotionEvent fingers(int action, float... xy) {
        // The varargs are read as x,y pairs and each pair becomes one pointer whose id is its
        // index. For example, 4 floats give pointers 0 and 1, and an odd trailing value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments are meta state 0, button
        // state 0, precision 1 by 1, device 0, no edge flags, a touchscreen source and no flags.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers put down at a and b, moved to c and d, and lifted. */
    public static void pinch(MagicPaintActivity activity, float[] a, float[] b, float[] c, float[] d) {
        View touchView = activity.findViewById(R.id.touch_view);
        // The action's index bits name which pointer changes, so shifting 1 into them marks
        // pointer index 1, the second finger, as the one going down or up.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The order is the one a real two-finger gesture delivers: down, second down, two moves,
        // second up, up. The first move sits halfway, so a=(0,0) and c=(10,20) put finger one at
        // (5,10).
        touchView.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, a[0], a[1]));
        touchView.dispatchTouchEvent(fingers(secondDown, a[0], a[1], b[0], b[1]));
        touchView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, (a[0] + c[0]) / 2, (a[1] + c[1]) / 2, (b[0] + d[0]) / 2, (b[1] + d[1]) / 2));
        touchView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, c[0], c[1], d[0], d[1]));
        // The second finger's up still carries both pointers. The final up carries only the first
        // finger, at c.
        touchView.dispatchTouchEvent(fingers(secondUp, c[0], c[1], d[0], d[1]));
        touchView.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, c[0], c[1]));
        PaintSteps.idle();
    }

    /** The drawable resource an ImageView of the screen shows. */
    public static int icon(MagicPaintActivity activity, int id) {
        ImageView view = activity.findViewById(id);
        // The shadow reports the resource id the drawable was created from, which is what the
        // tests compare against.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Lets a second pass on the clocks, running what falls due on the main looper (animations). */
    public static void passTime() throws InterruptedException {
        Thread.sleep(5);
        // The paused main looper's clock moves one simulated second, running every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** True where the picture's pixel is close to color. */
    public static boolean near(int pixel, int color) {
        // Each of red, green and blue must differ by less than 40 out of 255, and alpha is not
        // compared. For example, (30,30,30) is near black but (40,0,0) is not.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }
}
