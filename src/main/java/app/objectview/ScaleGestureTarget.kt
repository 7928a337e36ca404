package app.objectview

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Tap and long-press listener of the entity layer (host); entity is the one the gesture started
 * on.
 */
class ScaleGestureTarget : GestureDetector.SimpleOnGestureListener() {
    lateinit var host: ScaleGestureHandler
    var entity: CanvasEntity? = null
    val detector: GestureDetector by lazy { GestureDetector(host.context, this) }

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return entity?.mDelegate?.onEntityTap(entity) ?: false
    }

    override fun onLongPress(e: MotionEvent) {
        entity?.longPress(e.rawY)
    }
}
