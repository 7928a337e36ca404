package app.objectview

import android.content.Context

/**
 * An entity that keeps the screen Y of the touch that long-pressed it, so that a dialog can open
 * on the other half of the screen.
 */
abstract class TouchEntity(context: Context, center: PointD) : CanvasEntity(context, center) {
    var touchY = 0f

    override fun longPress(y: Float): Boolean {
        touchY = y
        return super.longPress(y)
    }
}
