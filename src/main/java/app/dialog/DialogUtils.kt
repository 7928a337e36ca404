/*
 * Builds and shows two-button alert dialogs that share the tips title. The caller's listener
 * handles the positive button. The negative button gets a CancelClickListener, built with argument
 * 1 for the confirm dialog and 2 for the reward dialog.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.brarorio.somechat.R

object DialogUtils {

    @JvmStatic
    fun showConfirmDialog(context: Context, message: String, clickListener: DialogInterface.OnClickListener?) {
        // A null clickListener still shows the yes button, which then only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.dialog_tips)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_btn_yes, clickListener)
            .setNegativeButton(R.string.dialog_btn_no, CancelClickListener(1))
            .show()
    }

    /**
     * show rewards dialog
     *
     * @param activity      activity
     * @param message       message
     * @param clickListener confirm listener
     */
    @JvmStatic
    fun showRewardDialog(activity: FragmentActivity, message: String?, clickListener: DialogInterface.OnClickListener?) {
        // message may be null, which leaves the dialog with just the title and buttons.
        AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_tips).setMessage(message)
            .setPositiveButton(R.string.dialog_get_rewards_yes, clickListener)
            .setNegativeButton(R.string.dialog_get_rewards_no, CancelClickListener(2))
            .show()
    }
}
