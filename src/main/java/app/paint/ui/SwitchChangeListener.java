/*
 * Handles switch toggles, with the action chosen by kind. Kind 0 saves the personal-ads preference
 * for MagicSettingActivity. Any other kind sets a ColorDialogFragment's apply-all flag and
 * re-sends its pending colour to the preview listener.
 */
package app.paint.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.brarorio.magicpaint.activity.MagicSettingActivity;
import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener{

    public final int kind;
    public final Object target;

   public SwitchChangeListener(Object target,int kind){
       this.kind=kind;
       this.target=target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
      switch (kind){
          case 0:
              Context context = (MagicSettingActivity) target;
              context.getSharedPreferences("app_ad_Preferences", Context.MODE_PRIVATE).edit()
                      .putBoolean("ad_personal_ads_enable", isChecked).apply();
              break;
          default:
              ColorDialogFragment f = ((ColorDialogFragment)target);
              // The flag is set before the preview call, so the listener sees the new value.
              f.applyAllFlag = isChecked;
              ColorPickerListener l = f.colorPreviewListener;
              // The preview listener is optional; when it is null, only the flag changes.
              if (l != null) {
                  l.onColorPreview(f.pendingValue);
              }
              break;
      }
   }
}
