package app.paint.ui

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * FrameLayout that never consumes touch events itself
 */
class TouchBlockingLayout(context: Context) : FrameLayout(context) {
    /**
     * Returning false leaves touches that no child takes to the views behind or the parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
