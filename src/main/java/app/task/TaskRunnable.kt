/*
 * Runs one of three jobs chosen by kind. Kind 0 passes a RewardRequest to TaskExecutor.execute,
 * kind 1 passes a CacheWriter to CacheWriter.write, and any other kind shows a short tips toast on
 * a GifPreviewDialogFragment's activity.
 */
package app.task

import android.widget.Toast
import com.lorradex.cache.CacheWriter
import com.lorradex.reward.RewardRequest
import com.lorradex.reward.TaskExecutor
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment
import com.brarorio.somechat.R

class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    /**
     * target must be the type that its kind expects, or the cast throws ClassCastException when
     * the task runs.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val request: RewardRequest = target as RewardRequest
                TaskExecutor.execute(request)
            }
            1 -> {
                val writer: CacheWriter = target as CacheWriter
                CacheWriter.write(writer)
            }
            else -> {
                val frag: GifPreviewDialogFragment = target as GifPreviewDialogFragment
                Toast.makeText(
                    frag.requireActivity(),
                    frag.getString(R.string.tips_need_rewards_tomorrow),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
