package com.lorradex.bms;

import android.os.Handler;
import android.os.Looper;

public final class y {

    // Runs the runnable on the main thread.
    public static void wn(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
