/*
 * Updates dialog labels as a SeekBar moves. The mode picks both the dialog type and the value
 * shown. Modes 0 and 1 expect a GifSettingsDialogFragment and set its speed and ratio text. Any
 * other mode expects a BrushDialogFragment and also stores the width. A mismatched mode and dialog
 * fails the cast with ClassCastException. Touch start and stop do nothing.
 */
package app.agreement

import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import com.brarorio.magicpaint.widget.dialog.BrushDialogFragment
import com.brarorio.magicpaint.widget.dialog.GifSettingsDialogFragment
import com.brarorio.somechat.R

//  GifSettingsDialogFragment / BrushDialogFragment 共用的 SeekBar 监听器
class DialogSeekBarListener(private val dialog: DialogFragment, private val mode: Int) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> {
                val gifDialog = dialog as GifSettingsDialogFragment
                // Speed falls as progress rises. Progress 25 gives 150, shown as 1.50. Progress
                // 100 gives 0.
                val realProgress = 200 - progress * 2
                var str = String.format("%.2f", realProgress * 0.01f)
                if (progress == 100) { // 进度为 100 时倍速最小取 0.01
                    str = String.format("%.2f", kotlin.math.max(realProgress * 0.01f, 0.01f))
                }
                gifDialog.speedTextView.text = gifDialog.resources.getString(R.string.gif_settings_speed_seek_tips) + str + gifDialog.resources.getString(R.string.gif_settings_speed_seek_tips_2)
            }
            1 -> {
                // Progress 3 shows as ": 1/4", so the denominator is never zero.
                val ratio = String.format(": 1/%d", progress + 1)
                val gifDialog = dialog as GifSettingsDialogFragment
                gifDialog.ratioTextView.text = gifDialog.resources.getString(R.string.gif_settings_ratio_seek_tips) + ratio
            }
            else -> {
                val brushDialog = dialog as BrushDialogFragment
                val text = brushDialog.getString(R.string.brush_width)
                brushDialog.widthLabel?.text = text + ": " + progress
                // BrushDialogClickListener reads this width when the brush is applied.
                brushDialog.selectBrushInfo.brushWidth = progress.toFloat()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) { }

    override fun onStopTrackingTouch(seekBar: SeekBar?) { }
}
