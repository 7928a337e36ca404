/*
 * Receives a styled image string and runs a MainThreadTask holding it and the activity on the UI
 * thread.
 */
package com.brarorio.magicpaint.activity

import app.paint.ui.MainThreadTask
import com.brarorio.magicpaint.processor.ImageStyleEffector.IStyleImageCallback

class MagicPaintStyleCallback(val activity: MagicPaintActivity) : IStyleImageCallback {
    override fun onImageStyle(styleImage: String) {
        val task = MainThreadTask(activity, styleImage)
        activity.runOnUiThread(task)
    }
}
