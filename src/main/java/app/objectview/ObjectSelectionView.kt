/*
 * Draws a selection frame inset by mInset on every side, with a check button at its top-left, a
 * zoom button at its bottom-right and a border of small squares in a random colour. Tapping the
 * check button converts the canvas's selection bounds to a Rect and passes it to the activity's
 * object list's clipObjectsFromRect. The tap also starts a looping animation that traces the frame
 * clockwise in a second random colour. hitZone reports the zoom corner as zone 2 and everything
 * else as 3. mButtonSize is set only in onDraw, so taps and hit tests before the first draw use a
 * 1-pixel button.
 */
package app.objectview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.paint.ui.CallbackAdapter
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.somechat.R
import java.util.Random

class ObjectSelectionView(entity: PaintCanvasView, context: Context) : BaseInterestView(entity, context) {
    val selector: PaintCanvasView = entity
    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var mStrokeWidth = 0f
    val mFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var mFillWidth = 0f
    var mCheckBitmap: Bitmap? = null
    var mZoomBitmap: Bitmap? = null
    var mCheckSrc: Rect? = null
    var mZoomSrc: Rect? = null
    var mCheckDst: RectF? = null
    var mInterestDelegate: SelectionInterestDelegate? = null
    /**
     * Gap in pixels between each view edge and the frame; in onDraw the frame's width and height
     * are the view size minus twice this.
     */
    val mInset = 50f
    var mButtonSize = 1f
    /**
     * Set by onTap through the callback's payload view and never cleared in this class; while
     * true, onDraw keeps invalidating.
     */
    var mAnimating = false
    /**
     * Fraction of the frame perimeter covered by the animated trace, from 0 to 1.
     */
    var mAnimPhase = 0f

    init {
        mPaint.color = randomStrokeColor
        mStrokeWidth = resources.getDimension(R.dimen.dp3)
        mPaint.strokeWidth = mStrokeWidth
        mPaint.style = Paint.Style.STROKE

        mFillPaint.color = randomFillColor
        mFillWidth = resources.getDimension(R.dimen.dp3)
        mFillPaint.strokeWidth = mFillWidth
        mFillPaint.style = Paint.Style.STROKE
    }

    private val randomStrokeColor: Int
        get() {
            val ra = Random()
            val r = ra.nextInt(256)
            val g = ra.nextInt(256)
            val b = ra.nextInt(256)
            // -0x1000000 is 0xFF000000, so the colour is fully opaque; r 0x12, g 0x34, b 0x56
            // gives 0xFF123456.
            return g shl 8 or -0x1000000 or (r shl 16) or b
        }

    private val randomFillColor: Int
        get() {
            val ra = Random()
            val r = ra.nextInt(256)
            val g = ra.nextInt(256)
            val b = ra.nextInt(256)
            // -0x7000000 as a 32-bit int is 0xF9000000, so this colour has alpha 0xF9 and is
            // slightly translucent.
            return g shl 8 or -0x7000000 or (r shl 16) or b
        }

    public override fun onTap(tapX: Float, tapY: Float) {
        // The check zone runs from the view's top-left corner to mInset + mButtonSize on both
        // axes, so it also accepts taps in the margin above and left of the button. Outside it id
        // is 0 and nothing happens.
        val id = if (tapX < mInset + mButtonSize && tapY < mInset + mButtonSize) selector.selectionId else 0
        if (id != 0 && mInterestDelegate != null) {
            val entity = (mInterestDelegate as DelegateWrapper).entity as PaintCanvasView
            if (id == entity.selectionId) {
                val cb = entity.selectionCallback
                if (cb != null) {
                    val selectionBounds = entity.getSelectionBounds()
                    // Bounds are x, y, width and height, truncated into a left, top, right, bottom
                    // Rect; e.g. x 10.7 and width 20.6 give left 10 and right 31.
                    val clipRect = Rect(
                        selectionBounds.x.toInt(),
                        selectionBounds.y.toInt(),
                        (selectionBounds.x + selectionBounds.width).toInt(),
                        (selectionBounds.y + selectionBounds.height).toInt()
                    )
                    (((cb as CallbackAdapter).payload as PaintCanvasView).interestView as ObjectSelectionView).mAnimating = true
                    (cb.activity as MagicPaintActivity).objectImageListView
                            .clipObjectsFromRect(clipRect)
                }
            }
        }
    }

    public override fun hitZone(sx: Float, sy: Float): Int {
        val vw = width.toFloat()
        // mInset * 2 * 0.5f equals mInset, so vh is the height minus one inset.
        val vh = height - mInset * 2 * 0.5f
        // Zone 2 covers the zoom button square plus the margin to its right and below it; e.g.
        // width 500, height 400, inset 50, button 90 give x over 360 and y over 260.
        return if (sx > vw - mInset * 2 * 0.5f - mButtonSize && sy > vh - mButtonSize) {
            2
        } else {
            3
        }
    }

    fun getInset(): Float {
        return mInset
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val l = mInset
        val t = mInset
        val mr = width.toFloat()
        val mb = height.toFloat()
        // Here r and b are the frame's width and height, not its right and bottom edges, so the
        // frame spans l..l+r and t..t+b.
        val r = mr - mInset * 2
        val b = mb - mInset * 2
        // Re-read on every draw; onTap and hitZone use the value from the most recent draw.
        mButtonSize = resources.getDimension(R.dimen.dp30)
        if (mCheckBitmap == null) {
            mCheckBitmap = (context.resources.getDrawable(R.drawable.animate_object_clip_check) as BitmapDrawable).bitmap
            val offset = resources.getDimension(R.dimen.dp7).toInt()
            // The source crops dp7 from each side of the check icon.
            mCheckSrc = Rect(offset, offset, mCheckBitmap!!.width - offset, mCheckBitmap!!.height - offset)
            mCheckDst = RectF(l, t, l + mButtonSize, t + mButtonSize)
        }
        if (mZoomBitmap == null) {
            val offset = resources.getDimension(R.dimen.dp3).toInt()
            mZoomBitmap = (context.resources.getDrawable(R.drawable.animate_object_clip_zoom) as BitmapDrawable).bitmap
            mZoomSrc = Rect(offset, offset, mZoomBitmap!!.width - offset, mZoomBitmap!!.height - offset)
        }
        canvas.drawBitmap(mCheckBitmap!!, mCheckSrc!!, mCheckDst!!, null)
        // The zoom button's destination is rebuilt on every draw and sits in the frame's
        // bottom-right corner.
        canvas.drawBitmap(mZoomBitmap!!, mZoomSrc!!, RectF(l + r - mButtonSize, t + b - mButtonSize, l + r, t + b), null)
        val stepCount = 35
        // e.g. r 400 spaces the 36 squares on the top and bottom edges 11.43 px apart.
        val divW = r / stepCount
        val divH = b / stepCount
        val s = mStrokeWidth
        for (i in 0..stepCount) {
            var rect = RectF(l + i * divW, t, l + i * divW + s, t + s)
            // Top squares are skipped where they would overlap the check button or run past the
            // right edge; bottom squares stop before the zoom button.
            if (rect.left > mInset + mButtonSize && rect.right < mInset + r) {
                canvas.drawRect(rect, mPaint)
            }
            rect = RectF(l + i * divW, t + b - s, l + i * divW + s, t + b)
            if (rect.left < r + l - mButtonSize) {
                canvas.drawRect(rect, mPaint)
            }
        }
        // j runs from 1 to 34, so the vertical edges skip the two positions the top and bottom
        // rows already cover.
        for (j in 1 until stepCount) {
            var rect = RectF(l, t + j * divH, l + s, t + j * divH + s)
            // Left-edge squares skip the check button; right-edge squares stop above the zoom
            // button.
            if (rect.top > mInset + mButtonSize && rect.bottom < mInset + b) {
                canvas.drawRect(rect, mPaint)
            }
            rect = RectF(l + r - s, t + j * divH, l + r, t + j * divH + s)
            if (rect.bottom < b + t - mButtonSize) {
                canvas.drawRect(rect, mPaint)
            }
        }
        if (mAnimating) {
            val PHASE = 0.015f
            // Adding 0.015 per frame exceeds 1 after 67 steps, and the phase then restarts at 0.
            mAnimPhase += PHASE
            if (mAnimPhase > 1f) {
                mAnimPhase = 0f
            }
            // d is the perimeter and a is how far the trace has run clockwise from the top-left
            // corner: along the top edge, down the right, leftward along the bottom, then up the
            // left. E.g. r 400, b 300, phase 0.6 gives a 840, which takes the third branch: full
            // top and right edges plus a bottom segment from l+260 to l+400.
            val d = 2 * (r + b)
            val a = d * mAnimPhase
            val ps = mFillPaint
            val fs = mFillWidth
            if (a < r) {
                canvas.drawRect(l, t, l + a + fs, t + fs, ps)
            } else if (a < r + b) {
                canvas.drawRect(l, t, l + r + fs, t + fs, ps)
                canvas.drawRect(l + r - fs, t, l + r - fs + fs, t + (a - r), ps)
            } else if (a < r + b + r) {
                canvas.drawRect(l, t, l + r + fs, t + fs, ps)
                canvas.drawRect(l + r - fs, t, l + r, t + b, ps)
                canvas.drawRect(l + (r + b + r - a), t + b - fs, l + r, t + b, ps)
            } else {
                canvas.drawRect(l, t, l + r + fs, t + fs, ps)
                canvas.drawRect(l + r - fs, t, l + r, t + b, ps)
                canvas.drawRect(l, t + b - fs, l + r, t + b, ps)
                canvas.drawRect(l, t + (d - a - fs), l + fs, t + b, ps)
            }
            // Requests the next frame only while mAnimating is true, which keeps the loop running.
            invalidate()
        }
    }

    fun setInnerInterestEventDelegate(delegate: SelectionInterestDelegate?) {
        mInterestDelegate = delegate
    }
}
