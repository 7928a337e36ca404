package app.objectview

import android.content.Context
import android.view.View

/**
 * The "+" range selector: a box the user moves and scales over the drawing; its editor
 * (ObjectSelectionView) clips a new object from the dashed frame.
 */
class PaintCanvasView(context: Context, center: PointD) : CanvasEntity(context, center) {
    var mode = 0
    val selectionId = View.generateViewId()
    var selectionCallback: PaintCallback? = null

    fun setRangeEventDelegate(callback: PaintCallback?) {
        selectionCallback = callback
    }

    /**
     * The dashed frame in layer coordinates: the box inset by the editor's inset.
     */
    fun getSelectionBounds(): SelectionBounds {
        val inset = ((interestView as ObjectSelectionView?)?.getInset() ?: 0f) / layerScale
        val w = mSize.width * mScale
        val h = mSize.height * mScale
        return SelectionBounds((center.x - w / 2 + inset).toFloat(), (center.y - h / 2 + inset).toFloat(), w - 2 * inset, h - 2 * inset)
    }

    override fun createView(): BaseInterestView? {
        return ObjectSelectionView(this, context).apply {
            setInnerInterestEventDelegate(DelegateWrapper(this@PaintCanvasView, null))
        }
    }

    class SelectionBounds(val x: Float, val y: Float, val width: Float, val height: Float)
}
