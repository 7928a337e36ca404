package callback;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.DialogCallback;

import com.brarorio.magicpaint.activity.MagicPaintActivity;

/**
 * The "yes" action of a permission-explaining dialog on the main screen. Kind 7 sends the user to
 * the overlay permission settings; the answer returns as request 2001.
 */
public final class ActivityCallback implements DialogCallback {
    public final MagicPaintActivity activity;
    public final int kind;

    public ActivityCallback(MagicPaintActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void requestStoragePermission() {
        if (kind == 7) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 2001);
        }
    }
}
