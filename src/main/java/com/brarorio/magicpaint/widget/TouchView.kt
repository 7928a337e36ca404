/*
 * Turns raw touches into canvas coordinates and forwards them to mTouchEvent as PEN strokes or
 * two-finger WINDOW gestures. A screen point is mapped through the inverse of mMatrix and dropped
 * if it falls outside mWhiteSizeRect. In range-select or object-animate mode, the activity handles
 * the touch instead. needDraw and needAgainDown carry state across events: a second finger
 * switches the gesture to WINDOW until ACTION_UP, and leaving the canvas rect splits the stroke.
 */
package com.brarorio.magicpaint.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.paint.ui.MagicPaintCallbacks

class TouchView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var mTouchEvent: TouchEvent? = null
    var mHandleTouchListener: HandleTouchListener? = null
    var mMatrix = Matrix()
    var mInverseMatrix = Matrix()
    var mWhiteSizeRect = RectF()

    /**
     * Reused for every event. It keeps the last point that fell inside the canvas, because it is
     * only updated when the mapped point is non-null.
     */
    var readPointF = PointF()
    var needAgainDown: Boolean = false
    // 是否需要绘制
    var needDraw = true
    var enableMultiPoints = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var readPoint: FloatArray? = null
        if (event != null) {
            readPoint = FloatArray(2)
            // With an identity matrix the point is used as is, and the mWhiteSizeRect bounds check
            // is skipped.
            if (mMatrix.isIdentity) {
                readPoint[0] = event.x
                readPoint[1] = event.y
            } else {
                mInverseMatrix.reset()
                mMatrix.invert(mInverseMatrix)
                mInverseMatrix.mapPoints(readPoint, floatArrayOf(event.x, event.y))
                // For example, with mWhiteSizeRect (0, 0, 100, 100), a touch that maps to (120,
                // 40) becomes null.
                if (!mWhiteSizeRect.contains(readPoint[0], readPoint[1])) {
                    readPoint = null
                }
            }
        }
        if (readPoint != null) {
            readPointF.set(readPoint[0], readPoint[1])
        }

        mHandleTouchListener?.let {
            val activity = (it as MagicPaintCallbacks).activity
            // Returning false here consumes nothing, so on ACTION_DOWN this view receives no
            // further events of that gesture.
            if (activity.selectRangeMode) {
                activity.selectRangeView.performClick()
                return false
            } else if (activity.animateObjectMode) {
                activity.objectImageListView.adapter.selectItem(-1)
                return false
            }
        }
        // A null event gives a null action, which matches no branch, and true is returned.
        val action: Int? = event?.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                if (readPoint != null && needDraw) {
                    mTouchEvent?.down(TouchMode.PEN, readPointF, event, this)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (enableMultiPoints && event!!.pointerCount >= 2) {
                    // Setting needDraw to false stops PEN handling for the rest of the gesture,
                    // until ACTION_UP resets it.
                    needDraw = false
                    mTouchEvent?.down(TouchMode.WINDOW, readPointF, event, this)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (needDraw) {
                    if (readPoint == null) {
                        // The stroke pauses while the finger is outside the rect. On re-entry, a
                        // fresh down starts a new stroke at the first point back inside.
                        needAgainDown = true
                        return true
                    }
                    if (needAgainDown) {
                        mTouchEvent?.down(TouchMode.PEN, readPointF, event, this)
                        needAgainDown = false
                    }
                    mTouchEvent?.move(TouchMode.PEN, readPointF, event, this)
                } else if (enableMultiPoints && event!!.pointerCount >= 2) {
                    mTouchEvent?.move(TouchMode.WINDOW, readPointF, event, this)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //涂鸦，在需要绘制时判断是否需要处理
                // A finger lifted off the canvas rect ends the stroke at its last point inside.
                if (needDraw) {
                    mTouchEvent?.up(TouchMode.PEN, readPointF, event, this)
                }
                // Both flags are reset so the next gesture starts as a normal pen stroke.
                needAgainDown = false
                needDraw = true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The lifting pointer is still counted here, so lifting one of two fingers sees a
                // count of 2 and ends the WINDOW gesture.
                if (enableMultiPoints && event!!.pointerCount >= 2) {
                    mTouchEvent?.up(TouchMode.WINDOW, readPointF, event, this)
                }
            }
        }

        return true
    }

    /**
     * What the touches on this view become: PEN draws a stroke at the canvas point, WINDOW moves
     * and zooms the canvas with two fingers.
     */
    enum class TouchMode {
        PEN,
        WINDOW
    }

    /**
     * Receives the touches, already mapped to canvas coordinates.
     */
    interface TouchEvent {
        /**
         * The point passed in is the view's shared readPointF, which is overwritten on later
         * events, so a receiver that keeps it must copy it.
         */
        fun down(mode: TouchMode, point: PointF, event: MotionEvent?, view: View)
        fun move(mode: TouchMode, point: PointF, event: MotionEvent?, view: View)
        fun up(mode: TouchMode, point: PointF, event: MotionEvent?, view: View)
    }

    /**
     * The screen that owns this view; a touch in range-select or object-animate mode goes to it.
     */
    interface HandleTouchListener
}
