/*
 * A dialog button handler that closes the dialog and opens PaintOnlineWebviewActivity, with url as
 * the intent data.
 */
package app.paint.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brarorio.magicpaint.activity.PaintOnlineActivity;
import com.brarorio.magicpaint.activity.PaintOnlineWebviewActivity;

public final class OpenWebviewClickListener implements DialogInterface.OnClickListener {
    public final PaintOnlineActivity activity;
    public final String url;

    public OpenWebviewClickListener(PaintOnlineActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
     public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        Intent i = new Intent(activity, PaintOnlineWebviewActivity.class);
        // Uri.parse does no validation, so a malformed url reaches the web view activity
        // unchanged.
        i.setData(Uri.parse(this.url));
        activity.startActivity(i);
    }
}
