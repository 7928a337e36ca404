/*
 * Passes the option recorded in the shared checkedItem ref, together with the dialog, to
 * dialogFactory when clicked, but only once a non-negative option has been stored.
 */
package app.dialog

import android.content.DialogInterface
import app.paint.ui.DialogFragmentFactory
import kotlin.jvm.internal.Ref

class ConfirmClickListener(
    val checkedItem: Ref.IntRef,
    val dialogFactory: DialogFragmentFactory
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, i: Int) {
        if (checkedItem.element >= 0) {
            val option: Int = checkedItem.element
            dialogFactory.invoke(d, option)
        }
    }
}
