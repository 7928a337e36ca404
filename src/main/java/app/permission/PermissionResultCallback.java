package app.permission;

import com.lorradex.bms.d;
import com.lorradex.bms.y;
import com.lorradex.ln.k;
import com.bytedance.msdk.api.activity.TTDelegateActivity;

public final class PermissionResultCallback extends k {
   public final TTDelegateActivity activity;

   public PermissionResultCallback(TTDelegateActivity activity) {
      this.activity = activity;
   }

   /**
    * The granted and denied paths post the same NoOpRunnable and finish the activity. Only the log
    * line differs.
    */
   @Override
   public final void i() {
      d.i("TMe", "-------=----- onGranted");
      y.wn(new NoOpRunnable());
      this.activity.finish();
   }

   @Override
   public final void i(String permission) {
      d.i("TMe", "-------=----- onDenied: " + permission);
      y.wn(new NoOpRunnable());
      this.activity.finish();
   }
}
