/*
 * Checks that TaskRunnable chooses its work from the integer kind passed with its target: 0 sends
 * a RewardRequest, 1 runs a CacheWriter, and any other value, here 2, shows a toast through the
 * given fragment. The one-element arrays let the lambda and the anonymous class record that they
 * ran, since captured locals must be effectively final.
 */
package app.task;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment;
import com.brarorio.somechat.R;
import com.lorradex.cache.CacheWriter;
import com.lorradex.reward.RewardRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {

    @Test
    public void kindZeroSendsTheRewardRequest() {
        boolean[] sent = {false};
        RewardRequest request = () -> sent[0] = true;
        new TaskRunnable(request, 0).run();
        assertTrue(sent[0]);
    }

    @Test
    public void kindOneWritesTheCache() {
        boolean[] written = {false};
        CacheWriter writer = new CacheWriter() {
            @Override
            public void write() {
                written[0] = true;
            }
        };
        new TaskRunnable(writer, 1).run();
        assertTrue(written[0]);
    }

    @Test
    public void otherKindsToastThatRewardsComeTomorrow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GifPreviewDialogFragment fragment = new GifPreviewDialogFragment();
        // Without a dialog window the fragment is attached by commitNow like a plain fragment, so
        // TaskRunnable gets a fragment whose activity can supply the string.
        fragment.setShowsDialog(false);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "gif").commitNow();
        new TaskRunnable(fragment, 2).run();
        // The toast text is compared with the string resource rather than a literal, so the test
        // still holds when tips_need_rewards_tomorrow is translated.
        assertEquals(activity.getString(R.string.tips_need_rewards_tomorrow), ShadowToast.getTextOfLatestToast());
    }
}
