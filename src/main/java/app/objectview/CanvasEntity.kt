package app.objectview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A box on the entity layer (ScaleGestureHandler), placed by its centre, size and scale in layer
 * coordinates. While selected it has an editor view (createView) in the selection layer; moving it
 * is reported to its EntityDelegate.
 */
abstract class CanvasEntity(context: Context, var center: PointD) : View(context) {
    var mIndex = 0
    var mSize = SizeF(0f, 0f)
    var mScale = 1f
    var mDelegate: EntityDelegate? = null
    var interestView: BaseInterestView? = null

    val scale: Float
        get() = mScale

    /**
     * Scale of the layer the entity is on; 1 while it is not on one.
     */
    val layerScale: Float
        get() = (parent as? ScaleGestureHandler)?.scale ?: 1f

    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setScale(scale: Float) {
        mScale = scale
    }

    fun setSize(size: SizeF) {
        mSize = size
    }

    fun setDelegate(delegate: EntityDelegate?) {
        mDelegate = delegate
    }

    /**
     * The editor view shown over the entity while it is selected.
     */
    abstract fun createView(): BaseInterestView?

    /**
     * Lays the entity out on the layer: its size times its scale, centred on center. The editor
     * view follows.
     */
    fun initLayout() {
        val w = (mSize.width * mScale).toInt()
        val h = (mSize.height * mScale).toInt()
        layoutParams = FrameLayout.LayoutParams(w, h).apply {
            leftMargin = (center.x - w / 2.0).toInt()
            topMargin = (center.y - h / 2.0).toInt()
        }
        interestView?.attach()
    }

    /**
     * Drops the selection: the editor view leaves the selection layer.
     */
    fun release() {
        (interestView?.parent as ViewGroup?)?.removeView(interestView)
    }

    /**
     * Moves the centre by (dx, dy) layer pixels. The first move of a drag starts the action at the
     * old centre; every move reports the new one.
     */
    fun moveBy(dx: Float, dy: Float, first: Boolean) {
        if (first) {
            mDelegate?.onActionStart(this, DelegateWrapper(this, PointD(center.x, center.y)))
            mDelegate?.onDragStart(this, DelegateWrapper(this, PointD(center.x, center.y)))
        }
        center = PointD(center.x + dx, center.y + dy)
        initLayout()
        mDelegate?.onDragMove(DelegateWrapper(this, PointD(center.x, center.y)))
    }

    fun endMove() {
        mDelegate?.onActionEnd(this, DelegateWrapper(this, PointD(center.x, center.y)))
    }

    /**
     * y is the touch's screen Y.
     */
    open fun longPress(y: Float): Boolean {
        return mDelegate?.onEntityLongPress(this) ?: false
    }
}
