/*
 * Carries two jobs in one Runnable. The public constructor decides which one: (pathHolder,
 * activity) gives type 0, and (activity, pathHolder) gives type 1. Type 0 exports the whiteboard's
 * pen deque as a GIF to the held path, posting a ProgressUpdateTask to the UI thread for each
 * progress callback and a MainThreadTask on failure. Type 1 finishes a save: it dismisses the
 * plain loading dialog, has the file scanned and shows the path in a toast.
 */
package app.paint.ui

import android.widget.Toast
import app.media.MediaUtils
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.gif.GifExporter
import com.brarorio.magicpaint.widget.dialog.LoadingDialogFragment
import com.brarorio.somechat.R
import java.io.File
import kotlin.jvm.internal.Ref

// Task for saving the image as a file
class SaveImageTask private constructor(
    private val taskType: Int, // 0: export with progress updates, 1: finish the save
    private val activity: MagicPaintActivity,
    private val pathHolder: Ref.ObjectRef<String>
) : Runnable {

    /**
     * Argument order alone selects the job, so swapping the arguments runs the other task.
     */
    constructor(activity: MagicPaintActivity, pathHolder: Ref.ObjectRef<String>) : this(
        1, activity, pathHolder
    )

    constructor(pathHolder: Ref.ObjectRef<String>, activity: MagicPaintActivity) : this(
        0, activity, pathHolder
    )

    override fun run() {
        if (taskType == 0) {
            try {
                GifExporter.exportGif(
                    pathHolder.element,
                    activity.whiteView.mDraPenArrayDeque,
                    activity
                ) { progress, total ->
                    // Update progress on UI thread
                    activity.runOnUiThread(
                        ProgressUpdateTask(
                            activity,
                            progress,
                            total,
                            pathHolder
                        )
                    )
                }
            } catch (e: Exception) {
                // Only Exception subclasses are caught here and handed to the UI thread.
                activity.runOnUiThread(MainThreadTask(activity, e))
            }
        } else {
            // This is the same state guard as in ProgressUpdateTask, for the same reason.
            if (activity.instanceStateSaved || activity.isFinishing
                || activity.isDestroyed
            ) {
                return
            }
            // This is loadingDialogLazy, a different dialog from the progressDialogHolder that
            // type 0 updates.
            val loadingDialog =
                activity.loadingDialogLazy.value as LoadingDialogFragment
            loadingDialog.dismiss()
            MediaUtils.scanMediaFile(activity, File(pathHolder.element))
            Toast.makeText(
                activity,
                activity.getString(R.string.dialog_save_succeed) + pathHolder.element,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
