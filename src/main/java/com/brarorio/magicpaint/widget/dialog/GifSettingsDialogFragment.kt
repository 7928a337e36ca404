/*
 * Shows a dialog for GIF export settings kept in the "app_runtime_Preferences" shared preferences:
 * quality, speed, ratio and background. onCreateDialog reads each value into its radio group or
 * seek bar and writes the speed and ratio labels. saveSettings reads the views back and stores
 * them under the same keys. It depends on onCreateDialog having run first, because the view fields
 * are lateinit. Seek bar changes and the three buttons go to listeners that get this fragment and
 * a code.
 */
package com.brarorio.magicpaint.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.brarorio.somechat.R

import app.agreement.DialogSeekBarListener
import app.agreement.GifSettingsClickListener
import app.paint.ui.ColorPickerListener

class GifSettingsDialogFragment : DialogFragment() {

    var settingsListener: ColorPickerListener? = null

    lateinit var qualityGroup: RadioGroup
    lateinit var speedSeekBar: SeekBar
    lateinit var speedTextView: TextView
    lateinit var ratioSeekBar: SeekBar
    lateinit var ratioTextView: TextView
    lateinit var backgroundGroup: RadioGroup

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_gif_settings, null)
        qualityGroup = view.findViewById<RadioGroup>(R.id.radio_group_quality)!!
        speedSeekBar = view.findViewById<SeekBar>(R.id.seekbar_speed)!!
        speedTextView = view.findViewById<TextView>(R.id.speed_text)!!
        ratioSeekBar = view.findViewById<SeekBar>(R.id.seekbar_ratio)!!
        ratioTextView = view.findViewById<TextView>(R.id.ratio_text)!!
        backgroundGroup = view.findViewById<RadioGroup>(R.id.radio_group_background)!!

        // A stored 0 selects ultra and 1 selects HD; any other value, including the default 2,
        // selects LD.
        var quality: Int = context!!
            .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
            .getInt("gif_quality", 2)
        qualityGroup.check(
            if (quality == 0) {
                R.id.radio_quality_ultra
            } else if (quality == 1) {
                R.id.radio_quality_hd
            } else {
                R.id.radio_quality_ld
            }
        )
        // setProgress(int, boolean) exists only from API 24, so on older versions the seek bars
        // and their labels keep their layout values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val speedInt: Int = context!!
                .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_speed", 82)
            speedSeekBar.setProgress(speedInt, true)
            // Maps progress to a speed multiplier: the default 82 gives (200 - 164) × 0.01 = 0.36,
            // and progress 100 gives 0, which is raised to 0.01.
            var speed: Float = (200 - speedInt * 2) * 0.01f
            if (speedInt == 100) {
                speed = speed.coerceAtLeast(0.01f)
            }
            // The variable quality is reused here to hold the ratio.
            quality = context!!
                .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_ratio", 4)
            // The ratio is stored one-based while the seek bar is zero-based: the default 4 sets
            // progress 3, the label reads 1/4, and saveSettings adds the 1 back.
            ratioSeekBar.setProgress(quality - 1, true)
            // String.format uses the default locale, so the decimal separator can be a comma.
            speedTextView.text = resources.getString(R.string.gif_settings_speed_seek_tips) +
                    String.format("%.2f", speed) +
                    resources.getString(R.string.gif_settings_speed_seek_tips_2)
            ratioTextView.text = resources.getString(R.string.gif_settings_ratio_seek_tips) +
                    String.format(": 1/%d", quality)
        }

        // A stored 0, or a missing key, selects no background; any other value selects the
        // background option.
        backgroundGroup.check(
            if (context!!
                    .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                    .getInt("gif_background", 0) == 0
            ) {
                R.id.radio_no_background
            } else {
                R.id.radio_with_background
            }
        )
        // Both seek bars share DialogSeekBarListener and are told apart by codes 0 and 1; the
        // brush dialog's width bar uses code 2.
        speedSeekBar.setOnSeekBarChangeListener(DialogSeekBarListener(this, 0))
        ratioSeekBar.setOnSeekBarChangeListener(DialogSeekBarListener(this, 1))
        val positiveButton: Button = view.findViewById<Button>(R.id.btn_positive)!!
        val negativeButton: Button = view.findViewById<Button>(R.id.btn_negative)!!
        val neutralButton: Button = view.findViewById<Button>(R.id.btn_neutral)!!
        positiveButton.setOnClickListener(GifSettingsClickListener(this, 0))
        negativeButton.setOnClickListener(GifSettingsClickListener(this, 1))
        neutralButton.setOnClickListener(GifSettingsClickListener(this, 2))
        builder.setView(view)
            .setTitle(resources.getString(R.string.gif_settings_dialog_title))
        return builder.create()
    }

    fun saveSettings() {
        // Mirrors the load mapping, so an unchecked group, whose id is -1, falls through to 2.
        val currentQualityIndex: Int = when (qualityGroup.checkedRadioButtonId) {
            R.id.radio_quality_ultra -> {
                0
            }
            R.id.radio_quality_hd -> {
                1
            }
            else -> {
                2
            }
        }
        // Each value is saved with its own edit and apply(), which updates the in-memory
        // preferences at once and writes to disk in the background.
        context!!
            .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("gif_quality", currentQualityIndex)
            .apply()
        val currentSpeed = speedSeekBar.getProgress()
        context!!
            .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("gif_speed", currentSpeed)
            .apply()
        // Adds 1 to turn the zero-based progress back into the stored ratio, so progress 3 saves
        // 4.
        val currentRatio = ratioSeekBar.getProgress() + 1
        context!!
            .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("gif_ratio", currentRatio)
            .apply()
        // Any checked button other than no background, or none checked at all, stores 1.
        val currentBackground: Int = if (backgroundGroup.checkedRadioButtonId ==
            R.id.radio_no_background
        ) {
            0
        } else {
            1
        }
        context!!
            .getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("gif_background", currentBackground)
            .apply()
    }
}
