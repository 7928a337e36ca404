/*
 * Runnable whose action code picks what runs: 0 starts a GIF export, while 1 and any other code
 * show one of two reward tips. The export refuses an empty stroke queue with a toast and returns
 * silently once the activity has saved state or is finishing or destroyed. It then shows the
 * progress dialog and hands the target path to SaveImageTask on a new thread, keeping encoding off
 * the caller's thread.
 */
package app.paint.ui

import android.widget.Toast
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.somechat.R
import java.io.File
import kotlin.jvm.internal.Ref
import app.media.MediaUtils

class MagicPaintTask(
  private val magicPaintActivity: MagicPaintActivity,
  private val action: Int
) :
  Runnable {

  override fun run() {
    when (action) {
      0 -> {
        if (magicPaintActivity.whiteView.mDraPenArrayDeque.isEmpty()) {
          Toast.makeText(magicPaintActivity, magicPaintActivity.getString(R.string.error_no_paints_tips), Toast.LENGTH_SHORT).show()
        } else {
          if (magicPaintActivity.instanceStateSaved || magicPaintActivity.isFinishing || magicPaintActivity.isDestroyed)
            return
          // 保存GIF
          val target = Ref.ObjectRef<String>()
          // The path is the DCIM directory plus the current milliseconds, e.g. <dcim>/1234.gif, so
          // exports made in different milliseconds get distinct names.
          target.element = MediaUtils.getDcimPath(magicPaintActivity) +
            File.separator + System.currentTimeMillis() + ".gif"
          val transaction = magicPaintActivity.supportFragmentManager.beginTransaction()
          transaction.add(magicPaintActivity.progressDialogHolder.value, "progressLoadingDialogFragment")
          // commitAllowingStateLoss does not throw if the state gets saved between the check above
          // and this commit.
          transaction.commitAllowingStateLoss()
          Thread(SaveImageTask(target, magicPaintActivity)).start()
        }
      }
      1 -> Toast.makeText(magicPaintActivity, magicPaintActivity.getString(R.string.tips_need_rewards_tomorrow), Toast.LENGTH_SHORT).show()
      else -> Toast.makeText(magicPaintActivity, magicPaintActivity.getString(R.string.tips_give_rewards_today), Toast.LENGTH_SHORT).show()
    }
  }
}
