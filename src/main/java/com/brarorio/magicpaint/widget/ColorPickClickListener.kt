/*
 * Handles clicks in the color picker. With kind 0, a swatch click copies the ColorView's color
 * into the picker and its preview. With any other kind, the confirm click applies the picker's
 * color according to the color dialog's tag: brush color, background fill or drawing range. It
 * then records the color in that dialog's recent history and dismisses the dialog.
 */
package com.brarorio.magicpaint.widget

import android.graphics.Color
import android.view.View
import com.brarorio.magicpaint.MagicPaintNative
import app.objectview.RangeCircleSelectView
import config.BackgroundType
import textutil.StringUtils
import app.paint.ui.ColorPickerListener

class ColorPickClickListener(private val pickerView: ColorPickerView, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                pickerView.color = (v as ColorView).color
                pickerView.updatePreview(pickerView.color)
            }
            else -> pickerView.colorSelectListener?.let {
                val color = pickerView.color
                val activity = (it as ColorPickerListener).activity
                //颜色分量换算为 0~1
                val alpha = Color.alpha(color) * 1.0f / 255.0f
                val red = Color.red(color) * 1.0f / 255.0f
                val green = Color.green(color) * 1.0f / 255.0f
                val blue = Color.blue(color) * 1.0f / 255.0f
                // If the tag matches none of the three values, including a null tag, no color is
                // applied, but it is still recorded in history and the dialog is still dismissed.
                if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_paint")) {
                    activity.brushConfig.currColorInt = color
                    MagicPaintNative.glPaintColor(alpha, red, green, blue)
                    // applyAllFlag recolors all existing data. Otherwise the data is only
                    // redrawn.
                    if (activity.colorDialogFragment.applyAllFlag) {
                        activity.whiteView.updateAndDrawAllData(color)
                    } else {
                        activity.whiteView.drawAllData()
                    }
                } else if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_bg")) {
                    val background = activity.backgroundConfig
                    background.colorInt = color
                    background.type = BackgroundType.ColorFill
                    MagicPaintNative.glSetBackgroundColor(alpha, red, green, blue)
                } else if (StringUtils.equalsNullSafe(activity.colorDialogFragment.tag, "color_paint_range")) {
                    // This branch requires selectedEntity to be a RangeCircleSelectView whose
                    // circleCenterPoint is non-null.
                    val circleRadius = (activity.selectedEntity as RangeCircleSelectView).circleRadius
                    val circleCenterPoint = (activity.selectedEntity as RangeCircleSelectView).circleCenterPoint
                    activity.whiteView.updateDrawRange(color, circleCenterPoint!!, circleRadius)
                }
                //记录当前标签最近使用的颜色，最多保留 3 个
                val fragment = activity.colorDialogFragment
                val recentColors = fragment.historyMap
                // Recent colors are keyed by curTag, not by the tag checked above.
                var list = recentColors.get(fragment.curTag)
                if (list == null) {
                    list = ArrayList()
                    recentColors[fragment.curTag] = list
                }
                list.add(color)
                // The oldest color sits at index 0. Adding D to [A, B, C] gives [A, B, C, D], and
                // then trimming leaves [B, C, D].
                if (list.size > 3) {
                    list.removeAt(0)
                }
                activity.colorDialogFragment.dismiss()
            }
        }
    }
}
