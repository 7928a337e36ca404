/*
 * Builds its content in code rather than from a layout: a vertical, horizontally centered column
 * with a bar over a text line. The two views are exposed as public fields that callers write to
 * while the dialog is up.
 */
package com.brarorio.magicpaint.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Progress of the whiteboard GIF export: the bar takes percent, the text "done/total" frames.
 * Both views are null until the dialog's views exist.
 */
class ProgressLoadingDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so every update needs a null check.
     */
    var progressBar: ProgressBar? = null
    var messageText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = inflater.context
        // 16dp in pixels, truncated: density 2.75 gives 44.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.setPadding(padding, padding, padding, padding)
        // The horizontal style gives a determinate bar; with max 100, progress 37 fills 37
        // percent.
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
        }
        messageText = TextView(context)
        layout.addView(
            progressBar,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Added without params, so it takes LinearLayout's vertical defaults: full width,
        // wrap-content height.
        layout.addView(messageText)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar = null
        messageText = null
    }
}
