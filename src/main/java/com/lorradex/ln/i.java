package com.lorradex.ln;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the result of a permission request to the callback waiting under its request key; the
 * callback is removed when its result arrives, and a key nobody waits on is ignored.
 */
public final class i {
    public static final Map<String, k> waiting = new ConcurrentHashMap<>();

    public static void i(String requestKey) {
        k callback = waiting.remove(requestKey);
        if (callback != null) {
            callback.i();
        }
    }

    public static void i(String requestKey, String permission) {
        k callback = waiting.remove(requestKey);
        if (callback != null) {
            callback.i(permission);
        }
    }
}
