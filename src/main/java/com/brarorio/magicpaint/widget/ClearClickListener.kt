/*
 * Clears state in response to a click, with obj and kind chosen by whoever attaches the listener.
 */
package com.brarorio.magicpaint.widget

import android.view.View
import app.objectview.DetectedObjectEntity
import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment
import app.paint.ui.MagicPaintCallbacks

/**
 * kind 0: obj is an ObjectImageListView; the click reloads detection and removes every entity
 * view. Any other kind: obj is a ColorDialogFragment; the click closes it and picks a background picture.
 */
class ClearClickListener(val obj: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (obj as ObjectImageListView).reloadDetectedObjects()
                // The entity cleanup below runs only when refreshListener is set, but
                // selectItem(0) at the end runs either way.
                obj.refreshListener?.let {
                    val activity = (it as MagicPaintCallbacks).activity
                    val map = activity.entityViewMap
                    // Each entity view is released before it is removed from entitiesView. The map
                    // is cleared only after the loop, so it is never changed while being iterated.
                    for ((_, view) in map) {
                        (view as DetectedObjectEntity).release()
                        activity.entitiesView.removeView(view)
                    }
                    map.clear()
                    // selectedEntity is released and removed on its own because it may not be one
                    // of the map's views.
                    activity.selectedEntity?.run {
                        release()
                        activity.entitiesView.removeView(this)
                    }
                    activity.selectedEntity = null
                    val menu = activity.objectAnimateMenuContainer as ObjectAnimateMenu
                    menu.finishedActions.clear()
                    menu.reset()
                }
                // This goes through DetectObjectAdapter.selectItem. That call adds a range
                // selector if item 0 has id 0, shows that object otherwise, and does nothing if
                // the list is empty.
                obj.adapter.selectItem(0)
            }
            else -> (obj as ColorDialogFragment).dismissListener?.let {
                val activity = it.activity
                activity.colorDialogFragment.dismiss()
                activity.pickImageWithPermission(activity.REQUEST_PICK_BACKGROUND)
            }
        }
    }
}
