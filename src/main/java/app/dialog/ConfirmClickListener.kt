package app.dialog

import android.content.DialogInterface
import app.paint.ui.DialogFragmentFactory
import kotlin.jvm.internal.Ref

class ConfirmClickListener(
    primary: Ref.IntRef,
    secondary: DialogFragmentFactory
) : DialogInterface.OnClickListener {

    val primary: Ref.IntRef = primary
    val secondary: DialogFragmentFactory = secondary

    override fun onClick(d: DialogInterface, i: Int) {
        // A negative element counts as no option chosen, so the confirm click then does nothing.
        if (primary.element >= 0) {
            val option: Int = primary.element
            secondary.invoke(d, option)
        }
    }
}
