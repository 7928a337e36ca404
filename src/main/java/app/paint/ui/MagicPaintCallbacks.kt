/*
 * Implements the color-picker and storage-permission hooks for MagicPaintActivity, working on its
 * fields and views. The color path sets up the activity's shared color dialog for the paint brush,
 * starting from the current brush color and anchored at the bottom, then shows it under the tag
 * "color_paint". The permission path shows an instruction tip and requests the image-read
 * permission that fits the Android version.
 */
package app.paint.ui

import android.Manifest
import android.os.Build
import android.view.Gravity
import androidx.core.app.ActivityCompat
import app.dialog.DialogCallback
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.widget.ColorPickListener
import com.brarorio.magicpaint.widget.PermissionCallback
import com.brarorio.magicpaint.widget.TouchView
import com.brarorio.somechat.R

/**
 * Color picker and permission callbacks for MagicPaintActivity
 */
class MagicPaintCallbacks(val activity: MagicPaintActivity)
    : ColorPickListener, PermissionCallback, DialogCallback, TouchView.HandleTouchListener {

    override fun showColorPickDialog() {
        val fragment = activity.colorDialogFragment
        // showApplyAll is set to true again below, and the later assignment wins, so the dialog
        // shows with it true.
        fragment.showApplyAll = false
        fragment.showWhiteboardBg = false
        activity.colorDialogFragment.showApplyAll = true
        activity.colorDialogFragment.initialColor = activity.brushConfig.currColorInt
        activity.colorDialogFragment.dialogGravity = Gravity.BOTTOM

        val text = activity.resources.getString(R.string.color_pick_paint)
        val colorDialog = activity.colorDialogFragment
        val mgr = activity.supportFragmentManager
        colorDialog.title = text
        colorDialog.show(mgr, "color_paint")
    }

    override fun requestStoragePermission() {
        activity.showScreenshotTip(R.layout.tips_permission_instructions)
        // From API 33 (TIRAMISU), READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for reading
        // images.
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
        // The result comes back to the activity's permission-result callback with request code 2.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 2)
    }
}
