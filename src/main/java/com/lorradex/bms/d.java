package com.lorradex.bms;

import android.util.Log;

public final class d {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
