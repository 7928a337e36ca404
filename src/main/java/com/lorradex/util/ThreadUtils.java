/*
 * Each call makes a new main-looper Handler and posts to it, so the runnable always runs later,
 * even when called from the main thread.
 */
package com.lorradex.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    // Runs the runnable on the main thread.
    public static void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
