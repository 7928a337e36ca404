/*
 * Reacts to confirmed single taps by moving to the next of nine effect styles and rendering it on
 * a thread named "EffectImage". MediaUtils.initialized works as a busy flag. It is set before the
 * thread starts, so taps that arrive while it stays set change nothing.
 */
package app.paint.ui

import android.graphics.Bitmap
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.MediaUtils
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.activity.MagicPaintStyleCallback

/**
 * Tap listener that applies the next effect style to the bitmap on a single tap
 */
class EffectTapListener(
    private val activity: MagicPaintActivity,
    private val bitmap: Bitmap,
    private val layout: ConstraintLayout
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning false leaves double taps unhandled. GestureDetector calls onSingleTapConfirmed
     * only when no second tap follows.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (!MediaUtils.initialized) {
            // The index wraps within 0..8, so after 8 it goes back to 0.
            MediaUtils.styleIndex = (MediaUtils.styleIndex + 1) % 9
            val callback = MagicPaintStyleCallback(activity)
            MediaUtils.initialized = true
            // The offset maps indexes 0..8 to style values 100..108 for applyEffect.
            val style = MediaUtils.styleIndex + 100
            Thread(
                { MediaUtils.applyEffect(bitmap, style, callback) },
                "EffectImage"
            ).start()
            layout.performClick()
        }
        // Every tap is reported as consumed, including the ones ignored while busy.
        return true
    }
}
