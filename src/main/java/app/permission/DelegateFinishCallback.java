package app.permission;

import com.lorradex.ln.i;
import com.lorradex.ln.k;
import com.bytedance.msdk.api.activity.TTDelegateActivity;

public final class DelegateFinishCallback extends k {
   public final TTDelegateActivity activity;
   public final String requestKey;

   public DelegateFinishCallback(TTDelegateActivity activity, String requestKey) {
      this.activity = activity;
      this.requestKey = requestKey;
   }

   /**
    * Passes requestKey on, then always finishes the delegate activity so it does not stay open.
    */
   @Override
   public final void i() {
      i.i(this.requestKey);
      this.activity.finish();
   }

   /**
    * Passes the permission on together with requestKey, then finishes the activity.
    */
   @Override
   public final void i(String permission) {
      i.i(this.requestKey, permission);
      this.activity.finish();
   }
}
