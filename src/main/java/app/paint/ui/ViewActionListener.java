/*
 * Handles clicks, with the action chosen by kind. Kind 0 opens PaintOnlineWebviewActivity at a
 * fixed address. Any other kind handles the buttons of an AgreementDialog: it closes the dialog,
 * stores the answer under "app_agreement" and ends the process when the user declines.
 */
package app.paint.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import app.agreement.AgreementDialog;

import com.brarorio.magicpaint.activity.PaintOnlineActivity;
import com.brarorio.magicpaint.activity.PaintOnlineWebviewActivity;
import com.brarorio.somechat.R;

public final class ViewActionListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ViewActionListener(Object target,int kind){
        this.kind=kind;
        this.target=target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PaintOnlineActivity activity = (PaintOnlineActivity)target;
                Intent webIntent = new Intent(activity, PaintOnlineWebviewActivity.class);
                webIntent.setData(Uri.parse("https://paint.example/wbo/random"));
                activity.startActivity(webIntent);
                break;
            default:
                AgreementDialog ad = (AgreementDialog) target;

                // Any view other than agreement_yes counts as declining.
                boolean agree = v.getId() == R.id.agreement_yes;
                ad.dismiss();

                SharedPreferences sharedPref = ad.activity.getSharedPreferences("app_sys_Preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("app_agreement", agree);
                // Accepting saves with apply, which is asynchronous. Declining uses commit, which
                // writes synchronously, so the false value is on disk before System.exit(0) kills
                // the process; an apply could be lost there.
                if (agree) {
                    editor.apply();
                } else {
                    editor.commit();
                    System.exit(0);
                }
                break;
        }
    }
}
