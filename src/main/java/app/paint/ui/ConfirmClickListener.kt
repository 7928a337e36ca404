/*
 * Handles the positive button of a confirm dialog, with the action code picking the outcome: 0
 * saves the whiteboard and closes the whole task with finishAffinity, and any other code wipes the
 * canvas back to a blank white draft.
 */
package app.paint.ui

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.data.AppGlobals
import com.brarorio.somechat.R
import config.BackgroundType

class ConfirmClickListener(private val activity: MagicPaintActivity, private val action: Int) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    when (action) {
      0 -> {
        activity.saveWhiteboardData()
        dialog?.dismiss()
        activity.finishAffinity()
      }
      else -> {
        // clear all the data in gl
        activity.whiteView.glClearDataAll()
        dialog!!.dismiss()
        // Opaque white as 0..1 floats, matching the Color.WHITE stored below, so the live GL
        // background and the saved config agree.
        MagicPaintNative.glSetBackgroundColor(1f, 1f, 1f, 1f)
        activity.backgroundConfig.imagePath = null
        activity.backgroundConfig.type = BackgroundType.ColorFill
        activity.backgroundConfig.colorInt = Color.WHITE
        activity.findViewById<ConstraintLayout>(R.id.left_image_auto_stroke_container).visibility = View.GONE
        // The current time in milliseconds becomes a new draft id for the blank canvas.
        AppGlobals.currentDraftId = System.currentTimeMillis()
      }
    }
  }
}
