package app.objectview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF

/**
 * The circle that picks the strokes to recolour. Its centre and radius are given in the screen
 * pixels of the activity container, where the layer's scale applies.
 */
class RangeCircleSelectView(context: Context, center: PointD) : TouchEntity(context, center) {
    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    val circleRadius: Float
        get() = Math.min(mSize.width, mSize.height) * scale / 2 * layerScale

    val circleCenterPoint: PointF?
        get() = PointF((center.x * layerScale).toFloat(), (center.y * layerScale).toFloat())

    override fun createView(): BaseInterestView? {
        return BaseInterestView(this, context)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - mPaint.strokeWidth, mPaint)
    }
}
