/*
 * Drives the main screen under Robolectric the way a user would. startAgreed launches the screen
 * and answers the agreement dialog. drawStroke feeds a synthetic touch sequence to touch_view.
 * save and chooseSaveOption open the save dialog and confirm one list entry. The main looper is
 * paused, so every step ends with idle to drain it before later assertions. idleUntil repeats that
 * drain for work that finishes on other threads and posts back.
 */
package app.paint.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** A user's steps on the main screen, shared by the export tests. */
public final class PaintSteps {
    private PaintSteps() {
    }

    /** The start, with the agreement dialog answered yes. */
    public static MagicPaintActivity startAgreed() {
        MagicPaintActivity activity = (MagicPaintActivity) StartTest.start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The dialog may be absent or already closed, so only one that is showing gets answered.
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.agreement_yes).performClick();
            idle();
        }
        return activity;
    }

    /** One finger stroke on touch_view from (x0, y0) to (x1, y1). */
    public static void drawStroke(MagicPaintActivity activity, float x0, float y0, float x1, float y1) {
        View touchView = activity.findViewById(R.id.touch_view);
        long down = SystemClock.uptimeMillis();
        touchView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten evenly spaced moves, 10 ms apart; for (100,100) to (300,200), step i=5 gives t=0.5
        // and the point (200,150).
        for (int i = 1; i <= 10; i++) {
            float t = i / 10f;
            touchView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, 0));
        }
        // UP at down+120 comes 20 ms after the last move at down+100, so event times keep rising.
        touchView.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Taps tv_save and, in the save dialog, picks option index and presses OK. */
    public static void save(MagicPaintActivity activity, int option) {
        chooseSaveOption(activity, option);
        idle();
    }

    /** As save, but leaves what OK started waiting on the main looper. */
    public static void chooseSaveOption(MagicPaintActivity activity, int option) {
        activity.findViewById(R.id.tv_save).performClick();
        idle();
        // The cast relies on the latest dialog being the save dialog opened by the tv_save click
        // just above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is selected before OK so that OK acts on that index.
        dialog.getListView().performItemClick(null, option, option);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Runs the tasks queued on the paused main looper that are due now, including ones they post
     * in turn.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (work on other threads posts back to it), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        // done is checked before each sleep; after 10 s the loop just returns and leaves any
        // failure to the caller's assertions.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }
}
