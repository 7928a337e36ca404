/*
 * Permission callback that sends the result to the dispatcher under its request key and then
 * finishes the delegate activity. This way, listeners for that key hear the result before the
 * screen closes.
 */
package app.permission;

import com.lorradex.permission.PermissionCallback;
import com.lorradex.permission.PermissionResultDispatcher;
import com.bytedance.msdk.api.activity.TTDelegateActivity;

public final class DelegateFinishCallback extends PermissionCallback {
   public final TTDelegateActivity activity;
   public final String requestKey;

   public DelegateFinishCallback(TTDelegateActivity activity, String requestKey) {
      this.activity = activity;
      this.requestKey = requestKey;
   }

   @Override
   public final void onGranted() {
      PermissionResultDispatcher.onGranted(this.requestKey);
      this.activity.finish();
   }

   @Override
   public final void onDenied(String permission) {
      // The denied permission name is passed on with the key.
      PermissionResultDispatcher.onDenied(this.requestKey, permission);
      this.activity.finish();
   }
}
