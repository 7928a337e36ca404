/*
 * Shows a short toast or saves the canvas to a PNG, depending on kind. When kind is DEFAULT_CODE,
 * code is used as a string resource id for Toast.makeText. For any other kind, the context must be
 * a MagicPaintActivity and code is passed to MagicPaintNative.glSave. The save writes to a DCIM
 * path built from the current time in milliseconds, for example "<dcim>/1700000000000.png".
 */
package com.brarorio.magicpaint.floatview

import android.content.ContextWrapper
import android.widget.Toast
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.activity.MagicPaintActivity
import java.io.File
import kotlin.jvm.internal.Ref
import app.media.MediaUtils
import app.paint.ui.CallbackAdapter

internal class ToastOrSaveTask(private val context: ContextWrapper, private val code: Int, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            DEFAULT_CODE -> {
                Toast.makeText(context, code, Toast.LENGTH_SHORT).show()
            }
            else -> {
                (context as MagicPaintActivity)
                // Does nothing once the activity has saved its state or is closing, because
                // showing the loading dialog fragment then would fail.
                if (!context.instanceStateSaved && !context.isFinishing &&
                    !context.isDestroyed) {
                    // The path goes into a Ref.ObjectRef holder so that CallbackAdapter receives
                    // that holder rather than a plain string.
                    val path = Ref.ObjectRef<String>()
                    path.element = MediaUtils.getDcimPath(context) +
                        File.separator + System.currentTimeMillis() + ".png"
                    context.loadingDialogLazy.value
                        .show(context.supportFragmentManager, "loadingDialogFragment")
                    MagicPaintNative.glSave(code, path.element, CallbackAdapter(context, path))
                }
            }
        }
    }

    companion object {
        val DEFAULT_CODE = 0
    }
}
