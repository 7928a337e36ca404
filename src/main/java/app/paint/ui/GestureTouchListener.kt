package app.paint.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener that forwards every event to a gesture detector and consumes it
 */
class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    /**
     * Always consumes the event, so the view keeps getting the rest of the gesture after
     * ACTION_DOWN even when the detector ignores it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }
}
