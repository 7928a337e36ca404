/*
 * Drives the save path of a started paint screen and reads the quota straight from the app's ad
 * preferences, that is, the count of exports left and the date it was last reset. Each test
 * presets those two keys to stand for a spent or a stale day. It then checks which toast appears,
 * whether a file was written and what count remains. Ad results are injected by calling the load
 * and interaction listeners directly, or by arming a reward before the save.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.ads.RewardInteractionListener;
import app.ads.RewardLoadListener;
import app.ads.RewardVideoManager;
import app.paint.ui.MagicPaintPermissionCallbacks;
import app.paint.ui.PaintSteps;

/** The daily export quota (five free exports a day) and the reward gate behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportQuotaTest {
    /**
     * One day in milliseconds; subtracting it from now gives yesterday's date string.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private SharedPreferences adPrefs;
    private MagicPaintActivity activity;
    private String saved;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The same file the app keeps its quota in; mode 0 is MODE_PRIVATE.
        adPrefs = app.getSharedPreferences("app_ad_Preferences", 0);
        activity = PaintSteps.startAgreed();
        PaintSteps.drawStroke(activity, 100, 100, 300, 200);
        // Success toasts start with this text and continue with the path of the saved file.
        saved = activity.getString(R.string.dialog_save_succeed);
    }

    @Test
    public void sixthExportOfTheDayOpensTheRewardDialogAndAFailedAdLoadEndsInNoRewardAndNoFile() {
        for (int i = 0; i < 5; i++) {
            // Cleared before each save, so the check reads this save's toast and not an earlier
            // one.
            ShadowToast.reset();
            PaintSteps.save(activity, 0);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));
        }
        // This listing is taken before the refused export and must be unchanged at the end.
        File dcim = new File(MediaUtils.getDcimPath(activity));
        String[] files = dcim.list();

        PaintSteps.save(activity, 0);
        AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_need_to_get_rewards),
                ((TextView) reward.findViewById(android.R.id.message)).getText().toString());
        // Accepting starts the ad load, and idle runs its failure callbacks on the main looper.
        reward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PaintSteps.idle();

        assertEquals(activity.getString(R.string.tips_need_rewards_tomorrow), ShadowToast.getTextOfLatestToast());
        // The same names in the same order mean no file was written.
        assertEquals(Arrays.asList(files), Arrays.asList(dcim.list()));
        // 99 appears only if the key is missing; after the refused export the count is -1, not 0.
        assertEquals(-1, adPrefs.getInt("ad_export_gif_counts", 99));
    }

    @Test
    public void aNewDayGivesTheFreeExportsBack() {
        // Yesterday's date with a count of -1 stands for a quota spent on an earlier day.
        adPrefs.edit().putString("last_ad_reward_update_time", day(System.currentTimeMillis() - DAY))
                .putInt("ad_export_gif_counts", -1).commit();

        PaintSteps.save(activity, 0);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));
        // The save rewrites the date to today, and five fresh exports minus this one leave 4.
        assertEquals(day(System.currentTimeMillis()), adPrefs.getString("last_ad_reward_update_time", ""));
        assertEquals(4, adPrefs.getInt("ad_export_gif_counts", 99));
    }

    @Test
    public void noFillAnswerTipsAndExportsWithNoExportsLeft() {
        useUpToday();
        // With today's quota spent, this save stops at the reward dialog, which is left
        // unanswered.
        PaintSteps.save(activity, 0);

        // The ad SDK's answer when it has no ad to fill the slot, to the listener loadRewardVideo gives it.
        new RewardLoadListener(RewardVideoManager.INSTANCE, new MagicPaintPermissionCallbacks(activity, 0), activity)
                .onError(20001, "no fill");
        PaintSteps.idle();

        // showedToast searches every toast shown, so the tip counts even though the success toast
        // came after it; the count stays at 0 instead of dropping.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.tips_give_rewards_today)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));
        assertEquals(0, adPrefs.getInt("ad_export_gif_counts", 99));
    }

    @Test
    public void rewardedAdStoresTheRewardAsTheDaysExportsAndExports() throws Exception {
        useUpToday();
        // Armed before the save, so the ad shown after the dialog grants a reward once.
        TTAdSdk.deliverRewardOnce();

        PaintSteps.save(activity, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A single idle is not enough here, so the looper runs until the success toast appears.
        PaintSteps.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));

        String path = ShadowToast.getTextOfLatestToast().substring(saved.length());
        assertTrue(path, path.endsWith(".gif") && new File(path).length() > 0);
        // The rewarded export leaves the count at 7, and the next ordinary export takes it to 6.
        assertEquals(7, adPrefs.getInt("ad_export_gif_counts", 99));
        PaintSteps.save(activity, 0);
        assertEquals(6, adPrefs.getInt("ad_export_gif_counts", 99));
    }

    @Test
    public void aCloseAfterTheAdWasReleasedStillReportsNoReward() {
        // The shared ad was already released, as by an earlier close.
        RewardVideoManager.INSTANCE.rewardVideoAd = null;

        // The listener is built and closed directly, the way the ad SDK would report a close, to
        // show that a null ad still reaches the no-reward tip.
        new RewardInteractionListener(new RewardLoadListener(RewardVideoManager.INSTANCE,
                new MagicPaintPermissionCallbacks(activity, 0), activity)).onAdClose();
        PaintSteps.idle();

        assertEquals(activity.getString(R.string.tips_need_rewards_tomorrow), ShadowToast.getTextOfLatestToast());
    }

    /** Five exports already made today. */
    private void useUpToday() {
        // A count of 0 under today's date leaves no free export, so the next save goes to the
        // reward gate.
        adPrefs.edit().putString("last_ad_reward_update_time", day(System.currentTimeMillis()))
                .putInt("ad_export_gif_counts", 0).commit();
    }

    private static String day(long millis) {
        // Uses the default locale, because the stored string is compared verbatim with what the
        // app wrote.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
