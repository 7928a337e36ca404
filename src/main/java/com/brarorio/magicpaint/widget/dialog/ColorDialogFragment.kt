/*
 * Shows a colour picker dialog that callers set up through public fields before show:
 * initialColor, title, the apply-all and whiteboard-background flags, gravity, padding and
 * listeners. show records its tag in curTag, and setupViews uses curTag to look up historyMap, so
 * each tag keeps its own list of recent colours. setupViews syncs the picker to initialColor and
 * shows or hides the optional switch and background image. It also fills up to three history
 * swatches, newest first. A cancel is passed on to cancelListener.
 */
package com.brarorio.magicpaint.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager

import com.brarorio.magicpaint.widget.ClearClickListener
import com.brarorio.magicpaint.widget.ColorPickClickListener
import com.brarorio.magicpaint.widget.ColorPickerView
import com.brarorio.magicpaint.widget.ColorPreviewCallback
import com.brarorio.magicpaint.widget.ColorView
import com.brarorio.somechat.R

import app.paint.ui.ColorPickerListener
import app.paint.ui.PaintCancelListener
import app.paint.ui.SwitchChangeListener

import kotlin.math.min

/**
 * 拾色窗口
 */
class ColorDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_color
    /**
     * The defaults are Gravity.BOTTOM and zero padding. Callers set dialogGravity and
     * dialogPadding before show.
     */
    override fun getDialogGravity(): Int = dialogGravity
    override fun getDialogPadding(): IntArray = dialogPadding

    // 拾色View
    var colorPicker: ColorPickerView? = null
    // 选中颜色后回调
    var colorSelectListener: ColorPickerListener? = null
    @JvmField
    var colorPreviewListener: ColorPickerListener? = null
    @JvmField
    var pendingValue: Int = 0
    // 取消事件回调
    var cancelListener: PaintCancelListener? = null
    var dismissListener: ColorPickerListener? = null
    // 初始颜色
    var initialColor = 0xFF000000.toInt()
    // 历史颜色
    val historyMap = HashMap<String, ArrayList<Int>>(2)
    /**
     * This is only set in show(). A dialog shown with a null tag, or recreated by the system
     * without show(), keeps its history under "".
     */
    var curTag: String = ""
    // 是否展示应用全图的button
    var showApplyAll = false
    @JvmField
    var applyAllFlag = false
    // 是否展示whiteboard背景选项
    var showWhiteboardBg = false

    @JvmField
    var dialogGravity: Int = Gravity.BOTTOM
    @JvmField
    val dialogPadding: IntArray = intArrayOf(0, 0, 0, 0)

    var title: String = ""

    override fun setupViews(view: View) {
        // 拾色picker
        colorPicker = view.findViewById(R.id.color_pick)
        colorPicker?.syncPositions(this.initialColor)
        // The "apply to all" preview starts from the colour shown, not one left from an earlier opening.
        pendingValue = this.initialColor
        // The listener's current value is handed over here, so assigning colorSelectListener after
        // the views are set up does not reach the picker.
        colorPicker?.setColorSelect(colorSelectListener)

        // 顶部颜色预览
        colorPicker?.setColorPreview(ColorPreviewCallback(this))

        // 是否展示应用全图 switch
        if (showApplyAll) {
            // Only a visible switch gets the SwitchChangeListener, and likewise only a visible
            // background image gets its ClearClickListener.
            colorPicker?.getIsApplyAll()?.let { it.visibility = View.VISIBLE }
            colorPicker?.getIsApplyAll()
                ?.setOnCheckedChangeListener(SwitchChangeListener(this, 1))
        } else {
            colorPicker?.getIsApplyAll()?.let { it.visibility = View.GONE }
        }

        // 是否展示背景色
        if (showWhiteboardBg) {
            colorPicker?.getWhiteboardBgImage()?.let { it.visibility = View.VISIBLE }
            colorPicker?.getWhiteboardBgImage()?.setOnClickListener(ClearClickListener(this, 1))
        } else {
            colorPicker?.getWhiteboardBgImage()?.let { it.visibility = View.GONE }
        }

        // 历史记录颜色
        historyMap[curTag]?.let {
            // Copies the list in reverse so the last added colour comes first: [A, B, C, D]
            // becomes [D, C, B, A], and the swatches show D, C and B.
            if (it.isNotEmpty()) {
                val history = ArrayList<Int>(3)
                for (i in 0 until it.size) {
                    history.add(it[it.size - 1 - i])
                }
                colorPicker?.let { colorPickerView ->
                    if (history.size == 0) {
                        return@let
                    }

                    // All three swatch views must exist inside the picker, since each !! throws
                    // when findViewById returns null.
                    val historyColorViews = arrayOf<ColorView>(
                        colorPickerView.findViewById<ColorView>(R.id.id_settings_dialog_color_history_1)!!,
                        colorPickerView.findViewById<ColorView>(R.id.id_settings_dialog_color_history_2)!!,
                        colorPickerView.findViewById<ColorView>(R.id.id_settings_dialog_color_history_3)!!
                    )
                    // Caps the loop at three, so a longer history fills just the three swatches
                    // and a shorter one leaves the remaining swatches untouched.
                    val size = min(history.size, 3)
                    for (i in 0 until size) {
                        historyColorViews[i].setColor(history[i])
                        historyColorViews[i]
                            .setOnClickListener(ColorPickClickListener(colorPickerView, 0))
                    }
                }
            }
        }

        // title
        colorPicker?.setTitle(title)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the base class handling and passes the same dialog on to cancelListener, if
        // one is set.
        cancelListener?.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses no title bar and a translucent window theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A null tag leaves curTag as it was, so the dialog reuses the history of the previous
        // tag, or of the initial value if no tag was ever given.
        tag?.let { this.curTag = it }
        super.show(manager, tag)
    }
}
