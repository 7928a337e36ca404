package app.dialog

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Kind 0 stores the clicked index into an IntRef target; any other kind dismisses the dialog and
 * calls requestStoragePermission on a DialogCallback target.
 */
class OptionClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val ref: Ref.IntRef = target as Ref.IntRef
                ref.element = i
            }
            else -> {
                val callback: DialogCallback = target as DialogCallback
                d.dismiss()
                callback.requestStoragePermission()
            }
        }
    }
}
