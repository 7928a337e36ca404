/*
 * Builds gestures from MotionEvent.obtain, and all events of one gesture share the downTime taken
 * at ACTION_DOWN, as the events of a real gesture do. Each helper ends with settle(), so layout
 * passes and posted work have run before a test asserts.
 */
package app.objectview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.time.Duration;

/** A finger on the main screen, its touches dispatched through the window as Android would. */
public final class EntitySteps {
    private EntitySteps() {
    }

    /** Runs what the main looper has due within the next second: layout passes, animations, posted results. */
    public static void settle() {
        // idleFor advances the fake clock a full second, so work posted with a delay inside that
        // window runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Down at (x0, y0), ten moves to (x1, y1), up. */
    public static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten moves at t = 0.1 to 1.0; dragging x from 160 to 80 puts the first move at 152 and
        // the last at 80, which ACTION_UP then repeats.
        for (int i = 1; i <= 10; i++) {
            float t = i / 10f;
            touch(activity, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t);
        }
        touch(activity, down, MotionEvent.ACTION_UP, x1, y1);
        settle();
    }

    public static void tap(Activity activity, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        // The looper does not run between down and up, so the delayed long-press check cannot
        // fire.
        touch(activity, down, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Down, held past the long-press timeout, up. */
    public static void longPress(Activity activity, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        // Runs 100 ms past the timeout, so the delayed long-press callback fires while the finger
        // is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(activity, down, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private static void touch(Activity activity, long downTime, int action, float x, float y) {
        // obtain takes an event from a pool, so the event is recycled after dispatch and must not
        // be kept.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
