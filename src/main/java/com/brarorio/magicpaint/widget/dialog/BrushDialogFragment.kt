/*
 * Shows a brush picker dialog whose padding depends on screen orientation. setupViews works on a
 * copy of BrushConfigHolder.config. It labels the colour as six-digit hex, the brush type by name
 * and the width as a whole number. It wires the colour preview, tips text, select button and width
 * seek bar to listeners that get this fragment and a code, and fills a five-column grid with every
 * brush from BrushConfigHolder.allBrushes(). It then points the adapter's selection and the seek
 * bar at the copied brush, and a cancel resets the copy and the seek bar from the shared config.
 */
package com.brarorio.magicpaint.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brarorio.magicpaint.adapter.BrushSimpleAdapter
import com.brarorio.magicpaint.paint.BrushInfoConfig
import com.brarorio.somechat.R

import app.agreement.BrushDialogClickListener
import app.agreement.DialogSeekBarListener
import app.paint.ui.CallbackAdapter
import app.paint.ui.MagicPaintCallbacks
import config.BrushConfigHolder

/**
 * Edits in the dialog go to selectBrushInfo, taken from config.copy(); onCancel re-reads
 * config to drop them.
 */
class BrushDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_brush

    /**
     * Treats the screen as landscape when the display is wider than it is tall, so a square screen
     * takes the portrait values. Width padding fills the first and third slots, bottom padding the
     * fourth, and the second slot is 0.
     */
    override fun getDialogPadding(): IntArray {
        val paddingBottom =
            resources.getDimension(R.dimen.brush_color_dialog_padding_bottom).toInt()
        val paddingBottomLand =
            resources.getDimension(R.dimen.brush_color_dialog_padding_bottom_land).toInt()
        val paddingWidth =
            resources.getDimension(R.dimen.brush_color_dialog_padding_width).toInt()
        val paddingWidthLand =
            resources.getDimension(R.dimen.brush_color_dialog_padding_width_land).toInt()
        // Needs an attached context, because a null from context?. fails the cast to
        // WindowManager.
        val w = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        val h = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height
        return if (w > h) {
            intArrayOf(paddingWidthLand, 0, paddingWidthLand, paddingBottomLand)
        } else {
            intArrayOf(paddingWidth, 0, paddingWidth, paddingBottom)
        }
    }

    var recyclerView: RecyclerView? = null
    var brushHelper: MagicPaintCallbacks? = null
    var widthLabel: TextView? = null
    var widthSeekBar: SeekBar? = null
    var brushNameLabel: TextView? = null
    var colorLabel: TextView? = null
    val brushAdapter = BrushSimpleAdapter()
    lateinit var selectBrushInfo: BrushInfoConfig

    override fun setupViews(view: View) {
        val colorLabelString = getString(R.string.brush_color)
        val brushTypeLabelString = getString(R.string.brush_type)
        selectBrushInfo = BrushConfigHolder.config.copy()
        colorLabel = view.findViewById(R.id.tv_brush_color)
        // Masks off the alpha byte, then left-pads with zeros to six digits: 0xFF0000FF gives
        // "FF", then "0000FF", and the label shows "#0000FF".
        var hex =
            Integer.toHexString(selectBrushInfo.currColorInt and 0xFFFFFF).uppercase()
        while (hex.length < 6) hex = "0" + hex
        val textColor = "#$hex"
        colorLabel?.text = "$colorLabelString: $textColor"

        // color
        val previewColor = view.findViewById<ImageButton>(R.id.brush_color_preview)
        previewColor?.setBackgroundColor(selectBrushInfo.currColorInt)
        previewColor?.setOnClickListener(BrushDialogClickListener(this, 0))
        val previewTips = view.findViewById<TextView>(R.id.brush_color_preview_tips)
        previewTips?.setOnClickListener(BrushDialogClickListener(this, 1))

        // brush label
        brushNameLabel = view.findViewById(R.id.tv_brush_name)

        // brush icon
        recyclerView = view.findViewById(R.id.rv_list)
        val brushRes = selectBrushInfo.res
        // With no res the brush type label keeps its layout text.
        if (brushRes != null)
            brushNameLabel?.text =
                "$brushTypeLabelString: ${getString(brushRes.name)}"

        // Only a RecyclerView without an adapter is filled. Clearing items first stops the shared
        // brushAdapter from doubling its list when setupViews runs again on a new view.
        if (recyclerView?.adapter == null) {
            recyclerView?.layoutManager = GridLayoutManager(view.context, 5)
            val list = BrushConfigHolder.allBrushes()
            brushAdapter.items.clear()
            brushAdapter.items.addAll(list)
            brushAdapter.selectionListener = CallbackAdapter(
                this,
                brushTypeLabelString
            )
            recyclerView?.adapter = brushAdapter
            // With no item animator, selection changes redraw without the default change
            // animation.
            recyclerView?.itemAnimator = null
        }

        // brush width
        widthLabel = view.findViewById(R.id.tv_width)
        val brushWidthLabelString = getString(R.string.brush_width)
        widthLabel?.text =
            "$brushWidthLabelString: ${selectBrushInfo.brushWidth.toInt()}"

        widthSeekBar = view.findViewById(R.id.sb_width)

        // select button
        view.findViewById<TextView>(R.id.tv_select).setOnClickListener(
            BrushDialogClickListener(this, 2)
        )

        // seek bar
        widthSeekBar?.setOnSeekBarChangeListener(DialogSeekBarListener(this, 2))

        // sync list pos
        val key = selectBrushInfo.res?.id ?: "1"
        // The brush id serves as both the selection key and the list position. With no res, both
        // become "1" and 1. An id that is not a decimal number makes toInt() throw.
        brushAdapter.selectedBrushKey = key
        brushAdapter.selectedPosition = key.toInt()
        // This is set after the seek bar listener is attached, so the listener gets
        // onProgressChanged with fromUser false whenever the value actually changes.
        widthSeekBar?.progress = selectBrushInfo.brushWidth.toInt()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectBrushInfo = BrushConfigHolder.config.copy()
        // Brings the seek bar back to the restored width so it matches the fresh copy.
        widthSeekBar?.progress = selectBrushInfo.brushWidth.toInt()
    }
}
