/*
 * Handles a dialog button press in one of two ways, chosen by kind. Kind 0 starts loading a reward
 * video for MagicPaintActivity, with a MagicPaintPermissionCallbacks that carries the draft index.
 * Any other kind restores a saved draft. It copies the draft's brush and background settings into
 * the shared config holders, replaces the global session stroke list with the draft's strokes,
 * stores the draft's timestamp as the current draft id, and then opens MagicPaintActivity, which
 * starts from those globals.
 */
package app.paint.ui

import android.content.DialogInterface
import android.content.Intent
import app.ads.RewardVideoManager
import com.brarorio.magicpaint.activity.BaseActivity
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.activity.PaintDraftActivity
import com.brarorio.magicpaint.data.AppGlobals
import com.brarorio.magicpaint.data.PaintDraftManager
import com.brarorio.magicpaint.paint.BrushInfoConfig
import config.BackgroundConfigHolder
import config.BackgroundInfo
import config.BrushConfigHolder

/**
 * Handler for dialog button click events (reward action, draft restore)
 */
class DialogClickHandler(
    private val activity: BaseActivity,
    private val draftIndex: Int,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            val act = activity as MagicPaintActivity
            val rewardCallback = MagicPaintPermissionCallbacks(act, draftIndex)
            RewardVideoManager.INSTANCE.loadRewardVideo(act, rewardCallback)
        } else {
            dialog.dismiss()
            dialog.cancel()
            val act = activity as PaintDraftActivity
            // draftIndex must be a valid index into drafts, or this lookup throws.
            val record = PaintDraftManager.INSTANCE.drafts[draftIndex]
            val brushState = record.paintData.brushInfo as BrushInfoConfig
            val brush = BrushConfigHolder.config
            // Values are copied onto the existing shared config object rather than replacing it,
            // so every holder of that object sees the restored brush.
            brush.res = brushState.res
            brush.brushWidth = brushState.brushWidth
            brush.currColorInt = brushState.currColorInt
            val canvasData = record.paintData.canvasSettings as BackgroundInfo
            val background = BackgroundConfigHolder.config
            background.type = canvasData.type
            background.colorInt = canvasData.colorInt
            background.imagePath = canvasData.imagePath
            background.alpha = canvasData.alpha
            val strokeList = record.paintData.strokes
            val sessionItems = AppGlobals.sessionItems
            // Clearing before addAll leaves the session with only this draft's strokes and no
            // leftovers from an earlier one.
            sessionItems.clear()
            sessionItems.addAll(strokeList)
            // The draft's timestamp serves as its id for the session being opened.
            AppGlobals.currentDraftId = record.timestamp
            // The activity starts only after all globals are set, so it reads the restored state.
            act.startActivity(Intent(act, MagicPaintActivity::class.java))
        }
    }
}
