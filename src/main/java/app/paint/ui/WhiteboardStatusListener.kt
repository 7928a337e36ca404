/*
 * The whiteboard reports whether undo and redo are available. The undo and redo icons are swapped
 * only when the chosen drawable differs from the one cached on the activity, which avoids a
 * needless findViewById and image reset. Each call also makes the range-select view visible and
 * counts the call. After more than ten calls, if the slide bar controller is gone while the right
 * slide bar is visible, it animates between those two containers.
 */
package app.paint.ui

import android.view.View
import android.widget.ImageView
import com.brarorio.magicpaint.widget.WhiteboardTextureView
import com.brarorio.somechat.R

/**
 * Whiteboard status listener for undo/redo state updates
 */
class WhiteboardStatusListener(
    private val activity: com.brarorio.magicpaint.activity.MagicPaintActivity
) : WhiteboardTextureView.IWhiteboardStatus {
    /**
     * The counter is never reset here, so from the 11th call onward only the two visibilities
     * decide whether the animation runs.
     */
    var hintCounter = 0

    override fun hasPen(hasUndo: Boolean, hasRedo: Boolean) {
        val undoId = if (hasUndo) R.drawable.svg_undo else R.drawable.svg_undo_no
        // Comparing with the cached id means repeated reports of the same state leave the
        // ImageView untouched.
        if (undoId != activity.undoIconRes) {
            activity.undoIconRes = undoId
            activity.findViewById<ImageView>(R.id.iv_undo)
                .setImageResource(activity.undoIconRes)
        }

        val redoId = if (hasRedo) R.drawable.svg_redo else R.drawable.svg_redo_no
        if (redoId != activity.redoIconRes) {
            activity.redoIconRes = redoId
            activity.findViewById<ImageView>(R.id.iv_redo)
                .setImageResource(activity.redoIconRes)
        }

        activity.selectRangeView.visibility = View.VISIBLE
        hintCounter++
        val shouldHideAll = activity.slideBarController.visibility == View.GONE
            && activity.rightSlideBarContainer.visibility == View.VISIBLE
            && hintCounter > 10
        // The condition is checked on every call, so the animation can start again each time the
        // visibilities match.
        if (shouldHideAll) {
            activity.animateViewTransition(
                activity.rightSlideBarContainer,
                activity.slideBarController,
                R.anim.slide_out_top,
                R.anim.slide_in_top
            )
        }
    }
}
