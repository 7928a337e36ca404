/*
 * Runs one of three deferred jobs, chosen by taskType. Type 0 is a self-reposting autosave loop on
 * MagicPaintActivity: it compares a stored stroke count with the pen list, saves when they differ,
 * records the new count and posts itself again. Types 1 and 2 expect an ObjectDetectHandler
 * carrying a PaintDraftActivity or PaintOnlineActivity and its loading dialog. They stop early if
 * that activity is finishing or destroyed; otherwise they dismiss the dialog and reload the draft
 * or online list.
 */
package app.paint.ui

import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.activity.PaintDraftActivity
import com.brarorio.magicpaint.activity.PaintOnlineActivity
import com.brarorio.magicpaint.widget.dialog.LoadingDialogFragment

/**
 * Runnable for deferred activity work: a periodic save check, or dismissing the
 * loading dialog and refreshing the draft or online list.
 */
class ActivityTask(
    private val target: Any,
    private val taskType: Int // 0: periodic save check, 1: drafts deferred update, 2: online deferred update
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                // Periodic save check for MagicPaintActivity
                val act = target as MagicPaintActivity
                // A different size means strokes were added or removed since the last pass. For
                // example, 12 recorded against 14 now triggers a save, while 14 against 14 skips
                // it.
                if (act.sessionCounter != act.whiteView.penList.size) {
                    act.saveWhiteboardData()
                }
                // The count is recorded after the check, so the next pass compares against the
                // state just seen.
                act.sessionCounter = act.whiteView.penList.size
                // Posting this same instance again keeps the loop running every
                // autoSaveIntervalMs. With a null handler nothing is posted and the loop ends.
                act.handler?.postDelayed(this, act.autoSaveIntervalMs)
            }
            1 -> {
                val handler = target as ObjectDetectHandler
                // This guard keeps the task from touching the dialog or list of an activity that
                // is being torn down.
                if ((handler.activity as PaintDraftActivity).isFinishing
                    || (handler.activity as PaintDraftActivity).isDestroyed
                ) {
                    return
                }
                try {
                    (handler.fragment as LoadingDialogFragment).dismissAllowingStateLoss()
                    val act = handler.activity as PaintDraftActivity
                    act.refreshDraftList()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // Every taskType other than 0 or 1, such as 2, ends up here and needs a
                // PaintOnlineActivity.
                val handler = target as ObjectDetectHandler
                if ((handler.activity as PaintOnlineActivity).isFinishing
                    || (handler.activity as PaintOnlineActivity).isDestroyed
                ) {
                    return
                }
                try {
                    (handler.fragment as LoadingDialogFragment).dismissAllowingStateLoss()
                    PaintOnlineActivity.refreshOnlineList(handler.activity as PaintOnlineActivity)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
