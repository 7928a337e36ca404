/*
 * Draws a detected object's image inside a black border, with a delete button on the border's
 * top-right corner, and removes that object when the button is tapped. onDraw loads the image file
 * once and keeps a scaled copy that is rebuilt only when the entity's scale changes. It centres
 * that copy inside the border. onTap tests the tap against the button square. If the delegate's
 * entity is the same object, it removes the selected item from that entity's image list, drops the
 * object's finished animation actions from the menu and selects the first item. Until
 * setInnerInterestEventDelegate supplies a delegate, taps delete nothing.
 */
package app.objectview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.paint.ui.MagicPaintCallbacks
import com.brarorio.magicpaint.`object`.ObjectActionInfo
import com.brarorio.magicpaint.widget.ObjectAnimateMenu
import com.brarorio.magicpaint.widget.ObjectImageListView
import com.brarorio.somechat.R
import java.io.FileInputStream

class DeletableObjectView(entity: DetectedObjectEntity, context: Context, imagePath: String?, borderWidth: Float) : BaseInterestView(entity, context) {
    val objectEntity = entity
    var mImagePath: String? = null
    var mBorderWidth = 0f
    var mSP = Paint(Paint.ANTI_ALIAS_FLAG)
    var mBitmap: Bitmap? = null
    var mBitmapSrc: Rect? = null
    var mBitmapDst: RectF? = null
    var mDeleteSrc: Rect? = null
    var mDeleteDst: RectF? = null
    var mDeleteBitmap: Bitmap? = null
    var mScaleBitmap: Bitmap? = null
    var mLastScale = 0f
    /**
     * Side of the square delete tap zone in the top-right corner, and of the drawn delete icon.
     */
    var mButtonSize = 0
    var mInterestDelegate: ViewInterestDelegate? = null

    init {
        mButtonSize = resources.getDimension(R.dimen.dp30).toInt()
        mSP.color = Color.BLACK
        mSP.strokeWidth = resources.getDimension(R.dimen.dp2)
        mSP.style = Paint.Style.STROKE
        mImagePath = imagePath
        mBorderWidth = borderWidth
    }

    /**
     * tap delete button, we delete current object
     *
     * @param tapX tap point x
     * @param tapY tap point y
     */
    public override fun onTap(tapX: Float, tapY: Float) {
        var objectId = 0
        // The delete zone is the mButtonSize square at the view's top-right corner; e.g. width 300
        // and button 90 accept taps with x over 210 and y under 90.
        if (tapX > width - mButtonSize && tapY < mButtonSize) {
            objectId = objectEntity.objectId
        }
        // An objectId of 0 means the tap missed the button, so nothing is removed.
        if (objectId != 0 && mInterestDelegate != null) {
            val entity = (mInterestDelegate as DelegateWrapper).entity as DetectedObjectEntity
            if (objectId == entity.objectId && entity.listHolder != null) {
                val view = entity.listHolder as ObjectImageListView
                val objectAdapter = view.adapter
                val items = objectAdapter.items
                // remove the currently selected object from the list
                val info = if (objectAdapter.selectedIndex < items.size && objectAdapter.selectedIndex >= 0) {
                    items.removeAt(objectAdapter.selectedIndex)
                } else {
                    // An out-of-range selection leaves the list untouched and skips the action
                    // cleanup below.
                    null
                }
                val objectListener = view.refreshListener
                if (objectListener != null && info != null) {
                    val menu = (objectListener as MagicPaintCallbacks).activity.objectAnimateMenuContainer as ObjectAnimateMenu
                    val id = info.id
                    // drop every animation action bound to the removed object
                    val iterator = menu.finishedActions.iterator()
                    while (iterator.hasNext()) {
                        if ((iterator.next() as ObjectActionInfo).id == id) {
                            iterator.remove()
                        }
                    }
                    menu.reset()
                }
                // Selection moves to the first item whether or not an item was removed.
                view.adapter.selectItem(0)
            }
        }
    }

    /**
     * tap area to distinguish action zone
     *
     * @param sx source tap x
     * @param sy source tap y
     * @return tap area
     */
    public override fun hitZone(sx: Float, sy: Float): Int {
        // Every point reports zone 3, whatever its coordinates.
        return 3
    }

    fun getScaledBitmap(): Bitmap? {
        return mScaleBitmap
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The border is inset by mBorderWidth on every side.
        val l = mBorderWidth
        val t = mBorderWidth
        val r = width - mBorderWidth
        val b = height - mBorderWidth
        val w = r - l
        val h = b - t
        canvas.drawLine(l, t, l + w, t, mSP)
        canvas.drawLine(l, t + h, l + w, t + h, mSP)
        canvas.drawLine(l, l, l, t + h, mSP)
        canvas.drawLine(l + w, t, l + w, t + h, mSP)

        // for Do not draw bitmap multiple times, the bitmap is created only at first time.
        if (mBitmap == null || mBitmap!!.isRecycled) {
            var inputStream: FileInputStream? = null
            try {
                // A null or unreadable path is caught below and leaves mBitmap null, so no image
                // is drawn and the load is tried again on the next draw.
                inputStream = FileInputStream(mImagePath)
                mBitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
            mBitmap?.let {
                var r0 = width - mBorderWidth
                var b0 = height - mBorderWidth
                r0 -= l
                b0 -= t
                mBitmapSrc = Rect(0, 0, it.width, it.height)
                // Centres the unscaled image in the border box; e.g. inner width 200, image 100
                // wide, l 2 gives left 52 and right 152. The scaled placement below replaces this
                // whenever the scale differs from mLastScale.
                mBitmapDst = RectF(l + (r0 - it.width) / 2, t + (b0 - it.height) / 2, l + (r0 + it.width) / 2, t + (b0 + it.height) / 2)
            }
        }
        if (mDeleteBitmap == null) {
            mDeleteBitmap = (context.resources.getDrawable(R.drawable.animate_object_clip_delete) as BitmapDrawable).bitmap
            mDeleteSrc = Rect(0, 0, mDeleteBitmap!!.width, mDeleteBitmap!!.height)
            // The icon is centred on the border's top-right corner (r, t), so half of it lies
            // outside the box; e.g. button 90, r 298, t 2 gives left 253, top -43. It is placed
            // only once, on the first draw.
            mDeleteDst = RectF(r - mButtonSize / 2, t - mButtonSize / 2, r + mButtonSize / 2, t + mButtonSize / 2)
        }
        mBitmap?.let {
            // The scaled copy, with its source and its place centred in the border box, is
            // rebuilt only when the entity scale changes, so repeated draws reuse it.
            if (mLastScale != objectEntity.scale) {
                val mx = Matrix()
                // Scale 2 on a 100x50 image gives a 200x100 copy, centred by the same rule as the
                // unscaled image.
                mx.postScale(objectEntity.scale, objectEntity.scale)
                mScaleBitmap = Bitmap.createBitmap(it, 0, 0, it.width, it.height, mx, true)
                mLastScale = objectEntity.scale
                val sw = mScaleBitmap!!.width
                val sh = mScaleBitmap!!.height
                mBitmapSrc = Rect(0, 0, sw, sh)
                mBitmapDst = RectF(l + (w - sw) / 2, t + (h - sh) / 2, l + (w + sw) / 2, t + (h + sh) / 2)
            }
            canvas.drawBitmap(mScaleBitmap!!, mBitmapSrc!!, mBitmapDst!!, null)
        }
        mDeleteBitmap?.let {
            canvas.drawBitmap(mDeleteBitmap!!, mDeleteSrc!!, mDeleteDst!!, null)
        }
    }

    fun setInnerInterestEventDelegate(delegate: ViewInterestDelegate?) {
        mInterestDelegate = delegate
    }
}
