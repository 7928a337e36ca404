package com.brarorio.magicpaint.widget

import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment

/**
 * Keeps the previewed colour as the dialog's pendingValue and forwards it to the dialog's
 * preview listener.
 */
class ColorPreviewCallback(private val fragment: ColorDialogFragment) : OnColorPreviewListener {

    override fun onColorPreview(color: Int) {
        fragment.pendingValue = color
        fragment.colorPreviewListener?.onColorPreview(color)
    }
}
