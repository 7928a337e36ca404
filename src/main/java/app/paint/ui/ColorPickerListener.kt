/*
 * Previews a colour while the colour dialog is open, picking the target from the dialog's tag:
 * stroke colour (only when applyAllFlag is set), background colour through the native GL call, or
 * strokes inside the selected range circle. Nothing is stored, and PaintCancelListener undoes
 * these previews by redrawing from stored data. A null or unknown tag does nothing, because
 * equalsNullSafe returns false for a null first value.
 */
package app.paint.ui

import android.graphics.Color
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.widget.ColorPickerCallback
import com.brarorio.magicpaint.widget.OnColorPreviewListener
import app.objectview.RangeCircleSelectView
import textutil.StringUtils

class ColorPickerListener(val activity: MagicPaintActivity) : ColorPickerCallback, OnColorPreviewListener {

  override fun onColorPreview(color: Int) {
    // Each channel is scaled from 0..255 to a 0..1 float for the GL call, e.g. 255 gives 1.0 and
    // 51 gives 0.2.
    val alpha = Color.alpha(color) * 1.0f / 255
    val red = Color.red(color) * 1.0f / 255
    val green = Color.green(color) * 1.0f / 255
    val blue = Color.blue(color) * 1.0f / 255

    if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_paint")) {

      if (activity.colorDialogFragment.applyAllFlag) {
        // draw the preview
        activity.whiteView.drawPreviewAllData(color)
      }
    } else if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_bg")) {
      MagicPaintNative.glSetBackgroundColor(alpha, red, green, blue)
    } else if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_paint_range")) {
      // draw the preview
      val radius = (activity.selectedEntity as RangeCircleSelectView).circleRadius
      val centerPoint = (activity.selectedEntity as RangeCircleSelectView).circleCenterPoint
      activity.whiteView.drawPreviewRangeData(color, centerPoint!!, radius)
    }

  }
}
