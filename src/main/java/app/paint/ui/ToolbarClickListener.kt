/*
 * Routes each toolbar click to one action on the paint activity, chosen by the integer code given
 * at construction, so one listener class serves many buttons. Codes open screens and dialogs, flip
 * activity flags and view visibility, or call the GL-backed whiteView. Unlisted codes fall through
 * to onToolClicked like the plain tool codes. Range mode (21) and screenshot (23) keep state
 * across clicks in activity fields, so their branches read those fields before flipping them.
 */
package app.paint.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import callback.ActivityCallback
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.activity.MagicSettingActivity
import com.brarorio.magicpaint.activity.PaintDraftActivity
import com.brarorio.magicpaint.activity.PaintOnlineActivity
import com.brarorio.magicpaint.data.AppGlobals
import com.brarorio.magicpaint.floatview.FloatingWindowService
import com.brarorio.magicpaint.widget.dialog.GifSettingsDialogFragment
import com.brarorio.somechat.R
import app.dialog.DialogUtils
import app.dialog.OptionClickListener
import app.media.MediaUtils
import app.objectview.PointD
import app.objectview.RangeCircleSelectView
import app.objectview.SizeF

class ToolbarClickListener(private val activity: MagicPaintActivity, private val action: Int) : View.OnClickListener {

  override fun onClick(v: View?) {
    when (action) {
      0 -> {
        // The API level of the running device.
        val sdkInt = Build.VERSION.SDK_INT
        // Android 13 (TIRAMISU) and later check READ_MEDIA_IMAGES, and M through 12 check
        // WRITE_EXTERNAL_STORAGE, because checkSelfPermission only exists from M.
        val permissionStorageStatus =
          if (sdkInt >= Build.VERSION_CODES.M) {
            activity.checkSelfPermission(
              if (sdkInt >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
              else Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
          } else {
            // below M the status counts as not granted
            PackageManager.PERMISSION_DENIED
          }
        if (permissionStorageStatus == PackageManager.PERMISSION_GRANTED) {
          activity.showSaveDialog()
        } else {
          // Without the grant no save dialog is shown, and request code 3 identifies this request
          // in the permission result.
          MediaUtils.requestStoragePermission(activity, 3)
        }
      }
      1, 2, 3, 4, 5, 6, 7, 8, 14, 15, 16, 17, 18, 20 -> {
        // click the tool
        activity.onToolClicked(v!!)
      }
      9 -> {
        activity.exitObjectAnimateMode()
      }
      10 -> {
        // clear all
        val confirmMessage = activity.resources.getString(R.string.dialog_clear_all)
        // Nothing is cleared yet: ConfirmClickListener with action 1 wipes the GL data, resets the
        // background to white and starts a new draft only when the user confirms.
        DialogUtils.showConfirmDialog(activity, confirmMessage,
          ConfirmClickListener(activity, 1))
      }
      11 -> activity.let {
        // show gif settings
        GifSettingsDialogFragment().run {
          settingsListener = ColorPickerListener(it)
          show(it.supportFragmentManager, "GifSettingsDialogFragment")
        }
      }
      12 -> {
        // clear all
        activity.whiteView.glClearDataAll()
        // Unlike code 10, this runs without confirmation and leaves the background config
        // untouched, so only the strokes and the draft id change.
        AppGlobals.currentDraftId = System.currentTimeMillis()
      }
      13 -> {
        // The two containers are flipped independently, so if one is visible and the other gone,
        // they stay out of step after every click.
        if (activity.paintMenuContainer.visibility == View.VISIBLE) {
          activity.paintMenuContainer.visibility = View.GONE
        } else {
          activity.paintMenuContainer.visibility = View.VISIBLE
        }
        if (activity.paintSubMenuContainer.visibility == View.VISIBLE) {
          activity.paintSubMenuContainer.visibility = View.GONE
        } else {
          activity.paintSubMenuContainer.visibility = View.VISIBLE
        }
      }
      19 -> {
        activity.saveWhiteboardData()
        activity.startActivity(Intent(activity, PaintDraftActivity::class.java))
      }
      21 -> {
        // Animate mode is left first so range selection does not start while object animation is
        // on.
        if (activity.animateObjectMode) {
          activity.exitObjectAnimateMode()
        }
        if (activity.selectRangeMode) {
          activity.selectRangeMode = false
          activity.selectRangeView.background = null
        } else {
          activity.selectRangeMode = true
          activity.selectRangeView.setBackgroundResource(R.drawable.range_select_item_selected)
        }
        if (activity.selectRangeMode) {
          val selectedEntity = activity.selectedEntity
          // Only an already selected RangeCircleSelectView skips this; otherwise the held editor
          // is reused or, on first use, created.
          if (selectedEntity == null || selectedEntity !is RangeCircleSelectView) {
            val notSelectedEntity = activity.entityEditorHolder
            if (notSelectedEntity == null) {
              // The new circle is centred in the container's measured size, e.g. 1080x1920 gives
              // (540.0, 960.0), and made square from the dp180 dimension, with index -1, no
              // rotation, scale 1 and the activity as its delegate.
              val itemSize = activity.resources.getDimension(R.dimen.dp180)
              val position = PointD(
                activity.activityContainer.measuredWidth / 2.0,
                activity.activityContainer.measuredHeight / 2.0)
              val entitySize = SizeF(itemSize, itemSize)
              val entity = RangeCircleSelectView(activity, position)
              entity.setIndex(-1)
              entity.rotation = 0f
              entity.setScale(1f)
              entity.setSize(entitySize)
              entity.initLayout()
              // Kept on the activity so later range-mode entries take the reuse branch instead of
              // building another view.
              activity.entityEditorHolder = entity
              entity.setDelegate(activity)
              activity.entitiesView.addView(activity.entityEditorHolder)
            } else {
              notSelectedEntity.release()
              // Leaving range mode took it off the layer, and selectEntity does not add it back to
              // an empty layer.
              if (notSelectedEntity.parent == null) activity.entitiesView.addView(notSelectedEntity)
            }
          }
          activity.selectEntity(activity.entityEditorHolder)
          // The tip shows while the stored count is below 5, so at most five times across
          // launches, and each showing bumps the count with apply(), which writes asynchronously.
          val tips = activity.getSharedPreferences("app_sys_Preferences", Context.MODE_PRIVATE)
            .getInt("range_long_press_tips_count", 0)
          if (tips < 5) {
            Toast.makeText(activity, R.string.tips_edit_color_in_range, Toast.LENGTH_LONG).show()
            activity.getSharedPreferences("app_sys_Preferences", Context.MODE_PRIVATE).edit()
              .putInt("range_long_press_tips_count", tips + 1).apply()
          }
        } else {
          val selectedEntity = activity.selectedEntity
          // Leaving range mode tears down the circle only if it is the current selection, while
          // entityEditorHolder keeps its reference for reuse.
          if (selectedEntity != null && selectedEntity is RangeCircleSelectView) {
            selectedEntity.release()
            activity.entitiesView.removeView(selectedEntity)
            activity.selectedEntity = null
          }
        }
      }
      22 -> {
        val intent = Intent(activity, MagicSettingActivity::class.java)
        activity.startActivity(intent)
      }
      23 -> {
        // A running screenshot state is reset first, putting the float button back to its
        // edit-screen icon and label.
        if (activity.screenshotRunning) {
          val floatView = activity.findViewById<TextView>(R.id.tv_float_view)
          floatView.run {
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_screenshot, 0, 0)
            setText(R.string.app_edit_screen)
          }
          activity.screenshotRunning = false
        }
        // Overlay permission is checked only from M. Without it, a confirm dialog is shown whose
        // option hands off to ActivityCallback with code 7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && !Settings.canDrawOverlays(activity)) {
          // 没有弹出窗口的权限
          val title = this.activity.getString(R.string.dialog_before_request_screenshot_persmission)
          val callback = ActivityCallback(activity, 7)
          DialogUtils.showConfirmDialog(
            activity, title,
            OptionClickListener(callback, 1))
        } else {
          // With the permission, the same button toggles the floating service: if it is running it
          // is stopped, otherwise screen capture is requested.
          if (MediaUtils.isFloatingWindowRunning(activity)) {
            activity.stopService(Intent(activity, FloatingWindowService::class.java))
            Toast.makeText(activity, "服务已停止", Toast.LENGTH_SHORT).show()
          } else {
            val mediaProjectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
            if (mediaProjectionManager != null) {
              activity.showScreenshotTip(R.layout.tips_permission_screenshot)
              // The tip layout is shown before the system consent screen opens, and request code
              // 2002 identifies the screen-capture result.
              activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 2002)
            }
          }
        }
      }
      24 -> {
        val intent = Intent(activity, PaintOnlineActivity::class.java)
        activity.startActivity(intent)
      }
      25 -> {
        activity.animateViewTransition(activity.slideBarController,
          activity.rightSlideBarContainer, R.anim.slide_out_top_fast, R.anim.slide_in_top)
      }
      else -> {
        // click the tool
        activity.onToolClicked(v!!)
      }
    }
  }
}
