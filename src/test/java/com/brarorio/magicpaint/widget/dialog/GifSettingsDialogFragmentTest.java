/*
 * Tests that the GIF settings dialog, opened from tv_gif_setting, writes its choices to the
 * app_runtime_Preferences shared preferences when btn_positive is pressed. It also checks that the
 * dialog loads those choices into its views on every later opening, while btn_negative throws
 * edits away. The open helper clicks the button, idles and finds the fragment by its tag.
 * assertShows checks the views against the one saved choice: HD, speed 50, ratio progress 1 and
 * with background.
 */
package com.brarorio.magicpaint.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.paint.ui.PaintSteps;

/** GIF settings (tv_gif_setting): saved to app_runtime_Preferences and shown again on the next opening. */
@RunWith(RobolectricTestRunner.class)
public class GifSettingsDialogFragmentTest {

    @Test
    public void savedSettingsSurviveAReopenAndCancelKeepsThem() {
        MagicPaintActivity activity = PaintSteps.startAgreed();

        Dialog dialog = open(activity);
        dialog.findViewById(R.id.radio_quality_hd).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekbar_speed)).setProgress(50);
        ((SeekBar) dialog.findViewById(R.id.seekbar_ratio)).setProgress(1);
        dialog.findViewById(R.id.radio_with_background).performClick();
        // The positive button both saves and dismisses, as the next assertion on isShowing checks.
        dialog.findViewById(R.id.btn_positive).performClick();
        PaintSteps.idle();
        assertTrue(!dialog.isShowing());
        SharedPreferences prefs = activity.getSharedPreferences("app_runtime_Preferences", 0);
        // Stored values are not raw view state: HD is saved as 1, ratio progress 1 is saved as 2,
        // and with-background is saved as 1.
        assertEquals(1, prefs.getInt("gif_quality", -1));
        assertEquals(50, prefs.getInt("gif_speed", -1));
        assertEquals(2, prefs.getInt("gif_ratio", -1));
        assertEquals(1, prefs.getInt("gif_background", -1));

        dialog = open(activity);
        assertShows(dialog);
        dialog.findViewById(R.id.radio_quality_ultra).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekbar_ratio)).setProgress(5);
        // The negative button discards the ultra quality and ratio 5 edits, so the third opening
        // must still show the saved values.
        dialog.findViewById(R.id.btn_negative).performClick();
        PaintSteps.idle();

        assertShows(open(activity));
    }

    private static Dialog open(MagicPaintActivity activity) {
        activity.findViewById(R.id.tv_gif_setting).performClick();
        PaintSteps.idle();
        GifSettingsDialogFragment fragment = (GifSettingsDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GifSettingsDialogFragment");
        return fragment.getDialog();
    }

    private static void assertShows(Dialog dialog) {
        assertEquals(R.id.radio_quality_hd, ((RadioGroup) dialog.findViewById(R.id.radio_group_quality)).getCheckedRadioButtonId());
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.seekbar_speed)).getProgress());
        assertEquals(1, ((SeekBar) dialog.findViewById(R.id.seekbar_ratio)).getProgress());
        assertEquals(R.id.radio_with_background, ((RadioGroup) dialog.findViewById(R.id.radio_group_background)).getCheckedRadioButtonId());
        // Ratio progress 1 is labelled as 1/2, matching the 2 stored in preferences.
        assertTrue(((TextView) dialog.findViewById(R.id.ratio_text)).getText().toString().endsWith(": 1/2"));
        // Speed progress 50 is shown as 1.00; String.format uses the default locale, so the
        // expected decimal separator follows it.
        assertTrue(((TextView) dialog.findViewById(R.id.speed_text)).getText().toString().contains(String.format("%.2f", 1f)));
    }
}
