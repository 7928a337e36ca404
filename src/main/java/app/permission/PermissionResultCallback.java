/*
 * Permission callback that logs the result, posts an empty task to the main thread and finishes
 * the delegate activity. Unlike the keyed callback, it reports nothing to a dispatcher.
 */
package app.permission;

import android.util.Log;

import com.lorradex.permission.PermissionCallback;
import com.lorradex.util.ThreadUtils;
import com.bytedance.msdk.api.activity.TTDelegateActivity;

public final class PermissionResultCallback extends PermissionCallback {
   public final TTDelegateActivity activity;

   public PermissionResultCallback(TTDelegateActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onGranted() {
      Log.i("TMe", "-------=----- onGranted");
      ThreadUtils.postOnMainThread(new NoOpRunnable());
      this.activity.finish();
   }

   @Override
   public final void onDenied(String permission) {
      // The log line also carries the name of the denied permission.
      Log.i("TMe", "-------=----- onDenied: " + permission);
      ThreadUtils.postOnMainThread(new NoOpRunnable());
      this.activity.finish();
   }
}
