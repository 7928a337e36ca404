/*
 * Runs on the UI thread for each progress report from an export. While progress is below total, it
 * sets the progress dialog's bar to a percentage and its text to "progress/total". Once progress
 * reaches total, it dismisses the dialog, asks the media scanner to index the file at the shared
 * path, and shows a toast with that path. Nothing happens once the activity has saved its state or
 * is finishing or destroyed.
 */
package app.paint.ui

import android.widget.Toast
import app.media.MediaUtils
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.widget.dialog.ProgressLoadingDialogFragment
import com.brarorio.somechat.R
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Task to update progress UI during export
 */
class ProgressUpdateTask(
    private val activity: MagicPaintActivity,
    private val progress: Int,
    private val total: Int,
    private val pathHolder: Ref.ObjectRef<String>
) : Runnable {

    override fun run() {
        val dialogProvider = activity.progressDialogHolder
        // Dismissing a fragment after the activity has saved its state can throw, so this guard
        // runs before any dialog is touched.
        if (activity.instanceStateSaved || activity.isFinishing
            || activity.isDestroyed
        ) {
            return
        }
        // Any progress at or above total counts as finished, including 0 of 0, so that case never
        // reaches the division.
        if (progress < total) {
            val loadingDialog = dialogProvider.value as ProgressLoadingDialogFragment
            // The division is integer: 3 of 8 gives 300 / 8 = 37.
            loadingDialog.progressBar?.setProgress(progress * 100 / total)
            loadingDialog.messageText?.text = "$progress/$total"
            return
        }
        val loadingDialog = dialogProvider.value as ProgressLoadingDialogFragment
        loadingDialog.dismiss()
        // The path is read from the shared holder when this runs, so it is whatever the holder
        // contains at that moment.
        MediaUtils.scanMediaFile(activity, File(pathHolder.element))
        Toast.makeText(
            activity,
            activity.getString(R.string.dialog_save_succeed) + pathHolder.element,
            Toast.LENGTH_SHORT
        ).show()
    }
}
