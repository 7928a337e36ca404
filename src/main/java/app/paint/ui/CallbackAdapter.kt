/*
 * Bridges a native paint callback back to the UI: when voidCallBack fires, the stored activity and
 * a string reference holding the GIF path are wrapped in SaveImageTask and posted with
 * runOnUiThread.
 */
package app.paint.ui

import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.activity.MagicPaintActivity
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.objectview.PaintCallback
import app.objectview.PaintCanvasView

class CallbackAdapter : MagicPaintNative.ICallBack, PaintCallback {
  val activity: Any
  val payload: Any

  constructor(activity: Any, payload: Serializable) {
    this.activity = activity
    this.payload = payload
  }

  constructor(canvasView: PaintCanvasView, activity: MagicPaintActivity) {
    this.payload = canvasView
    this.activity = activity
  }

  // Hands the GIF path back to the UI thread once the native side is done.
  @Suppress("UNCHECKED_CAST")
  override fun voidCallBack() {
    val paintActivity = activity as MagicPaintActivity
    // payload must be a Ref.ObjectRef<String> here, or the cast throws.
    val ref = payload as Ref.ObjectRef<String>
    paintActivity.runOnUiThread(SaveImageTask(paintActivity, ref))
  }
}
