package app.dialog

import android.content.DialogInterface

/**
 * The "No" button of the save-type (kind 0), confirm (kind 1) and reward (kind 2) dialogs: it only
 * closes the dialog.
 */
class CancelClickListener(val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, i: Int) {
        d.dismiss()
    }
}
