package app.objectview

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * The entity layer over the canvas. It holds every CanvasEntity, scales itself with a pinch that
 * starts on an entity, and hands taps and long presses on an entity to gestureTarget. A touch that
 * hits no entity is not taken, so it reaches the canvas below.
 */
class ScaleGestureHandler(context: Context) : FrameLayout(context), ScaleGestureDetector.OnScaleGestureListener {
    var scale = 1f
    lateinit var scaleDetector: ScaleGestureDetector
    lateinit var gestureTarget: ScaleGestureTarget
    var listener: Any? = null

    /**
     * The topmost entity at (x, y) in layer coordinates.
     */
    fun entityAt(x: Float, y: Float): CanvasEntity? {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (x >= child.left && x < child.right && y >= child.top && y < child.bottom) {
                return child as CanvasEntity
            }
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            gestureTarget.entity = entityAt(event.x, event.y) ?: return false
        }
        scaleDetector.onTouchEvent(event)
        gestureTarget.detector.onTouchEvent(event)
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scale *= detector.scaleFactor
        scaleX = scale
        scaleY = scale
        for (i in 0 until childCount) {
            (getChildAt(i) as CanvasEntity).interestView?.attach()
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }
}
