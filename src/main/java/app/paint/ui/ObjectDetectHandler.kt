/*
 * Plays one of two roles, depending on the constructor. Built with an activity and a
 * LoadingDialogFragment, it only carries them for ActivityTask to dismiss and refresh. Built with
 * MagicPaintActivity twice, it handles detected-object events. addRangeSelector places a
 * range-selector canvas at the container center, or raises the existing one to the top.
 * showDetectedObject removes that selector and selects the entity for the detected image, creating
 * it and caching it by path in entityViewMap or putting it back on the layer. It then shows a move
 * tip, at most five times in total, counted in shared preferences.
 */
package app.paint.ui

import android.content.Context
import android.widget.Toast
import app.objectview.DetectedObjectEntity
import app.objectview.ObjectSelectionView
import app.objectview.EntityDelegate
import app.objectview.PaintCanvasView
import app.objectview.PointD
import app.objectview.SizeF
import com.brarorio.magicpaint.activity.BaseActivity
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.`object`.DetectObjectInfo
import com.brarorio.magicpaint.widget.DetectedObjectListener
import com.brarorio.magicpaint.widget.dialog.LoadingDialogFragment
import com.brarorio.somechat.R

/**
 * Delegate for handling detected object events in the paint canvas; also holds an
 * activity with its loading dialog for deferred dismissal
 */
class ObjectDetectHandler : DetectedObjectListener {
    /**
     * In the listener methods both fields are cast to MagicPaintActivity, so calling them on a
     * handler built by the first constructor throws ClassCastException.
     */
    val activity: BaseActivity
    val fragment: Any

    constructor(activity: BaseActivity, fragment: LoadingDialogFragment) {
        this.activity = activity
        this.fragment = fragment
    }

    /**
     * The parameter order is the reverse of the other constructor: fragment comes first.
     */
    constructor(fragment: MagicPaintActivity, activity: MagicPaintActivity) {
        this.fragment = fragment
        this.activity = activity
    }

    override fun addRangeSelector() {
        val act = activity as MagicPaintActivity
        val magicPaint = fragment as MagicPaintActivity
        val selected = magicPaint.selectedEntity
        // With no selection, or a selection of another kind, a new selector is made. An existing
        // selector is only raised.
        if (selected == null || selected !is PaintCanvasView) {
            val defaultSize = magicPaint.resources.getDimension(R.dimen.dp200)
            // The center uses measured sizes: a 1080x1920 container gives (540.0, 960.0). An
            // unmeasured container gives 0 and places the selector at the origin.
            val centerX = magicPaint.activityContainer.measuredWidth / 2.0
            val centerY = magicPaint.activityContainer.measuredHeight / 2.0
            val pos = PointD(centerX, centerY)
            val size = SizeF(defaultSize, defaultSize)
            val canvas = PaintCanvasView(act, pos)
            canvas.setIndex(-1)
            canvas.mode = 1
            canvas.setRotation(0.0f)
            canvas.setScale(1.0f)
            canvas.setSize(size)
            canvas.initLayout()
            // Range events go to a CallbackAdapter that wraps this canvas and the activity.
            canvas.setRangeEventDelegate(
                CallbackAdapter(canvas, magicPaint)
            )
            canvas.setDelegate(act)
            magicPaint.entitiesView.addView(canvas)
            // Selecting the new canvas makes the next call take the raise branch.
            magicPaint.selectEntity(canvas)
        } else {
            val parent = magicPaint.entitiesView
            // Moving the selector to the last child draws it above the others. For example, index
            // 2 of 5 children moves to index 4; if it is already last, nothing changes.
            if (parent.indexOfChild(selected) != parent.childCount - 1) {
                parent.removeView(selected)
                // After removeView, childCount is one smaller, so adding at childCount appends at
                // the end.
                parent.addView(selected, parent.childCount)
            }
        }
    }

    override fun showDetectedObject(objectInfo: DetectObjectInfo) {
        val magicPaint = fragment as MagicPaintActivity
        val selected = magicPaint.selectedEntity
        if (selected != null && selected is PaintCanvasView) {
            val dashedLine = selected.interestView as ObjectSelectionView
            dashedLine.mAnimating = false
            dashedLine.mAnimPhase = 0.0f
            // The selector has done its job; left on the layer it would outlive animate mode, as
            // nothing else removes an unselected one.
            magicPaint.entitiesView.removeView(selected)
        }
        val entityMap = magicPaint.entityViewMap
        val path = objectInfo.imgFilePath
        // Only select another entity when the detected object is not already selected
        if (selected !is DetectedObjectEntity || path != selected.imagePath) {
            // Entities are cached by image path, so detecting the same image again reuses its
            // entity and does not build a second one.
            var entity = entityMap[path]
            if (entity == null) {
                val padding = magicPaint.resources.getDimension(R.dimen.dp15)
                val objWidth = objectInfo.width
                // Padding is added on both sides: 45 px of padding and a 300 px object give 390.
                val totalWidth = 2.0f * padding + 1.0f * objWidth
                val objHeight = objectInfo.height
                val totalHeight = 2.0f * padding + 1.0f * objHeight
                // The position is the center of the object's unpadded box: x 100 with width 300
                // gives 250.0. The padding therefore extends equally on each side.
                val centerX = objectInfo.x + objWidth / 2.0
                val centerY = objectInfo.y + objHeight / 2.0
                val pos = PointD(centerX, centerY)
                val size = SizeF(totalWidth, totalHeight)
                entity = DetectedObjectEntity(magicPaint, pos)
                entity.setIndex(-1)
                entity.payload = null
                entity.flag = 0
                entity.startTime = 0L
                entity.status = 1
                entity.setRotation(0.0f)
                entity.setScale(1.0f)
                entity.setSize(size)
                // The corner radius equals the padding.
                entity.setRadius(padding)
                entity.initLayout()
                entity.objectId = objectInfo.id
                entity.setImage(path)
                entity.setEditEventDelegate(magicPaint.objectImageListView)
                entity.setDelegate(magicPaint.objectAnimateMenuContainer as EntityDelegate)
                magicPaint.entitiesView.addView(entity)
                // The path must be non-null here. The view has already been added to the layer
                // when this key is stored.
                entityMap.put(path!!, entity)
            } else if (entity.parent == null) {
                // A touch on the canvas took it off the layer, and selectEntity does not add it
                // back to an empty layer.
                magicPaint.entitiesView.addView(entity)
            }
            // Selecting the entity runs for both new and cached entities, but only when it was not
            // already the selection.
            magicPaint.selectEntity(entity)
        }
        val prefs = magicPaint.getSharedPreferences("app_sys_Preferences", Context.MODE_PRIVATE)
        val tipCount = prefs.getInt("range_long_press_tips_count", 0)
        // Counts 0 through 4 show the tip and raise the stored count. From 5 onward, no tip is
        // shown.
        if (tipCount < 5) {
            Toast.makeText(
                magicPaint,
                R.string.object_detect_tips_move,
                Toast.LENGTH_LONG
            ).show()
            val editor = magicPaint.getSharedPreferences("app_sys_Preferences", Context.MODE_PRIVATE).edit()
            editor.putInt("range_long_press_tips_count", tipCount + 1)
            // apply writes asynchronously. Because the counter is read again on each call, a rapid
            // second call could read the old value.
            editor.apply()
        }
    }
}
