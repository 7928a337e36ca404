package com.lorradex.permission;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the result of a permission request to the callback waiting under its request key; the
 * callback is removed when its result arrives, and a key nobody waits on is ignored.
 */
public final class PermissionResultDispatcher {
    public static final Map<String, PermissionCallback> waiting = new ConcurrentHashMap<>();

    public static void onGranted(String requestKey) {
        PermissionCallback callback = waiting.remove(requestKey);
        if (callback != null) {
            callback.onGranted();
        }
    }

    public static void onDenied(String requestKey, String permission) {
        PermissionCallback callback = waiting.remove(requestKey);
        if (callback != null) {
            callback.onDenied(permission);
        }
    }
}
