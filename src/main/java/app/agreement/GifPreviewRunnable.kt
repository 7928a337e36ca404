/*
 * Does work for the GIF preview dialog, with mode picking one of two jobs. Mode 0 turns
 * exportCount into a progress report: a negative count means failure, zero means nothing animated,
 * and counts up to frameCount show frame progress. A larger count marks the fragment finished,
 * shows the file size and plays the result. Other modes store exportCount in shared preferences,
 * then save and close like GifPreviewClickListener's save button. Both save paths check the
 * finished flag set here before scanning the file.
 */
package app.agreement

import android.content.Context
import android.view.View
import android.widget.Toast
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment
import com.brarorio.somechat.R
import app.media.MediaUtils
import java.io.File
import java.text.DecimalFormat
import pl.droidsonroids.gif.GifDrawable

// GifPreviewDialogFragment 的 Runnable：mode 0 更新 GIF 生成进度，其余记录导出次数并保存
class GifPreviewRunnable(
    private val fragment: GifPreviewDialogFragment,
    private val exportCount: Int,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
    0 -> {
        // Reports are dropped once the fragment is stopped, so updates posted after stopping
        // change nothing.
        if (fragment.stopped == true) return
        val c = exportCount
        if (c < 0) {
            Toast.makeText(fragment.getContext(), "generate failed", Toast.LENGTH_SHORT).show()
        } else if (c == 0) {
            fragment.fileSizeView?.setText(fragment.getString(R.string.gif_preview_failed_no_animate))
        } else {
            val max = fragment.frameCount
            // For example, a count of 5 with frameCount 20 shows "5/20", and a count of 21 reaches
            // the finished branch.
            if (c <= max) {
                fragment.fileSizeView?.setText("" + c + "/" + max)
            } else {
                fragment.finished = true
                val tv = fragment.savedTitleView
                if (tv != null) {
                    val ctx = fragment.getContext()!!
                    tv.setText(ctx.getString(R.string.gif_previewing))
                }
                val szView = fragment.fileSizeView
                if (szView != null) {
                    val ctx = fragment.getContext()!!
                    val prefix = ctx.getString(R.string.file_size_as)
                    // A missing file leaves the size empty, so only the prefix is shown.
                    var sizeStr = ""
                    val f = File(fragment.filePath)
                    if (f.exists()) {
                        val b = f.length()
                        // The thresholds are powers of 1024 that match the divisors. For example,
                        // 1,572,864 bytes is at least 0x100000, divides to 1.5 and shows as 1.5MB.
                        // The "#.#" pattern keeps at most one decimal digit.
                        if (b >= 0x10000000000L) {
                            val tb = b / 1024.0 / 1024.0 / 1024.0 / 1024.0
                            sizeStr = DecimalFormat("#.#").format(tb) + "TB"
                        } else if (b >= 0x40000000L) {
                            val gb = b / 1024.0 / 1024.0 / 1024.0
                            sizeStr = DecimalFormat("#.#").format(gb) + "GB"
                        } else if (b >= 0x100000L) {
                            val mb = b / 1024.0 / 1024.0
                            sizeStr = DecimalFormat("#.#").format(mb) + "MB"
                        } else if (b >= 0x400L) {
                            val kb = b / 1024.0
                            sizeStr = DecimalFormat("#.#").format(kb) + "KB"
                        } else {
                            sizeStr = DecimalFormat("#.#").format(b.toDouble()) + "B"
                        }
                    }
                    szView.setText(prefix + sizeStr)
                }
                val path = fragment.filePath
                if (!path.isNullOrEmpty()) {
                    val cx = fragment.getContext()
                    Toast.makeText(cx, R.string.gif_generate_succeed, Toast.LENGTH_SHORT).show()
                    // The running preview is stopped before the finished GIF is shown in
                    // previewImage.
                    fragment.stopPreview()
                    val preview = fragment.previewImage
                    preview?.setVisibility(View.VISIBLE)
                    try {
                        val gd = GifDrawable(fragment.filePath!!)
                        preview?.setImageDrawable(gd)
                        gd.start()
                    } catch (e: java.lang.Exception) {
                       e.printStackTrace()
                        val cx2 = fragment.getContext()
                        Toast.makeText(cx2, R.string.gif_generate_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    else -> {
        val ctx = fragment.requireActivity()
        // The count is saved under "ad_export_gif_counts", and apply writes it asynchronously.
        val prefs = ctx.getSharedPreferences("app_ad_Preferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("ad_export_gif_counts", exportCount)
        editor.apply()
        // Only a finished GIF is scanned and announced. Either way, processing stops before the
        // dialog closes.
        if (fragment.finished == true) {
            val cx = fragment.requireContext()
            MediaUtils.scanMediaFile(cx, File(fragment.filePath))
            val cx2 = fragment.getContext()!!
            val msg = cx2.getString(R.string.dialog_save_succeed) + fragment.filePath
            Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show()
        }
        fragment.stopProcess()
        fragment.dismiss()
    }
}
    }

}
