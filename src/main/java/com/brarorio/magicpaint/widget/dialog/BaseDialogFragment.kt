/*
 * Subclasses supply a layout id and a setupViews hook: the style is set in onCreate before the
 * dialog exists, the view is built in onCreateView, and window size, insets and gravity wait for
 * onStart, when the dialog's window is available.
 */
package com.brarorio.magicpaint.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Inflates getLayoutId() and hands the root to setupViews. When shown, the window spans the
 * screen width, is inset by getDialogPadding() (left, top, right, bottom) and placed by
 * getDialogGravity().
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun setupViews(view: View)

    /**
     * Read by index 0 to 3 in onStart as pixel insets, so an override must return at least four
     * values.
     */
    open fun getDialogPadding(): IntArray = intArrayOf(0, 0, 0, 0)

    open fun getDialogGravity(): Int = Gravity.BOTTOM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot stays false because the DialogFragment attaches the returned view itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        setupViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog or window the sizing is skipped.
        val window = dialog?.window ?: return
        val padding = getDialogPadding()
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(padding[0], padding[1], padding[2], padding[3])
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = getDialogGravity()
        window.attributes = params
    }
}
