/*
 * Serves a MagicPaintActivity as both the reward-video callback and the permission-dialog
 * callback. requestCode is used twice: as the permission request code and as the code that decides
 * what follows a reward. Reward results post their UI work with runOnUiThread, so they may arrive
 * on any thread.
 */
package app.paint.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.floatview.ToastOrSaveTask;
import com.brarorio.somechat.R;

public final class MagicPaintPermissionCallbacks implements app.ads.RewardCallback, app.dialog.DialogCallback {

    public final Activity activity;
    public final int requestCode;

    public MagicPaintPermissionCallbacks(Activity act,int code) {
        this.activity = act;
        this.requestCode = code;
    }

    @Override
    public void onNoReward() {
        final MagicPaintActivity a = (MagicPaintActivity)activity;
        // A refused or failed reward only posts MagicPaintTask kind 1; nothing is saved.
        a.runOnUiThread(new MagicPaintTask(a,1));
    }


    @Override
    public void onRewarded(int remainingAttempts) {
        final MagicPaintActivity a = (MagicPaintActivity)activity;

        // When zero attempts remain, MagicPaintTask kind 2 is posted in addition to, not instead
        // of, the action below.
        if (remainingAttempts == 0) {
            a.runOnUiThread(new MagicPaintTask(a,2));
        }
        // The remaining count is stored every time; apply writes to disk asynchronously.
        a.getSharedPreferences("app_ad_Preferences",Context.MODE_PRIVATE)
                .edit().putInt("ad_export_gif_counts",remainingAttempts).apply();

        final int code = requestCode;
        // Codes below 2, including negatives, go to ToastOrSaveTask; others start the GIF export.
        if (code < 2) {
            a.runOnUiThread(new ToastOrSaveTask(a,code,1));
        } else {
            a.runOnUiThread(new MagicPaintTask(a,0));
        }
    }

    @Override
    public void requestStoragePermission() {
        final MagicPaintActivity a = (MagicPaintActivity)activity;
        a.showScreenshotTip(R.layout.tips_permission_instructions);
        // On API 33 and above, READ_MEDIA_IMAGES is requested, because WRITE_EXTERNAL_STORAGE no
        // longer grants media access there. The result comes back to the activity's
        // onRequestPermissionsResult with requestCode.
        String[] permis = {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity,permis,requestCode);
    }
}
