/*
 * Handles the GIF settings dialog's buttons. Mode 0 saves and closes, and mode 1 closes without
 * saving. Any other mode saves, then uses settingsListener's activity to either request storage
 * permission or continue with handleRewardAction(2).
 */
package app.agreement

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import com.brarorio.magicpaint.widget.dialog.GifSettingsDialogFragment
import app.media.MediaUtils

// GifSettingsDialogFragment 的按钮点击监听器，mode 区分各按钮
class GifSettingsClickListener(
    private val fragment: GifSettingsDialogFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
    0 -> {
        fragment.saveSettings()
        fragment.dismiss()
    }
    1 -> {
        fragment.dismiss()
    }
    else -> {
        fragment.saveSettings()
        fragment.settingsListener?.let { listener ->
            val isPermissionNeeded = run {
                val activity = listener.activity
                // Android 6.0 以下视为未授权
                var rw = true
                // From Android 13 the media-image read permission is checked, and before that the
                // external-storage write permission. Only a grant clears rw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                Manifest.permission.READ_MEDIA_IMAGES
                            else
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED) {
                        rw = false
                    }
                }
                rw
            }
            if (isPermissionNeeded) {
                // The reward action runs only when permission is already granted. Otherwise only
                // the request is made here.
                MediaUtils.requestStoragePermission(listener.activity, 4)
            } else {
                listener.activity.handleRewardAction(2)
            }
        }
        // The dialog closes even when settingsListener is null and nothing else happens.
        fragment.dismiss()
    }
}
    }

}
