/*
 * A settings-screen click handler that opens SimpleWebviewActivity with a link chosen by kind:
 * kind 0 uses AppConstants.LINK_URL, and any other value uses a fixed address written here.
 */
package app.paint.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarorio.magicpaint.activity.MagicSettingActivity;
import com.brarorio.magicpaint.activity.SimpleWebviewActivity;

public final class SettingsLinkClickListener implements View.OnClickListener{

   public final int kind;
   public final MagicSettingActivity activity;

   public SettingsLinkClickListener(MagicSettingActivity activity,int kind){
       this.kind=kind;
       this.activity=activity;
   }

   @Override
   public void onClick(View view){
          // kind is fixed at construction, so one listener instance always opens the same page; a
          // second link needs its own instance.
          switch (kind){
              case 0:
                  String urlVal = app.dialog.AppConstants.LINK_URL;
                  Intent webIntent = new Intent(activity, SimpleWebviewActivity.class);
                  webIntent.setData(Uri.parse(urlVal));
                  activity.startActivity(webIntent);
                  break;
              default:
                  Intent intent2 = new Intent(activity, SimpleWebviewActivity.class);
                  intent2.setData(Uri.parse("https://www.wjx.cn/vm/eaYeRBf.aspx#"));
                  activity.startActivity(intent2);
                  break;
          }
   }
}
