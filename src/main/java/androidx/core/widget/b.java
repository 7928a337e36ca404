package androidx.core.widget;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Platform calls of newer API levels, kept out of line for the callers that run on older versions.
 */
public final class b {
    public static Object j(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    /** Needs API 34, where the permission was added. */
    public static int e(Context context) {
        return context.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
    }
}
