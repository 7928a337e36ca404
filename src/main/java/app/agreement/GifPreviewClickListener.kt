/*
 * Handles the GIF preview dialog's buttons by mode. Mode 0 and unknown modes stop the fragment's
 * processing and close it. Mode 1 saves, and mode 2 discards the output file. Each path that
 * closes the dialog calls stopProcess before dismiss.
 */
package app.agreement

import android.view.View
import android.widget.Toast
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment
import com.brarorio.somechat.R
import app.dialog.DialogUtils
import app.media.MediaUtils
import app.paint.ui.DialogActionListener
import java.io.File

// GifPreviewDialogFragment 的按钮点击监听器，mode 区分各按钮
class GifPreviewClickListener(
    private val fragment: GifPreviewDialogFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
    0 -> {
        fragment.stopProcess()
        fragment.dismiss()
    }
    1 -> {
        // Saving needs MediaUtils.consumeExportQuota to succeed. Otherwise the dialog stays open
        // and a reward dialog is shown, built with a DialogActionListener for this fragment in
        // mode 2.
        if (MediaUtils.consumeExportQuota(fragment.requireActivity())) {
            // The file is scanned and announced only after generation has set finished. An
            // unfinished save just closes the dialog.
            if (fragment.finished == true) {
                MediaUtils.scanMediaFile(
                    fragment.requireContext(),
                    File(fragment.filePath)
                )
                Toast.makeText(
                    fragment.getContext(),
                    fragment.getContext()!!.getString(R.string.dialog_save_succeed) +
                        fragment.filePath,
                    Toast.LENGTH_SHORT
                ).show()
            }
            fragment.stopProcess()
            fragment.dismiss()
        } else {
            DialogUtils.showRewardDialog(
                fragment.requireActivity(),
                fragment.getString(R.string.dialog_need_to_get_rewards),
                DialogActionListener(
                    fragment,
                    2
                )
            )
        }
    }
    2 -> {
        // Deletes the generated file at filePath and ignores the result of delete.
        File(fragment.filePath).delete()
        fragment.stopProcess()
        fragment.dismiss()
    }
    else -> {
        fragment.stopProcess()
        fragment.dismiss()
    }
}
    }

}
