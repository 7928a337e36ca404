/*
 * Shared static helpers for image effects, camera-folder lookup, a daily export counter,
 * permission and settings prompts, and starting a floating-window service. All state lives in
 * companion fields, so one copy is shared by every caller. getDcimPath caches the built-in volume
 * path in internalSdcardPath after its first successful reflective lookup, and later calls reuse
 * it. getStyleName reads styleIndex against a lazily built table of nine string ids.
 * consumeExportQuota keeps its counter and day stamp in SharedPreferences, so the count survives
 * restarts.
 */
package app.media

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogUtils
import app.dialog.OptionClickListener
import app.dialog.StorageVolumeInfo
import app.paint.ui.MagicPaintPermissionCallbacks
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.data.AppGlobals
import com.brarorio.magicpaint.floatview.FloatingWindowService
import com.brarorio.magicpaint.processor.ImageStyleEffector.IStyleImageCallback
import com.brarorio.somechat.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The companion holds the static media and effect helpers.
 */
abstract class MediaUtils {
    companion object {
        private const val TAG: String = "a"

        @JvmField
        var initialized: Boolean = false

        @JvmField
        var styleIndex: Int = 0

        @JvmField
        var styleNameIds: IntArray? = null

        // cached path of the built-in (non-removable) storage volume
        @JvmField
        var internalSdcardPath: String? = null

        @JvmStatic
        fun applyEffect(nSrcBmp: Bitmap, targetWidth: Int, callback: IStyleImageCallback) {
            // The effects directory is created before the native call, because the native code is
            // handed only the path string.
            val cacheDir: String = AppGlobals.app.cacheDir.getAbsolutePath() + "/effects"
            val file = File(cacheDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            MagicPaintNative.nativeEffectImage(nSrcBmp, targetWidth, cacheDir, callback)
        }

        @JvmStatic
        fun getDcimPath(context: Context): String {
            // A null path means the public DCIM folder was missing or not writable, which sends
            // control to the storage-volume fallback below.
            var path: String? = null
            val dcimDirectory: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (dcimDirectory != null) {
                if (!dcimDirectory.exists()) {
                    dcimDirectory.mkdirs()
                }
                path = if (dcimDirectory.canWrite()) {
                    dcimDirectory.absolutePath
                } else {
                    null //can't write this directory
                }
            }
            if (path == null) {
                // Reflection runs only while no built-in volume has been cached; if none is found,
                // the lookup repeats on the next call.
                var sdcardPath: String? = internalSdcardPath
                if (sdcardPath == null) {
                    // Default used when reflection fails or every volume is removable.
                    sdcardPath = Environment.getExternalStorageDirectory().path
                    // StorageManager.getVolumeList() and StorageVolume are looked up by reflection
                    val volumes: Array<StorageVolumeInfo> = try {
                        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                        val getVolumeList = StorageManager::class.java.getMethod("getVolumeList")
                        getVolumeList.isAccessible = true
                        val volumeList = getVolumeList.invoke(storageManager) as Array<*>
                        val storageVolumeClass = Class.forName("android.os.storage.StorageVolume")
                        Array(volumeList.size) { index ->
                            val volume = volumeList[index]
                            // The methods are looked up again for each volume, so the first volume
                            // that lacks them aborts the whole lookup into the empty-array branch.
                            val getPath = storageVolumeClass.getDeclaredMethod("getPath")
                            if (!getPath.isAccessible) {
                                getPath.isAccessible = true
                            }
                            val volumePath = getPath.invoke(volume) as String?
                            val isRemovable = storageVolumeClass.getDeclaredMethod("isRemovable")
                            if (!isRemovable.isAccessible) {
                                isRemovable.isAccessible = true
                            }
                            val removable = isRemovable.invoke(volume) as Boolean
                            StorageVolumeInfo(volumePath, removable)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "a" + " getStorageVolumeArray() failed.", e)
                        arrayOf()
                    } catch (e: Error) {
                        Log.e(TAG, "a" + " getStorageVolumeArray() failed.", e)
                        arrayOf()
                    }
                    var builtInFound = false
                    // The first non-removable volume wins, is cached, and stops the scan.
                    for (volume in volumes) {
                        if (!volume.removable) {
                            internalSdcardPath = volume.path
                            Log.w(TAG, "a" + " getInternalSdcardPath() : " + internalSdcardPath)
                            sdcardPath = internalSdcardPath
                            builtInFound = true
                            break
                        }
                    }
                    if (!builtInFound) {
                        Log.e(TAG, "a" + " getInternalSdcardPath() can NOT found a built-in volume.")
                    }
                }
                path = sdcardPath + "/" + Environment.DIRECTORY_DCIM
                val fp: File = File(path)
                if (!fp.exists()) {
                    fp.mkdirs()
                }
            }
            Log.d(TAG, "a" + " getDCIMPath() : " + path)

            // Brand and manufacturer are upper-cased before comparing, so "htc" or "Htc" also
            // match.
            val brand = Build.BRAND
            if ((("HTC" == brand.uppercase(Locale.getDefault())) || ("HTC" == Build.MANUFACTURER.uppercase(
                    Locale.getDefault()
                )))
            ) { //HTC
                val mediaPath = path + "/100MEDIA"
                val fp: File = File(mediaPath)
                // The HTC and Sony folders are used only if they already exist; otherwise control
                // falls through to the Camera folder.
                if (fp.exists()) {
                    return mediaPath
                }
            } else if (("SONY" == brand.uppercase(Locale.getDefault()) ||
                        "SONY" == Build.MANUFACTURER.uppercase(Locale.getDefault()))
            ) {
                val androPath = path + "/100ANDRO"
                val fp: File = File(androPath)
                if (fp.exists()) {
                    return androPath
                }
            } else if (("MEIZU" == brand.uppercase(Locale.getDefault()) ||
                        "MEIZU" == Build.MANUFACTURER.uppercase(Locale.getDefault()))
            ) {
                // Meizu, and Lenovo models whose name contains PHAB2 PRO, get the DCIM folder
                // itself with no subfolder.
                return path
            } else if (("VIVO" == brand.uppercase(Locale.getDefault()) ||
                        "VIVO" == Build.MANUFACTURER.uppercase(Locale.getDefault()))
            ) {
                // vivo uses the Camera folder
            } else if (("LENOVO" == brand.uppercase(Locale.getDefault()) ||
                        "LENOVO" == Build.MANUFACTURER.uppercase(Locale.getDefault()))
            ) {
                if (Build.MODEL.uppercase(Locale.getDefault()).contains("PHAB2 PRO")) {
                    return path
                }
            }
            // Every other brand, vivo included, and HTC or Sony without their folder, gets
            // DCIM/Camera, which is created on demand.
            val cameraPath = path + "/Camera"
            val fp: File = File(cameraPath)
            if (!fp.exists()) {
                fp.mkdirs()
            }
            return cameraPath //other phone.use default path
        }

        @JvmStatic
        fun getStyleName(): String {
            // The table is built once; styleIndex must be within its nine entries.
            if (styleNameIds == null) {
                styleNameIds =
                    intArrayOf(
                        R.string.effect_style_name_1,
                        R.string.effect_style_name_2,
                        R.string.effect_style_name_3,
                        R.string.effect_style_name_4,
                        R.string.effect_style_name_5,
                        R.string.effect_style_name_6,
                        R.string.effect_style_name_7,
                        R.string.effect_style_name_8,
                        R.string.effect_style_name_9
                    )
            }
            return AppGlobals.app.getString(styleNameIds!![styleIndex])
        }

        @JvmStatic
        fun makeEven(value: Int): Int {
            // Zero and negative values come back unchanged, for example -3 stays -3.
            if (value <= 0) {
                return value
            }
            val remainder = value % 2
            var psafeRemainder = ((remainder % 2) + 2) % 2
            psafeRemainder = ((psafeRemainder % 2) + 2) % 2
            // Odd values drop by one: 7 has remainder 1 and returns 6, while 8 returns 8.
            return value - psafeRemainder
        }

        // Uses up one of today's GIF exports; the allowance is reset to 5 each new day.
        @JvmStatic
        fun consumeExportQuota(context: FragmentActivity): Boolean {
            val adPreferences =
                context.getSharedPreferences("app_ad_Preferences", Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            val today: String =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(now))
            // An empty default means a first run counts as a new day.
            val lastDay = adPreferences.getString("last_ad_reward_update_time", "")
            var tmpTimes = 0
            if (today == lastDay) {
                // A missing count defaults to 5, so the first use of a day that has no stored
                // count gives 4.
                tmpTimes = adPreferences.getInt("ad_export_gif_counts", 5) - 1
            } else {
                adPreferences.edit().putString("last_ad_reward_update_time", today)
                    .apply()
                // A new day stores the date and sets the count to 4 at once, which counts the
                // current export as the first of five.
                tmpTimes = 4
            }
            // The count keeps falling past zero on later same-day calls: a stored 0 becomes -1 and
            // returns false, then -1 becomes -2.
            adPreferences.edit().putInt("ad_export_gif_counts", tmpTimes).apply()
            return tmpTimes >= 0
        }

        @JvmStatic
        fun isFloatingWindowRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The running-service list is compared by class name with the floating-window service.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (FloatingWindowService::class.java.getName() == service.service.className) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun openAppSettings(activity: Activity) {
            val localIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null))
            try {
                activity.startActivity(localIntent)
            } catch (e: Exception) {
                // A missing settings screen is only logged, so callers get no error.
                e.printStackTrace()
            }
        }

        // Integral of sqrt(a*t^2 + b*t + c) for t from 0 to delta.
        @JvmStatic
        fun arcLength(delta: Double, a: Double, b: Double, c: Double): Double {
            // Near-zero or negative a returns 0 rather than dividing by a^1.5.
            if (a < 0.00001f) return 0.0
            val sqrtOfResult = sqrt((a * delta + b) * delta + c)
            var result = (sqrtOfResult - sqrt(c)) * b + 2 * a * delta * sqrtOfResult
            result *= sqrt(a) * 2
            // The 1e-04 offsets keep the logarithm arguments from reaching zero. Example: with
            // a=1, b=0, c=0 and delta=1, the lines above give 2, then 4, this term is multiplied
            // by 0, and the division by 8 gives 0.5, the integral of t from 0 to 1.
            result += (ln(abs(sqrt(c) * (sqrt(a) * 2) + b + 1e-04)) -
                    ln(abs(sqrt(a) * 2 * sqrtOfResult + (b + 2 * a * delta)) + 1e-04)) * (b * b - 4 * a * c)
            result /= (8 * a.pow(1.5))
            return result
        }

        @JvmStatic
        fun scanMediaFile(context: Context, file: File?) {
            val localIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            localIntent.setData(Uri.fromFile(file))
            context.sendBroadcast(localIntent)
        }

        @JvmStatic
        fun requestStoragePermission(act: Activity, requestCode: Int) {
            // From Android M, storage access is requested at runtime behind a confirmation dialog.
            // Older versions open the app settings screen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val dialogTitle =
                    act.getString(R.string.dialog_before_request_external_persmission)
                val callBack = MagicPaintPermissionCallbacks(act, requestCode)
                DialogUtils.showConfirmDialog(act, dialogTitle, OptionClickListener(callBack, 1))
            } else {
                openAppSettings(act)
            }
        }

        @JvmStatic
        fun startFloatingWindow(
            activity: MagicPaintActivity,
            resultCode: Int,
            intent: Intent?
        ) {
            val serviceIntent = Intent(activity, FloatingWindowService::class.java)
            // The projection extras are added only on RESULT_OK with non-null data; otherwise the
            // service is started without them.
            if ((resultCode == Activity.RESULT_OK) && intent != null) {
                serviceIntent.putExtra(
                    "media_projection_result_code",
                    resultCode
                )
                serviceIntent.putExtra(
                    "media_projection_data",
                    intent
                )
            }
            // From Android O, a service started from the background must be started as a
            // foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                androidx.core.content.ContextCompat.startForegroundService(
                    activity,
                    serviceIntent
                )
            } else {
                activity.startService(serviceIntent)
            }
            // A short toast follows either way, even when the projection extras were not attached.
            Toast.makeText(activity, "服务已启动", Toast.LENGTH_SHORT).show()
        }
    }
}
