/*
 * Walks from the main board to the settings screen and checks that the personal-ads check box and
 * CustomController agree, both before and after the box is unticked. The controller is created
 * once and asked again after the click, so its answers must follow the stored preference rather
 * than state fixed when it was built. The settings screen is then reopened to see that the
 * unticked state is loaded back.
 */
package com.brarorio.magicpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.brarorio.magicpaint.StartTest;
import com.brarorio.somechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ads.CustomController;
import app.ads.PrivacyConfig;
import app.paint.ui.PaintSteps;

/** The settings screen: the version and the personalised-ads switch that the ad privacy settings read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicSettingActivityTest {

    @Test
    public void theSettingsShowTheVersionAndStoreThePersonalAdsSwitchThatTheAdPrivacyReads() throws Exception {
        MagicPaintActivity board = PaintSteps.startAgreed();
        board.findViewById(R.id.tv_setting).performClick();
        MagicSettingActivity settings = DraftSteps.follow(board, MagicSettingActivity.class).get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
        CheckBox personalAds = settings.findViewById(R.id.enable_personal_ads);
        CustomController controller = new CustomController();
        // In a fresh process the box starts ticked: the Android ID and programmatic recommendation
        // are allowed, and personal ads are not limited.
        assertTrue(personalAds.isChecked());
        assertTrue(controller.isCanUseAndroidId());
        assertFalse(((PrivacyConfig) controller.getMediationPrivacyConfig()).isLimitPersonalAds());
        assertTrue(((PrivacyConfig) controller.getMediationPrivacyConfig()).isProgrammaticRecommend());
        StartTest.writeScreen(settings, "settings.png");

        personalAds.performClick();
        PaintSteps.idle();

        // The default of true in getBoolean means a missing key would fail this check, so the
        // click must have written false.
        assertFalse(settings.getSharedPreferences("app_ad_Preferences", 0).getBoolean("ad_personal_ads_enable", true));
        assertFalse(controller.isCanUseAndroidId());
        assertTrue(((PrivacyConfig) controller.getMediationPrivacyConfig()).isLimitPersonalAds());
        assertFalse(((PrivacyConfig) controller.getMediationPrivacyConfig()).isProgrammaticRecommend());
        DraftSteps.back(settings);
        // The title's back only finishes the settings screen; a new one is then followed from the
        // board, which is still running.
        assertTrue(settings.isFinishing());
        board.findViewById(R.id.tv_setting).performClick();
        settings = DraftSteps.follow(board, MagicSettingActivity.class).get();
        assertFalse(((CheckBox) settings.findViewById(R.id.enable_personal_ads)).isChecked());
    }
}
