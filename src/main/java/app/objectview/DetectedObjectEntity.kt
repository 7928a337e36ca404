package app.objectview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF

/**
 * A detected object on the layer: its image (imagePath) in a box padded by the radius, with the
 * list it came from and its object id.
 */
class DetectedObjectEntity(context: Context, center: PointD) : CanvasEntity(context, center) {
    var payload: Any? = null
    var flag = 0
    var startTime = 0L
    var status = 0
    var objectId = 0
    var imagePath: String? = null
    var listHolder: ObjectListHolder? = null
    var mRadius = 0f
    var mBitmap: Bitmap? = null

    fun setRadius(radius: Float) {
        mRadius = radius
    }

    fun setImage(path: String?) {
        imagePath = path
    }

    fun setEditEventDelegate(holder: ObjectListHolder?) {
        listHolder = holder
    }

    /**
     * The image at the entity's scale, as its editor view last drew it.
     */
    fun getScaledBitmap(): Bitmap? {
        return (interestView as DeletableObjectView?)?.getScaledBitmap()
    }

    /**
     * The image inside the padding, at the entity's scale, so that the object shows on the layer
     * whether it is selected or not.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mBitmap == null) mBitmap = BitmapFactory.decodeFile(imagePath)
        val inset = mRadius * mScale
        mBitmap?.let { canvas.drawBitmap(it, null, RectF(inset, inset, width - inset, height - inset), null) }
    }

    override fun createView(): BaseInterestView? {
        return DeletableObjectView(this, context, imagePath, mRadius).apply {
            setInnerInterestEventDelegate(DelegateWrapper(this@DetectedObjectEntity, null))
        }
    }
}
