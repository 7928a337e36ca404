/*
 * Undoes colour-dialog previews when the dialog is cancelled, using the same tag dispatch as
 * ColorPickerListener. For both stroke tags it redraws all stored data, which replaces any
 * preview. For the background tag it restores the stored background, either the bitmap or the
 * saved fill colour.
 */
package app.paint.ui

import android.content.DialogInterface
import android.graphics.Color
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.activity.MagicPaintActivity
import config.BackgroundType
import textutil.StringUtils

class PaintCancelListener(private val activity: MagicPaintActivity) : DialogInterface.OnCancelListener {

  override fun onCancel(dialog: DialogInterface?) {

    if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_paint")) {

      activity.whiteView.drawAllData()
    } else if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_bg")) {
      val backgroundInfo = activity.backgroundConfig
      // Any background type other than ColorFill is treated as an image background.
      if (backgroundInfo.type != BackgroundType.ColorFill) {
        // draw the bg bitmap
        MagicPaintNative.glRestoreBackgroundBmp()
      } else {
        // The saved colour is re-sent as 0..1 floats, e.g. Color.WHITE becomes (1, 1, 1, 1).
        val color = backgroundInfo.colorInt
        val alpha = Color.alpha(color) * 1.0f / 255
        val red = Color.red(color) * 1.0f / 255
        val green = Color.green(color) * 1.0f / 255
        val blue = Color.blue(color) * 1.0f / 255
        MagicPaintNative.glSetBackgroundColor(alpha, red, green, blue)
      }
    } else if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_paint_range")) {

      activity.whiteView.drawAllData()
    }
  }
}
