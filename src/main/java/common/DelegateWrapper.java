/*
 * Routes title-bar clicks and reward results to one stored target, with the action picked by an
 * int kind fixed at construction. Index 0 always leaves or backs out of the screen, whatever the
 * kind, and any other index acts only for kinds 3, 4 and 5. The casts assume the target's class
 * fits the kind, so a mismatch throws ClassCastException when the click or callback arrives. Both
 * reward callbacks hand their work to the fragment's activity on its UI thread.
 */
package common;

import android.app.Activity;
import android.content.Intent;

import app.agreement.GifPreviewRunnable;
import app.ads.RewardCallback;
import app.dialog.DialogUtils;
import app.paint.ui.DialogActionListener;
import app.task.TaskRunnable;

import com.brarorio.magicpaint.activity.MagicSettingActivity;
import com.brarorio.magicpaint.activity.PaintOnlineWebviewActivity;
import com.brarorio.magicpaint.widget.OnDavItemClickListener;
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment;
import com.brarorio.somechat.R;

/**
 * Kind-coded listener around one target. As a title bar listener (index 0 = back, 1 = right icon)
 * kind 2 is the settings screen, 3 the drafts list, 4 the online list and 5 the online page. As
 * the reward callback of the GIF preview (kind 11) it finishes or refuses the save.
 */
public final class DelegateWrapper implements OnDavItemClickListener, RewardCallback {
    /**
     * Typed Object because the target differs by kind: an Activity subclass for title bars and a
     * GifPreviewDialogFragment for rewards.
     */
    public final Object activity;
    public final int kind;

    public DelegateWrapper(Object target, int kind) {
        this.activity = target;
        this.kind = kind;
    }

    @Override
    public final void onDavItemClick(int index) {
        // On a back press, kind 2 exits through MagicSettingActivity.exitActivity, kind 5 through
        // onBackPressed, and every other kind finishes directly.
        if (index == 0) {
            switch (kind) {
                case 2:
                    MagicSettingActivity.exitActivity((MagicSettingActivity) activity);
                    break;
                case 5:
                    // Back goes through onBackPressed so the page thumbnail is saved.
                    ((Activity) activity).onBackPressed();
                    break;
                default:
                    ((Activity) activity).finish();
                    break;
            }
            // Stops here so that a back press never also runs the right-icon actions below.
            return;
        }
        switch (kind) {
            case 3: {
                Activity act = (Activity) activity;
                // Kinds 3 and 4 show the same text; only the DialogActionListener int, 0 for kind
                // 3 and 1 for kind 4, tells them apart.
                DialogUtils.showConfirmDialog(act, act.getString(R.string.dialog_clear_list),
                        new DialogActionListener(this, 0));
                break;
            }
            case 4: {
                Activity act = (Activity) activity;
                DialogUtils.showConfirmDialog(act, act.getString(R.string.dialog_clear_list),
                        new DialogActionListener(this, 1));
                break;
            }
            case 5: {
                PaintOnlineWebviewActivity act = (PaintOnlineWebviewActivity) activity;
                // Uses pendingUrl when it is set and falls back to the WebView's current URL; if
                // both are null, the shared text is null.
                String url = act.pendingUrl != null ? act.pendingUrl : act.webView.getUrl();
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, url);
                act.startActivity(Intent.createChooser(send, null));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onNoReward() {
        // Reward callbacks never check kind and cast the target directly, so it must be a
        // GifPreviewDialogFragment.
        GifPreviewDialogFragment f = (GifPreviewDialogFragment) activity;
        // requireActivity throws if the fragment is detached by then; runOnUiThread runs the
        // kind-2 TaskRunnable at once on the UI thread and otherwise posts it.
        f.requireActivity().runOnUiThread(new TaskRunnable(f, 2));
    }

    @Override
    public final void onRewarded(int rewardAmount) {
        GifPreviewDialogFragment f = (GifPreviewDialogFragment) activity;
        // Passes the reward amount through unchanged to GifPreviewRunnable, with kind 1.
        f.requireActivity().runOnUiThread(new GifPreviewRunnable(f, rewardAmount, 1));
    }
}
